/*
 * Tests of the goal and pregnancy jobs reached from the profile hub. Each test signs a user in
 * through the API, and pregnantUser also starts pregnancy mode there. It then opens
 * ProfileBaseActivity and clicks through its fragments and dialogs. Finally it checks the app's
 * stored state and the server's data, read again through data. The helpers share one pattern: top
 * takes the newest fragment, confirm presses the positive button of the latest dialog, and each
 * step ends with settle so that server replies and screen changes land before the next check.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.shawnlin.numberpicker.NumberPicker;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.CycleProfileFragment;
import com.valmerel.android.ui.fragments.goal.GoalChangeFragment;
import com.valmerel.android.ui.fragments.pregnancy.DueDateFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Change goal, start pregnancy mode, edit or delete a pregnancy, report the outcome or leave
 * pregnancy mode, edit the cycle profile.
 */
public class AccountGoalJobsTest extends AppTestCase {

    @Test
    public void changedGoalIsSavedAndTheAppRestartsIntoHome() {
        UserConstantData user = signIn(trackingProfile());
        ProfileBaseActivity profile = openGoals();
        // The first goal card asks for confirmation; after it the app restarts through Splash.
        click(profile, R.id.tab_card_1);
        confirm();
        next(Splash.class);
        String goal = app.getString(R.string.goal_one);
        // The goal is kept as its displayed string, goal_one, both locally and on the server.
        assertEquals(goal, ElaApp.getUserGoal(app));
        assertEquals(goal, data("get_user_data_api", user).get("goal").getAsString());
        // A fresh start with the new goal still routes to the tracking home.
        launch(Splash.class);
        next(NewHome.class);
    }

    @Test
    public void pregnancyModeStartsWithTheDueDateAndOpensThePregnancyHome() {
        UserConstantData user = signIn(trackingProfile());
        ProfileBaseActivity profile = openGoals();
        // The fourth card leads into pregnancy mode; btn_go on the goal screen then pushes the due
        // date fragment.
        click(profile, R.id.tab_card_4);
        click(profile, R.id.btn_go);
        assertTrue(top(profile) instanceof DueDateFragment);
        // Looked up in the fragment's own view, since the activity's tree already holds the btn_go
        // clicked above.
        top(profile).getView().findViewById(R.id.btn_go).performClick();
        settle();
        confirm();
        next(PregModeHome.class);
        assertTrue(data("get_user_data_api", user).get("pregnancy_mode").getAsBoolean());
        assertEquals(1, ElaApp.getPregnancyData(app).size());
    }

    @Test
    public void recordedPregnancyIsEditedThenDeleted() {
        UserConstantData user = pregnantUser();
        ProfileBaseActivity profile = openGoals();
        row(profile).findViewById(R.id.edit_preg).performClick();
        settle();
        Fragment dueDate = top(profile);
        assertTrue(dueDate instanceof DueDateFragment);
        dueDate.getView().findViewById(R.id.btn_go).performClick();
        settle();
        confirm();
        next(PregModeHome.class);
        // After the edit the server still lists one pregnancy, so editing added no record.
        assertEquals(1, data("get_all_cycles", user).getAsJsonArray("pregnancy_data").size());

        profile = openGoals();
        row(profile).findViewById(R.id.delete_preg).performClick();
        // Deleting takes two dialogs in turn; each confirm reads whichever dialog is now the
        // latest.
        confirm();
        confirm();
        next(Splash.class);
        assertFalse(ElaApp.isPregnancyActivated(app));
        assertEquals(0, data("get_all_cycles", user).getAsJsonArray("pregnancy_data").size());
    }

    @Test
    public void leavingPregnancyModeSavesTheNewGoal() {
        UserConstantData user = pregnantUser();
        ProfileBaseActivity profile = openGoals();
        // While pregnant, the third card offers the ways out of pregnancy mode: option_two here
        // leaves it and saves goal_three, and option_one in the next test reports a birth.
        click(profile, R.id.tab_card_3);
        click(profile, R.id.option_two);
        confirm();
        next(Splash.class);
        JsonObject session = data("get_user_data_api", user);
        assertFalse(session.get("pregnancy_mode").getAsBoolean());
        assertEquals(app.getString(R.string.goal_three), session.get("goal").getAsString());
    }

    @Test
    public void reportedBirthEndsThePregnancyOnThatDate() {
        UserConstantData user = pregnantUser();
        ProfileBaseActivity profile = openGoals();
        click(profile, R.id.tab_card_3);
        click(profile, R.id.option_one);
        // The date field opens the picker, and pickOfferedDate accepts the day it offers.
        click(profile, R.id.tv_input_date);
        pickOfferedDate(profile);
        click(profile, R.id.btn_save);
        next(Splash.class);
        JsonObject cycles = data("get_all_cycles", user);
        assertFalse(data("get_user_data_api", user).get("pregnancy_mode").getAsBoolean());
        // The first pregnancy record's due date now holds the reported birth date.
        long born = cycles.getAsJsonArray("pregnancy_data").get(0).getAsJsonObject().get("pregnancy_due_date")
                .getAsLong();
        // Today was picked, so the stored date lies within one day (86,400,000 ms) of now.
        assertTrue(Math.abs(System.currentTimeMillis() - born) < 86_400_000L);
    }

    @Test
    public void editedCycleProfileIsSavedAndTheCyclesPredictedAgain() {
        UserConstantData user = signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_edit_user_profile);
        shadowOf(profile).clickMenuItem(R.id.edit_cyc_profile);
        settle();
        assertTrue(top(profile) instanceof CycleProfileFragment);
        NumberPicker cycleLength = profile.findViewById(R.id.number_picker_cl);
        // The picker shows the questionnaire's 28-day cycle and stays disabled until the first
        // tv_editSave press switches the fragment into editing; the second press saves.
        assertEquals(28, cycleLength.getValue());
        assertFalse(cycleLength.isEnabled());
        click(profile, R.id.tv_editSave);
        assertTrue(cycleLength.isEnabled());
        cycleLength.setValue(32);
        click(profile, R.id.tv_editSave);
        // After the save is confirmed, a second dialog asks for the last period date.
        confirm();
        AlertDialog lastPeriod = (AlertDialog) ShadowDialog.getLatestDialog();
        lastPeriod.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK with no date chosen puts an error on the date field instead of saving.
        assertNotNull(((TextView) lastPeriod.findViewById(R.id.tv_lpd)).getError());
        lastPeriod.findViewById(R.id.tv_lpd).performClick();
        settle();
        pickOfferedDate(profile);
        lastPeriod.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The server now holds the 32-day cycle length entered above.
        assertEquals(32, data("get_cycle_health_profile", user).get("cycle_length").getAsInt());
        assertEquals(app.getString(R.string.cycle_updated_msg), ShadowToast.getTextOfLatestToast());
        // The local store's last cycle start before now must be the day just picked, so it lies
        // less than a day back.
        long today = RealmDataStore.getLastUserCycleStart(System.currentTimeMillis());
        assertTrue(System.currentTimeMillis() - today < 86_400_000L);
    }

    /** Confirms the date the open date picker offers (today). */
    private void pickOfferedDate(AppCompatActivity activity) {
        settle();
        // The library's picker is a framework DialogFragment, so it is found by tag in the
        // framework fragment manager, not the support one.
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        settle();
    }

    /** A user who started pregnancy mode earlier. */
    private UserConstantData pregnantUser() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject pregnancy = new JsonObject();
        // Seventy days back makes the pregnancy ten weeks along.
        pregnancy.addProperty("start_date", System.currentTimeMillis() - 70 * 86_400_000L);
        api("start_pregnancy_mode", pregnancy, user.getMemberRef(), user.getAuthToken());
        return refreshSession(user);
    }

    /** Opens the goal screen from the profile hub, with the goal cards the sign-in screens store. */
    private ProfileBaseActivity openGoals() {
        // signIn posts to the API directly and never runs the screens that save user_goals, so the
        // cards are built and stored here first.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("user_goals", new Gson().toJson(AppUtils.buildUserGoals(app))).apply();
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.iv_change_goal);
        assertTrue(top(profile) instanceof GoalChangeFragment);
        return profile;
    }

    private static View row(AppCompatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_pregnant);
        // A RecyclerView creates no child rows until it is measured and laid out; an exact 1080 by
        // 1920 size gives getChildAt(0) a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static JsonObject data(String path, UserConstantData user) {
        // The API is called with an empty request, and only the reply's data object is returned.
        return api(path, new JsonObject(), user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data");
    }

    private static Fragment top(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top; an empty list
        // throws.
        return fragments.get(fragments.size() - 1);
    }

    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The click on the positive button runs the dialog's handler; settle then lets its
        // requests and screen changes finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
