/*
 * Robolectric tests for what the profile hub offers. Each test signs in through
 * AppTestCase.signIn, opens ProfileBaseActivity, taps its rows and answers dialogs with confirm.
 * It then checks the ElaApp session, the passcode state in SecuritySettingFragment, or the server
 * through api. Passcodes are typed with enterCode on the topmost fragment that top returns.
 * Switches are pressed with tap, and picker grids are laid out and tapped with pickTile. confirm,
 * dialog and enterCode work on whatever dialog or fragment is newest, so each must follow the tap
 * that raised it.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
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

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valmerel.android.utilities.wheelview.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the profile hub: sign out, delete account, passcode, notification preferences, edit
 * profile, avatar, cover background.
 */
public class AccountProfileJobsTest extends AppTestCase {

    @Test
    public void signOutClearsTheSessionAndRestarts() {
        signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_signout);
        // confirm presses the positive button of the latest dialog and settles, and sign-out then
        // restarts at Splash.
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
        // The first question is accepted and the second is declined, so the account must still
        // answer with status true.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .get("status").getAsBoolean());
        click(profile, R.id.tv_delete_account);
        confirm();
        // Two positive answers in a row delete the account. After that the same member ref and
        // token get status false from the server.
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
        // Turning the switch on opens passcode entry, where the code is typed once and then again
        // to confirm it.
        tap(profile.findViewById(R.id.switch_security));
        enterCode(profile, "1234");
        enterCode(profile, "1234");
        assertTrue(((CompoundButton) profile.findViewById(R.id.switch_security)).isChecked());
        click(profile, R.id.ll_change_passcode);
        // Changing the passcode first asks for the current one. 9999 is wrong, so passcode entry
        // stays on top. Then 1234 passes and 4321 is typed as the new code.
        enterCode(profile, "9999");
        assertTrue(top(profile) instanceof PassCodeFragment);
        enterCode(profile, "1234");
        enterCode(profile, "4321");
        // A confirmation that does not match is refused and the old passcode stays.
        enterCode(profile, "5678");
        assertTrue(SecuritySettingFragment.isPasscodeEnabled(app));
        // This second 4321, after the refused 5678, leaves 4321 as the code that home accepts
        // below.
        enterCode(profile, "4321");
        assertTrue(SecuritySettingFragment.isPasscodeEnabled(app));

        // With a passcode set, home opens behind passcode entry. The old 1234 is refused and only
        // 4321 clears it.
        NewHome home = launch(NewHome.class);
        assertTrue(top(home) instanceof PassCodeFragment);
        enterCode(home, "1234");
        assertTrue(top(home) instanceof PassCodeFragment);
        enterCode(home, "4321");
        assertFalse(top(home) instanceof PassCodeFragment);

        // Turning the switch off asks for the current code, 4321, before the passcode is disabled.
        tap(profile.findViewById(R.id.switch_security));
        enterCode(profile, "4321");
        assertFalse(SecuritySettingFragment.isPasscodeEnabled(app));
    }

    @Test
    public void notificationSwitchesLoadFromAndSaveToTheServer() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject off = new JsonObject();
        // The server value is set before the hub opens, so an unchecked switch_n_three shows that
        // the switches are loaded from the server.
        off.addProperty("new_follower_notification", false);
        api("set_user_settings", off, user.getMemberRef(), user.getAuthToken());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_user_settings);
        assertFalse(((CompoundButton) profile.findViewById(R.id.switch_n_three)).isChecked());
        tap(profile.findViewById(R.id.switch_n_one));
        // The switch is read after the tap instead of being assumed, since this test never sets
        // post_notification first. The server must then hold the same value.
        boolean postNotification = ((CompoundButton) profile.findViewById(R.id.switch_n_one)).isChecked();
        JsonObject settings = api("get_user_settings", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertEquals(postNotification, settings.get("post_notification").getAsBoolean());
        // After switch_n_five is turned on, the server has no_notification on and
        // post_notification off, and switch_n_one is unchecked on screen.
        tap(profile.findViewById(R.id.switch_n_five));
        settings = api("get_user_settings", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertTrue(settings.get("no_notification").getAsBoolean());
        assertFalse(settings.get("post_notification").getAsBoolean());
        assertFalse(((CompoundButton) profile.findViewById(R.id.switch_n_one)).isChecked());
    }

    @Test
    public void editProfileRefusesABlankNameAndSavesNameBioAndBirthYear() {
        UserConstantData user = signIn(trackingProfile());
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_edit_user_profile);
        click(profile, R.id.tv_name);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_field)).setText("  ");
        sheet.findViewById(R.id.btn_save).performClick();
        assertNotNull(((TextInputLayout) sheet.findViewById(R.id.inputWrapper)).getError());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.input_field)).setText("Jane Q Doe");
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        click(profile, R.id.tv_bio);
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_field)).setText("Runner and reader");
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        click(profile, R.id.tv_age);
        sheet = ShadowDialog.getLatestDialog();
        WheelView years = sheet.findViewById(R.id.days_wv);
        // The age check below expects birth year 1990, so index 35 must hold that year on this
        // wheel.
        years.setSelection(35);
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        JsonObject saved = api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertEquals("Jane Q Doe", saved.get("name").getAsString());
        assertEquals("Runner and reader", saved.get("bio").getAsString());
        // The server keeps an age, not a year, so the expected value is the current calendar year
        // minus 1990.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, saved.get("age").getAsInt());
        assertTrue(((TextView) profile.findViewById(R.id.tv_name)).getText().toString().contains("Jane Q Doe"));
        assertEquals("Jane Q Doe", ElaApp.getName(app));
        // A name without a space is all first name; the last name saved before is not kept.
        click(profile, R.id.tv_name);
        sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_field)).setText("Mary-Jane");
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("Mary-Jane", api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void pickedAvatarAndCoverAreSavedOnTheServer() {
        UserConstantData user = signIn(trackingProfile());
        // Storage permission is granted up front, so the picker opens without the permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_edit_user_profile);
        click(profile, R.id.db_profile_iv);
        // tv_avatar in the chooser opens the avatar grid. The same choice on the cover chooser
        // below opens the background grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avatar).performClick();
        settle();
        pickTile(profile, R.id.rv_avatar);
        click(profile, R.id.btn_set_avatar);
        JsonObject avatars = api("get_avatar", new JsonObject(), user.getMemberRef(), user.getAuthToken());
        // pickTile taps the second tile, so the expected avatar is element 1 of the server's
        // avatar list.
        String avatar = avatars.getAsJsonArray("data").get(1).getAsString();
        assertEquals(avatar, ElaApp.getProfilePic(app));
        click(profile, R.id.cover_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avatar).performClick();
        settle();
        pickTile(profile, R.id.rv_background);
        click(profile, R.id.btn_set_background);
        JsonObject saved = api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
        assertEquals(avatar, saved.get("profilePic").getAsString());
        String wall = api("get_backgrounds", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonArray("data").get(1).getAsString();
        assertEquals(wall, saved.get("coverPic").getAsString());
    }

    @Test
    public void galleryPhotoIsCroppedAndUploadedAsTheProfilePicture() throws Exception {
        UserConstantData user = signIn(trackingProfile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_edit_user_profile);
        click(profile, R.id.db_profile_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // The gallery request is taken off the queue so it can be answered with the picked URI.
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 40 PNG is registered for the URI, so the app's content resolver reads real image
        // bytes when it opens that URI.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        // peek leaves the crop request queued so next can still start the crop screen, and the
        // request is kept to route the crop result back.
        Intent cropRequest = shadowOf(profile).peekNextStartedActivity();
        // The crop screen (a stand-in) shows the picked image, and its Crop button answers with it.
        CropImageActivity crop = next(CropImageActivity.class);
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) screen.getChildAt(0)).getDrawable());
        // Child 0 is the image and child 1 is the button that returns the cropped result.
        screen.getChildAt(1).performClick();
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
        String photo = api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("profilePic").getAsString();
        // The message of this assertion is the URL itself, so a failure shows what the server
        // stored.
        assertTrue(photo, photo.contains("/u/"));
        assertEquals(photo, ElaApp.getProfilePic(app));
    }

    /** Taps the second tile of a picker grid. */
    private void pickTile(AppCompatActivity activity, int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        // The grid creates no tile views before it is measured and laid out, so it gets an exact
        // 1080 by 1920 size first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View tile = grid.getChildAt(1);
        // The walk goes down through first children until it reaches the view tagged with Integer
        // 1, and that view takes the click.
        while (!Integer.valueOf(1).equals(tile.getTag())) {
            tile = ((ViewGroup) tile).getChildAt(0);
        }
        tile.performClick();
    }

    /** A finger tap: the switches act only on a pressed button. */
    private void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // settle lets any work started by the switch finish before the test reads state.
        settle();
    }

    private void enterCode(AppCompatActivity activity, String code) {
        // Keys are found by their digit text inside pass_code_view of the topmost fragment, so
        // whichever passcode entry is showing takes the code.
        View keys = top(activity).getView().findViewById(R.id.pass_code_view);
        for (char digit : code.toCharArray()) {
            findText(keys, String.valueOf(digit)).performClick();
        }
        settle();
    }

    private static Fragment top(AppCompatActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The newest fragment is the last one the support manager lists, and null is returned when
        // it holds none.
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
        // contentEquals compares the label with any CharSequence the view holds. The search is
        // depth first in child order and returns the first match, or null when nothing matches.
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
