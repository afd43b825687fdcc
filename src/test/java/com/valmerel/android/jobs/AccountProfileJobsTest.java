package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.PassCodeFragment;
import com.valmerel.android.ui.fragments.SecuritySettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J08 sign out, J09 delete account, J10 passcode, J11 notification preferences (from the profile hub). */
public class AccountProfileJobsTest extends AppTestCase {

    @Test
    public void signOutClearsTheSessionAndRestarts() {
        signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_signout);
        confirm();
        next(Splash.class);
        assertFalse(ElaApp.isUserLoaded(app));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void deleteAccountNeedsBothConfirmationsAndRemovesTheAccount() {
        UserConstantData user = signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_delete_account);
        confirm();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .get("status").getAsBoolean());
        click(profile, R.id.tv_delete_account);
        confirm();
        confirm();
        next(Splash.class);
        assertFalse(ElaApp.isUserLoaded(app));
        assertFalse(api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .get("status").getAsBoolean());
    }

    @Test
    public void passcodeIsSetChangedCheckedAtHomeAndRemoved() {
        signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_user_settings);
        tap(profile.findViewById(R.id.switch_security));
        enterCode(profile, "1234");
        enterCode(profile, "1234");
        assertTrue(((CompoundButton) profile.findViewById(R.id.switch_security)).isChecked());
        click(profile, R.id.ll_change_passcode);
        enterCode(profile, "9999");
        assertTrue(top(profile) instanceof PassCodeFragment);
        enterCode(profile, "1234");
        enterCode(profile, "4321");
        enterCode(profile, "4321");
        assertTrue(SecuritySettingFragment.isPasscodeEnabled(app));

        NewHome home = launch(NewHome.class);
        assertTrue(top(home) instanceof PassCodeFragment);
        enterCode(home, "1234");
        assertTrue(top(home) instanceof PassCodeFragment);
        enterCode(home, "4321");
        assertFalse(top(home) instanceof PassCodeFragment);

        tap(profile.findViewById(R.id.switch_security));
        enterCode(profile, "4321");
        assertFalse(SecuritySettingFragment.isPasscodeEnabled(app));
    }

    @Test
    public void notificationSwitchesLoadFromAndSaveToTheServer() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject off = new JsonObject();
        off.addProperty("new_follower_notification", false);
        api("set_user_settings", off, user.getMemberRef(), user.getAuthToken());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_user_settings);
        assertFalse(((CompoundButton) profile.findViewById(R.id.switch_n_three)).isChecked());
        tap(profile.findViewById(R.id.switch_n_one));
        boolean postNotification = ((CompoundButton) profile.findViewById(R.id.switch_n_one)).isChecked();
        JsonObject settings = api("get_user_settings", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertEquals(postNotification, settings.get("post_notification").getAsBoolean());
        tap(profile.findViewById(R.id.switch_n_five));
        settings = api("get_user_settings", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertTrue(settings.get("no_notification").getAsBoolean());
        assertFalse(settings.get("post_notification").getAsBoolean());
        assertFalse(((CompoundButton) profile.findViewById(R.id.switch_n_one)).isChecked());
    }

    /** A finger tap: the switches act only on a pressed button. */
    private void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    private void enterCode(AppCompatActivity activity, String code) {
        View keys = top(activity).getView().findViewById(R.id.pass_code_view);
        for (char digit : code.toCharArray()) {
            findText(keys, String.valueOf(digit)).performClick();
        }
        settle();
    }

    private static Fragment top(AppCompatActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
