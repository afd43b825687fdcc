/*
 * Drives the cycle-tracking screens under Robolectric and checks each result both on screen and
 * through the server API. Each test signs in with a questionnaire from trackingProfile() or
 * profile(daysAgo), then launches or follows screens with launch() and next(), and moves them on
 * with click() and settle(). Server state is read back with api(); userCycles() keeps only logged
 * cycles. Dates are local-midnight millis from today(), which is also how the calendar tags its
 * day cells.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.constants.ExtraKeys;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.AddPeriod;
import com.valmerel.android.ui.activities.CustomCalendarActivity;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.dashboard.SingleNoteFragment;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cycle dashboard, the month calendar, periods, the daily log, notes and heart days. */
public class CycleJobsTest extends AppTestCase {

    @Test
    public void homeShowsTodaysCycleDayAndStepsToTheNextCycle() {
        signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        // The day count comes from trackingProfile()'s questionnaire; fab_future moves to the next
        // cycle, whose first day shows 1.
        assertEquals("15", text(home.findViewById(R.id.tv_cycle_day_value)));
        assertTrue(((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_reminder)).getAdapter().getCount() > 0);
        click(home, R.id.fab_future);
        assertEquals("1", text(home.findViewById(R.id.tv_cycle_day_value)));
    }

    @Test
    public void calendarFromTheMenuAnswersThatThePeriodCameEarly() {
        // The last period was 20 days ago.
        UserConstantData user = signIn(profile(20));
        NewHome home = launch(NewHome.class);
        shadowOf(home).clickMenuItem(R.id.view_month);
        CustomCalendarActivity calendar = next(CustomCalendarActivity.class);
        click(calendar, R.id.btn_early_late);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Did your period come early?", text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The questionnaire's period counts as one logged cycle, as the delete test's drop to zero
        // also shows; the early period makes 2.
        assertEquals(2, userCycles(user).size());
        // Today's cell now has the period color, since the early period starts today.
        assertEquals(ContextCompat.getColor(app, R.color.calendar_period_day), dayColor(calendar, today()));
    }

    @Test
    public void periodAddedFromTheCalendarIsStoredAndHomeCountsFromIt() {
        UserConstantData user = signIn(profile(30));
        click(launch(NewHome.class), R.id.rl_seek_inner);
        CustomCalendarActivity calendar = next(CustomCalendarActivity.class);
        // 86,400,000 ms is one day, so start is midnight three days before today.
        long start = today() - 3 * 86_400_000L;
        // dayCell goes back a month when the start falls before the shown month.
        dayCell(calendar, start).performClick();
        click(calendar, R.id.menu_add);
        AddPeriod addPeriod = next(AddPeriod.class);
        click(addPeriod, R.id.add_period_btn);
        assertEquals(7, shadowOf(addPeriod).getResultCode());
        assertEquals(2, userCycles(user).size());
        NewHome home = launch(NewHome.class);
        // The period started three days ago and counts its first day as day 1, so today is day 3 +
        // 1 = 4.
        assertEquals("4", text(home.findViewById(R.id.tv_cycle_day_value)));
    }

    @Test
    public void periodDeletedAfterConfirmationIsGoneFromTheServer() {
        UserConstantData user = signIn(profile(10));
        AddPeriod delete = launch(new Intent(app, AddPeriod.class).putExtra(ExtraKeys.action, "delete"), AddPeriod.class);
        RecyclerView list = delete.findViewById(R.id.rv_period_suggestion);
        // Choosing the first suggestion picks the questionnaire's period to delete.
        list.getChildAt(0).findViewById(R.id.cv_suggestion).performClick();
        click(delete, R.id.add_period_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The one logged cycle is gone, so the list is empty.
        assertEquals(0, userCycles(user).size());
        assertEquals(7, shadowOf(delete).getResultCode());
    }

    @Test
    public void dailyLogWithANoteIsSavedForTheDay() {
        UserConstantData user = signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        click(home, R.id.rl_add_health_meter);
        // loaded() waits for the day row before anything on the log is touched.
        AddLog log = loaded(next(AddLog.class));
        LinearLayout fluid = log.findViewById(R.id.fluid_ll);
        fluid.getChildAt(0).findViewById(R.id.log_ll).performClick();
        click(log, R.id.tv_input_note);
        // The note screen is put in android.R.id.content over the log.
        SingleNoteFragment note = (SingleNoteFragment) log.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        ((com.valmerel.android.utilities.spyglass.ui.RichEditorView) note.getView().findViewById(R.id.note_view)).setText("Felt fine");
        note.getView().findViewById(R.id.save_btn).performClick();
        settle();
        // After save, the log screen shows the note text.
        assertEquals("Felt fine", text(log.findViewById(R.id.tv_input_note)));
        click(log, R.id.fab_save);
        // fab_save saves and closes the log screen.
        assertTrue(log.isFinishing());

        JsonObject day = new JsonObject();
        // The day key is today's midnight millis, the same value today() gives elsewhere.
        day.addProperty("date", today());
        JsonObject stored = api("get_health_log", day, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data");
        assertEquals(1, stored.getAsJsonArray("fluid").size());
        assertEquals("Felt fine", stored.get("note").getAsString());

        click(launch(NewHome.class), R.id.rl_add_health_meter);
        AddLog reopened = loaded(next(AddLog.class));
        LinearLayout shown = reopened.findViewById(R.id.fluid_ll);
        // A chosen option is shown in bold when the day's log is opened again.
        assertEquals(Typeface.BOLD, ((TextView) shown.getChildAt(0).findViewById(R.id.log_tv)).getTypeface().getStyle());
        assertEquals("Felt fine", text(reopened.findViewById(R.id.tv_input_note)));
    }

    /**
     * MyNotesFragment lists a fixed sample array (it reads no stored notes); a card opens the note screen. Save
     * there, before any daily log was opened, closes the note without a crash.
     */
    @Test
    public void notesFromTheProfileHubOpenAndSaveANote() {
        // AddLog.noteView is static and may still hold a view from an earlier test; clearing it
        // sets up the case in the test's description.
        AddLog.noteView = null;
        signIn(trackingProfile());
        // btm_blog_ll opens the profile hub.
        click(launch(NewHome.class), R.id.btm_blog_ll);
        ProfileBaseActivity profile = next(ProfileBaseActivity.class);
        profile.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.tv_my_notes)
                .performClick();
        settle();
        View notes = profile.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        RecyclerView list = notes.findViewById(R.id.rvNotes);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, notes.findViewById(R.id.tvEmptyText).getVisibility());
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        settle();
        SingleNoteFragment note = (SingleNoteFragment) profile.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((com.valmerel.android.utilities.spyglass.ui.RichEditorView) note.getView().findViewById(R.id.note_view)).setText("Felt fine");
        note.getView().findViewById(R.id.save_btn).performClick();
        settle();
        // After save, the note fragment has left the content area while the hub stays open.
        assertTrue(!(profile.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SingleNoteFragment));
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void heartDayMarkedOnHomeIsStoredAndShownAgain() {
        // Best days show for a user trying to conceive (goal 2); a user tracking periods does not see them.
        JsonObject conceiving = trackingProfile();
        conceiving.addProperty("goal", 2);
        UserConstantData user = signIn(conceiving);
        NewHome home = launch(NewHome.class);
        RecyclerView hearts = home.findViewById(R.id.conceive_data_recycler);
        // Tapping the first day's heart marks it.
        hearts.getChildAt(0).findViewById(R.id.iv_conceive_day_h).performClick();
        settle();
        JsonObject request = new JsonObject();
        // The heart days are read for the first logged cycle.
        request.addProperty("cycle_id", userCycles(user).get(0).getAsJsonObject().get("id").getAsString());
        JsonArray days = api("member_sex_get", request, user.getMemberRef(), user.getAuthToken()).getAsJsonArray("data");
        assertTrue(days.get(0).getAsJsonObject().get("status").getAsBoolean());
        // Each heart day, the ovulation day too, is listed once, here and on the home screen.
        Set<String> dates = new HashSet<>();
        // Dates go into a set, so equal sizes mean no date appears twice.
        days.forEach(day -> dates.add(day.getAsJsonObject().get("date").getAsString()));
        assertEquals(days.size(), dates.size());
        assertEquals(dates.size(), hearts.getAdapter().getItemCount());
        NewHome again = launch(NewHome.class);
        RecyclerView shown = again.findViewById(R.id.conceive_data_recycler);
        // A color filter on the heart marks the day when the home screen is opened again.
        assertTrue(((android.widget.ImageView) shown.getChildAt(0).findViewById(R.id.iv_conceive_day_h)).getColorFilter() != null);
    }

    @Test
    public void periodWithoutAStartDateIsRefused() {
        signIn(trackingProfile());
        AddPeriod addPeriod = launch(new Intent(app, AddPeriod.class).putExtra(ExtraKeys.action, "add"), AddPeriod.class);
        // Saving with no start date chosen shows the alert_start_date message.
        click(addPeriod, R.id.add_period_btn);
        assertEquals(app.getString(R.string.alert_start_date),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
    }

    @Test
    public void maleUserLoggingAPeriodIsSentToInviteThePartner() {
        JsonObject male = trackingProfile();
        male.addProperty("gender", "male");
        signIn(male);
        AddPeriod addPeriod = launch(new Intent(app, AddPeriod.class).putExtra(ExtraKeys.action, "add"), AddPeriod.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The fragment is compared by class name, without importing its class.
        assertEquals("InvitePartnerFragment", addPeriod.getSupportFragmentManager()
                .findFragmentById(R.id.content).getClass().getSimpleName());
    }

    /** The questionnaire with the last period the given number of days ago. */
    static JsonObject profile(int daysAgo) {
        JsonObject profile = trackingProfile();
        // The long literal makes the product long; for example, 30 days gives 2,592,000,000 ms,
        // which is above the int maximum of 2,147,483,647.
        profile.addProperty("last_period_date", System.currentTimeMillis() - daysAgo * 86_400_000L);
        return profile;
    }

    /** The cycles the user logged (not predicted), as the server holds them. */
    static JsonArray userCycles(UserConstantData user) {
        JsonArray all = api("get_all_cycles", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").getAsJsonArray("cycles");
        JsonArray logged = new JsonArray();
        for (JsonElement cycle : all) {
            // Only cycles whose mode is user are kept, in server order, so predicted cycles are
            // not counted.
            if (cycle.getAsJsonObject().get("mode").getAsString().equals("user")) {
                logged.add(cycle);
            }
        }
        return logged;
    }

    static long today() {
        // Midnight in the default time zone, the value the calendar's day tags and the health
        // log's date use.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static String text(View view) {
        // The view must be a TextView.
        return ((TextView) view).getText().toString();
    }

    /** Waits until the log screen has loaded the day it opened on (its loading runs off the main thread). */
    private AddLog loaded(AddLog log) {
        // Up to 20 settle rounds run until days_ll has children; after that, and after a last
        // settle, the log is returned either way.
        for (int i = 0; i < 20 && ((ViewGroup) log.findViewById(R.id.days_ll)).getChildCount() == 0; i++) {
            settle();
        }
        settle();
        return log;
    }

    /** The calendar's cell of a day, stepping back a month when the day lies before the month shown. */
    private View dayCell(CustomCalendarActivity calendar, long day) {
        GridLayout grid = calendar.findViewById(R.id.gl_days);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cell tags are Long millis, so the day must equal a tag exactly.
            if (Long.valueOf(day).equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        // The search only goes back, so only days on or before the shown month can be found.
        click(calendar, R.id.tv_prev_month);
        return dayCell(calendar, day);
    }

    private int dayColor(CustomCalendarActivity calendar, long day) {
        // The cell's background must be a ColorDrawable for its color to be read.
        return ((ColorDrawable) dayCell(calendar, day).getBackground()).getColor();
    }
}
