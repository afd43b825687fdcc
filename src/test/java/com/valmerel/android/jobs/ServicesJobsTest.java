package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.fragments.consult.ConsultHome;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J68-J81: consultations and services. */
public class ServicesJobsTest extends AppTestCase {

    @Test
    public void chatBookingRunsToThePurchaseWhichAnswersUnpaid() {
        UserConstantData user = signIn(trackingProfile());
        ConsultIAPScreen screen = launch(ConsultIAPScreen.class);
        ConsultHome home = fragment(screen, ConsultHome.class);
        View form = home.getView();
        assertEquals("Dr. Ada Brook", text(form, R.id.tv_e_name_one));
        assertEquals("USD 20", text(form, R.id.btn_book_now));
        form.findViewById(R.id.card_view_one).performClick();
        settle();
        pick(home, R.id.tv_trt_sp_value, R.id.acs_treatments, 1);
        pick(home, R.id.tv_doc_sp_value, R.id.acs_doctor_consult, 1);
        form.findViewById(R.id.select_med_cond_fertility).performClick();
        Dialog medical = ShadowDialog.getLatestDialog();
        ListView conditions = medical.findViewById(R.id.item_lv);
        conditions.getAdapter().getView(0, null, conditions).findViewById(R.id.name_ctv).performClick();
        medical.findViewById(R.id.dialog_ok).performClick();
        ((TextView) form.findViewById(R.id.ed_short_breif)).setText(
                "I would like advice on my cycles and on the treatment that my doctor has proposed to me");
        long slot = pickTomorrowsFirstSlot(home, user);
        form.findViewById(R.id.btn_book_now).performClick();
        settle();
        // The server holds the slot for the pending booking; the store finds no billing service, so nothing is
        // paid: the booking stays unpaid, out of the booked list, and the form waits.
        assertFalse(daySlots(user, slot).contains(slot));
        assertEquals(0, api("get_booked_sessions", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonArray("data").size());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_wait_view).getVisibility());
        assertFalse(form.findViewById(R.id.btn_book_now).isEnabled());
    }

    static void dumpQueue() {
        try {
            java.lang.reflect.Field f = android.os.MessageQueue.class.getDeclaredField("mMessages");
            f.setAccessible(true);
            android.os.Message m = (android.os.Message) f.get(android.os.Looper.getMainLooper().getQueue());
            java.lang.reflect.Field n = android.os.Message.class.getDeclaredField("next");
            n.setAccessible(true);
            while (m != null) {
                System.out.println("MSG " + m + " cb=" + m.getCallback());
                m = (android.os.Message) n.get(m);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Picks tomorrow in the form's date picker and its first free slot; returns that slot. */
    private long pickTomorrowsFirstSlot(Fragment form, UserConstantData user) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener) form).onDateSet(null,
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        settle();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        long slot = daySlots(user, tomorrow.getTimeInMillis()).get(0);
        pick(form, R.id.tv_action_time, R.id.acs_slots, 1);
        return slot;
    }

    private static java.util.List<Long> daySlots(UserConstantData user, long day) {
        JsonObject request = new JsonObject();
        request.addProperty("date", day);
        java.util.List<Long> slots = new java.util.ArrayList<>();
        api("get_day_slots", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .getAsJsonArray("slots").forEach(e -> slots.add(e.getAsLong()));
        return slots;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void pick(Fragment fragment, int field, int spinner, int position) {
        fragment.getView().findViewById(field).performClick();
        ((Spinner) fragment.getView().findViewById(spinner)).setSelection(position);
        settle();
    }

    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
