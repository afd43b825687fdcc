/*
 * Checks what the Home screen shows on launch under Robolectric: the reminder cards, the explainer
 * screens, and the rate, share and update dialogs. Each test signs in a fresh profile and sets up
 * its state, either on the server through api() or through flags in the default shared
 * preferences. It then launches NewHome, acts on views and calls settle() so posted work can run.
 * Last it checks the screen, the next started activity or what the server now holds. The page
 * helper finds a reminder card by its question text, because a ViewPager attaches only the pages
 * near its current item.
 */
package com.valmerel.android.jobs;

import static com.valmerel.android.jobs.CycleJobsTest.text;
import static com.valmerel.android.jobs.CycleJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.AddLog;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.fragments.dashboard.ElaAccuracy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Reminder cards, explainers and the prompts Home shows on start. */
public class HomePromptsJobsTest extends AppTestCase {

    @Test
    public void reminderAnsweredNoIsStoredAndTheLogCardOpensTheDailyLog() {
        UserConstantData user = signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        ViewPager pager = home.findViewById(R.id.vp_reminder);
        // Answering No on the health-meter card must remove that question from today's reminder
        // list on the server, which the request below reads back.
        View card = page(pager, "Have you filled your health meter today?");
        card.findViewById(R.id.tv_no).performClick();
        settle();
        JsonObject request = new JsonObject();
        request.addProperty("date", today());
        String reminders = api("cycle_date_data", request, user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("reminder_questions").toString();
        assertFalse(reminders.contains("q_health"));
        // The log card's text comes from a string resource, so it is looked up through app rather
        // than written out. Its button must open the daily log screen.
        page(pager, app.getString(R.string.log_health_msg)).findViewById(R.id.btn_click).performClick();
        settle();
        next(AddLog.class);
    }

    @Test
    public void lateYesOffersThePregnancyTestCardWhoseAnswerIsStored() {
        UserConstantData user = signIn(CycleJobsTest.profile(28));
        NewHome home = launch(NewHome.class);
        ViewPager pager = home.findViewById(R.id.vp_reminder);
        // Each Yes answer puts a follow-up card on the pager, so every page call reads the pager
        // again after settle() has run.
        page(pager, "Your period is due. Is it running late?").findViewById(R.id.tv_yes).performClick();
        settle();
        page(pager, "Did you take a pregnancy test and was it positive?").findViewById(R.id.tv_yes).performClick();
        settle();
        // page throws when no card shows the text, so this line alone checks that two Yes answers
        // lead to the consult card.
        page(pager, app.getString(R.string.consult_doc_msg));
        JsonObject request = new JsonObject();
        request.addProperty("date", today());
        // An offered follow-up is listed until it is answered.
        assertFalse(api("cycle_date_data", request, user.getMemberRef(), user.getAuthToken()).toString()
                .contains("q_test"));
    }

    @Test
    public void explainersOpenOverHome() {
        signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        click(home, R.id.iv_info_health);
        assertEquals("WebViewFragment", home.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getClass().getSimpleName());
        // clickMenuItem delivers the menu item to the activity as if it were tapped, so the
        // accuracy screen must replace the content over Home.
        shadowOf(home).clickMenuItem(R.id.iv_acc);
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ElaAccuracy);
    }

    @Test
    public void fiveStarRatingIsSentAndOpensTheStore() {
        signIn(trackingProfile());
        // These flags pick the dialog shown at launch: review is on, and update and share are off,
        // so the latest dialog is the rating one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("review", true).putBoolean("update", false)
                .putBoolean("share", false).apply();
        NewHome home = launch(NewHome.class);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The bar starts at five stars, so pressing rate at once sends a five-star rating.
        assertEquals(5f, ((RatingBar) rate.findViewById(R.id.rate_us_bar)).getRating(), 0f);
        rate.findViewById(R.id.rate_btn).performClick();
        settle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://"));
    }

    @Test
    public void sharePromptSendsTheReferralCode() {
        UserConstantData user = signIn(trackingProfile());
        // Share is on and update is off, so the invite dialog is the latest one when Home starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("share", true).putBoolean("update", false)
                .apply();
        launch(NewHome.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_btn).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share chooser carries the real send intent in EXTRA_INTENT, so it is unwrapped
        // before the action and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String code = api("share_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("referral_code").getAsString();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));
    }

    @Test
    public void updatePromptShowsTheVersionChecksMessage() {
        signIn(trackingProfile());
        // The message and title are read from these preferences, so the dialog's message must
        // match the stored string exactly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("update", true)
                .putString("msg", "A new version of the app is ready.").putString("update_title", "Update available").apply();
        launch(NewHome.class);
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(update);
        assertEquals("A new version of the app is ready.", shadowOf(update).getMessage().toString());
    }

    /** Pages through the cards until one shows the given text; returns that card. */
    private View page(ViewPager pager, String shown) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumping without a smooth scroll and then settling lets the adapter attach the card
            // at i and its neighbours.
            pager.setCurrentItem(i, false);
            settle();
            // Every attached child is scanned, not only the current item, so the card returned may
            // be a neighbour of page i.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View card = pager.getChildAt(c);
                if (shown.equals(text(card.findViewById(R.id.tv_reminder_ques)))) {
                    return card;
                }
            }
        }
        // The error names the missing text, so a failing test shows which card never appeared.
        throw new AssertionError("no card shows " + shown);
    }
}
