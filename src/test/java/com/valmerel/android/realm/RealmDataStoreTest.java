/*
 * Checks RealmDataStore's cycle lookups against three cycles that setUp saves before each test.
 * The cycles are parsed by Gson from JSON that cycle() builds. Dates are day counts times DAY from
 * time zero. The tests cover finding a date's cycle and its neighbours, replacing cycles by id on
 * a second save, and dates that fall outside every cycle.
 */
package com.valmerel.android.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.response.Cycle2;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cycle rules the cycle screens rest on, through the Realm stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealmDataStoreTest {

    /**
     * Milliseconds in one day, so day 28 of the JSON is 28 * DAY.
     */
    private static final long DAY = 86_400_000L;

    @Before
    public void setUp() {
        // Three cycles as the server sends them: days 0-27, 28-57 (user mode), 58-85.
        String json = "[" + cycle("c1", 0, 27, "predicted", 5) + "," + cycle("c2", 28, 57, "user", 6) + ","
                + cycle("c3", 58, 85, "predicted", 4) + "]";
        // The anonymous TypeToken keeps the list's element type, so Gson builds Cycle2 objects.
        ArrayList<Cycle2> cycles = new Gson().fromJson(json, new TypeToken<ArrayList<Cycle2>>() { }.getType());
        RealmDataStore.saveCycles(cycles);
    }

    /**
     * Each cycle gets one period date on its start day and an ovulation 14 days later, so c2,
     * starting on day 28, ovulates on day 42.
     */
    private static String cycle(String id, int startDay, int endDay, String mode, int periodDuration) {
        return "{\"id\":\"" + id + "\",\"start_date\":" + startDay * DAY + ",\"end_date\":" + endDay * DAY
                + ",\"period_duration\":" + periodDuration + ",\"mode\":\"" + mode + "\",\"cycle_ver\":1,"
                + "\"menstruation_cycle_length\":28,\"period_dates\":[{\"date\":" + startDay * DAY
                + ",\"fertility_percentage\":0}],\"ovulation_date\":{\"date\":" + (startDay + 14) * DAY + "}}";
    }

    @Test
    public void findsTheCycleOfADateAndItsNeighbours() {
        Cycle2Model current = RealmDataStore.findCycleForDate(30 * DAY);
        assertEquals("c2", current.getId());
        assertEquals(1, current.getPeriodDates().size());
        assertEquals(42 * DAY, (long) current.getOvulationDate().getDate());
        // Day 57 is c2's end day and still maps to c2, so the end bound counts as inside.
        assertEquals("c2", RealmDataStore.getCycleId(57 * DAY));
        // Searching from c2's own start gives the cycle before it, c1, not c2.
        assertEquals("c1", RealmDataStore.findLatestCycleStartingAt(current.getMensStartDate()).getId());
        // Likewise, searching from c2's end gives the next cycle, c3.
        assertEquals("c3", RealmDataStore.findEarliestCycleFrom(current.getMensEndDate()).getId());
        assertEquals(6, RealmDataStore.getPeriodDuration(30 * DAY));
        // Day 70 lies in c3, which is predicted, so the answer is the start of the user-mode c2,
        // day 28.
        assertEquals(28 * DAY, RealmDataStore.getLastUserCycleStart(70 * DAY));
    }

    @Test
    public void savingAgainReplacesCyclesByIdAndDeletingEmptiesTheStore() {
        // Only c2 is sent again, with its end moved to day 60 and a duration of 7.
        ArrayList<Cycle2> update = new Gson().fromJson("[" + cycle("c2", 28, 60, "user", 7) + "]",
                new TypeToken<ArrayList<Cycle2>>() { }.getType());
        RealmDataStore.saveCycles(update);
        // Still three cycles, because the second save replaced c2 instead of adding a fourth.
        assertEquals(3, RealmDataStore.getAllCycles().size());
        // Day 50 lies in c2, so the 7 shows the new data.
        assertEquals(7, RealmDataStore.findCycleForDate(50 * DAY).getPeriodDuration());

        assertTrue(RealmDataStore.deleteCycle("c1"));
        assertNull(RealmDataStore.getCycleById("c1"));
        RealmDataStore.deleteAllCycles();
        assertFalse(RealmDataStore.hasCycles());
    }

    @Test
    public void datesOutsideEveryCycleFindNone() {
        // Day 200 is after c3 ends on day 85.
        assertNull(RealmDataStore.findCycleForDate(200 * DAY));
        // Day 10 lies in the predicted c1, and no user-mode cycle comes before it, which gives 0.
        assertEquals(0, RealmDataStore.getLastUserCycleStart(10 * DAY));
        // Before the first cycle the duration falls back to the next cycle's.
        assertEquals(5, RealmDataStore.getPeriodDuration(-3 * DAY));
    }
}
