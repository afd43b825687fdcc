/*
 * Robolectric tests for the referral screen and its OTP reward claim, the gallery image picker,
 * the search-indexing service and install-referrer tracking. The referral tests sign friends up on
 * the server with the user's code through PremiumJobsTest.account, open InviteFriendsFragment
 * through a notification intent, and read the texted OTP from server.smsTo. Background work can
 * lag, so settleUntil repeats settle until a condition holds. The gallery test registers Media as
 * the media-store provider serving temp files. The referrer tests set the static
 * TrackingReceiver.referrer and clear it in finally, so no later test inherits it.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.realm.IndexingModel;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.receiver.TrackingReceiver;
import com.valmerel.android.services.AppIndexingService;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PreLaunchScreen;
import com.valmerel.android.ui.activities.SignInScreen;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.activities.launch.GoalSelectionQuestion;
import com.valmerel.android.ui.fragments.dashboard.InviteFriendsFragment;
import com.valmerel.android.utilities.GalleryActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.appindexing.FirebaseAppIndex;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Referral and its reward, the gallery picker, the search index, the install referrer. */
public class PremiumSystemJobsTest extends AppTestCase {

    @Test
    public void referrerSeesCodeAndPointsAndClaimsTheRewardWithAnOtp() {
        UserConstantData me = signIn(trackingProfile());
        // With five friends signed up, the screen shows 500 points.
        View screen = openReferral(me, 5);
        assertTrue(text(screen, R.id.tv_referral_code).contains(userData(me).get("referral_code").getAsString()));
        assertEquals("500", text(screen, R.id.tv_my_points));
        // 9_000_000_000 plus nanoTime mod 999_999_999 gives ten digits from 9000000000 to
        // 9999999998, e.g. remainder 123456789 gives "+919123456789".
        String mobile = "+91" + (9_000_000_000L + System.nanoTime() % 999_999_999L);
        requestOtp(screen, mobile);
        // Stripping every non-digit from the first SMS to that number leaves only the code.
        String otp = server.smsTo(mobile).get(0).replaceAll("\\D", "");
        ((EditText) screen.findViewById(R.id.ed_otp_box)).setText(otp);
        screen.findViewById(R.id.btn_verify_otp).performClick();
        // Waits until the server stores the verified mobile and the redeem AlertDialog is up.
        settleUntil(() -> mobile.equals(userData(me).get("mobile").getAsString())
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog redeem = (AlertDialog) ShadowDialog.getLatestDialog();
        redeem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a new AlertDialog that is not the redeem dialog.
        settleUntil(() -> ShadowDialog.getLatestDialog() != redeem
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.invite_friend_redeem_success),
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        // After a successful claim the claim link is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_claim).getVisibility());
    }

    @Test
    public void claimIsRefusedBelowTheThresholdAndAWrongOtpIsReported() {
        UserConstantData me = signIn(trackingProfile());
        View screen = openReferral(me, 4);
        // With four friends the claim link stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_claim).getVisibility());
        // A second signed-in user with five friends is used for the wrong-OTP path.
        View full = openReferral(signIn(trackingProfile()), 5);
        String mobile = "+91" + (9_000_000_000L + System.nanoTime() % 999_999_999L);
        requestOtp(full, mobile);
        String otp = server.smsTo(mobile).get(0).replaceAll("\\D", "");
        ((EditText) full.findViewById(R.id.ed_otp_box)).setText(otp.equals("0000") ? "1111" : "0000");
        full.findViewById(R.id.btn_verify_otp).performClick();
        // getIdentifier returns 0 when no string named E125 exists, and the generic message is
        // then expected.
        int error = app.getResources().getIdentifier("E125", "string", app.getPackageName());
        String message = app.getString(error != 0 ? error : R.string.something_wrong_msg);
        settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // A failed verification leaves the claim link visible.
        assertEquals(View.VISIBLE, full.findViewById(R.id.tv_claim).getVisibility());
    }

    @Test
    public void galleryPickerReturnsOneImageOrSeveral() throws Exception {
        // Only the paths of these files matter; their content is never read.
        File first = File.createTempFile("first", ".jpg");
        File second = File.createTempFile("second", ".jpg");
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach Media.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media(first, second));
        // The single-pick action returns one path in SELECTED_IMAGE_PATH.
        GalleryActivity single = launch(new Intent("ACTION_SINGLE_PICK_ELA").setClass(app, GalleryActivity.class)
                .putExtra("IMAGE_TYPE", "IMAGE"), GalleryActivity.class);
        GridView grid = single.findViewById(R.id.gallery_grid_view);
        // One grid cell per provider row.
        assertEquals(2, grid.getAdapter().getCount());
        // Newest first: the provider lists the oldest first and the picker reverses.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(second.getPath(), shadowOf(single).getResultIntent().getStringExtra("SELECTED_IMAGE_PATH"));

        // The multiple-pick action returns a String array under the same extra.
        GalleryActivity several = launch(new Intent("ACTION_MULTIPLE_PICK_ELA").setClass(app, GalleryActivity.class)
                .putExtra("IMAGE_TYPE", "IMAGE"), GalleryActivity.class);
        grid = several.findViewById(R.id.gallery_grid_view);
        for (int i = 0; i < 2; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            ImageView mark = row.findViewById(R.id.check_box_iv);
            // getCurrent gives the drawable actually drawn, so a change of state is visible.
            android.graphics.drawable.Drawable unpicked = mark.getDrawable().getCurrent();
            // Position and id are both i.
            grid.performItemClick(row, i, i);
            // The mark shows a picked image apart from one not picked.
            assertNotSame(unpicked, mark.getDrawable().getCurrent());
        }
        click(several, R.id.continue_btn);
        // The returned order follows the grid, newest first.
        assertArrayEquals(new String[] {second.getPath(), first.getPath()},
                shadowOf(several).getResultIntent().getStringArrayExtra("SELECTED_IMAGE_PATH"));
    }

    @Test
    public void indexingServiceIndexesTheStoredRows() throws Exception {
        String title = unique("Article ");
        IndexingModel row = new IndexingModel();
        // The link comes from the title's hash, so each unique title gives its own link.
        row.setmLink("http://localhost/articles/" + title.hashCode());
        row.setmTitle(title);
        // The row must be stored before the service runs, since the service indexes stored rows.
        RealmDataStore.saveIndexing(row);
        // create().handleIntent() runs the service's work on this thread with the update-index
        // action.
        Robolectric.buildIntentService(AppIndexingService.class,
                new Intent("com.google.firebase.appindexing.UPDATE_INDEX")).create().handleIntent();
        // The index lives in the indexing service on a phone; here it is the stand-in's set, read directly.
        java.lang.reflect.Field index = FirebaseAppIndex.class.getDeclaredField("index");
        // The field is private, so setAccessible is needed before reading it.
        index.setAccessible(true);
        String indexed = String.valueOf(index.get(FirebaseAppIndex.getInstance()));
        // The failure message is the whole index dump, and the index must hold both the title as
        // name and the link.
        assertTrue(indexed, indexed.contains("name=" + title) && indexed.contains(row.getmLink()));
    }

    @Test
    public void installReferrerIsStoredAndTheNextStartSendsIt() {
        String referrer = "utm_source=" + unique("partner") + "&utm_medium=cpc";
        // Addressed to the app's own package so the app's receiver gets it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        settle();
        try {
            launch(Splash.class);
            // The next start goes from Splash to PreLaunchScreen, and the newest recorded install
            // request must carry the referrer.
            next(PreLaunchScreen.class);
            List<JsonObject> installs = server.recorded("install");
            assertEquals(referrer, installs.get(installs.size() - 1).get("registration_url").getAsString());
        } finally {
            // The static field is cleared even when an assertion fails.
            TrackingReceiver.referrer = null;
        }
    }

    @Test
    public void campaignInstallSendsItsPostbackWhenAUserWithoutProfileSignsIn() {
        String referrer = "AppMon" + unique("click");
        // Set directly on the static field instead of through a broadcast.
        TrackingReceiver.referrer = referrer;
        try {
            SignInScreen signIn = launch(new Intent(app, SignInScreen.class).putExtra("SIGN_IN_PATH", "USER_SIGNIN"),
                    SignInScreen.class);
            click(signIn, R.id.btn_google);
            // The captured intent is needed to hand the sign-in result back to the screen.
            Intent google = shadowOf(app).getNextStartedActivity();
            // The account was made on another phone and has no health profile yet; Google's id follows the email.
            String email = unique("g") + "@example.com";
            JsonObject account = new JsonObject();
            // Masking with Long.MAX_VALUE clears the sign bit, so the id is non-negative.
            account.addProperty("googleId", Long.toString(java.util.UUID.nameUUIDFromBytes(email.getBytes())
                    .getMostSignificantBits() & Long.MAX_VALUE));
            account.addProperty("email", email);
            // The server account exists with no profile before the app signs in.
            api("login_user_via_google", account, null, null);
            // Delivers the result as if the Google sign-in activity returned this name and email.
            shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, new Intent()
                    .putExtra(SignInHubActivity.EXTRA_NAME, "New User").putExtra(SignInHubActivity.EXTRA_EMAIL, email));
            settle();
            // A user without a profile goes on to goal selection.
            next(GoalSelectionQuestion.class);
            List<JsonObject> postbacks = server.recorded("postback");
            // The newest recorded postback must carry the referrer as its clickid.
            assertEquals(referrer, postbacks.get(postbacks.size() - 1).get("clickid").getAsString());
        } finally {
            TrackingReceiver.referrer = null;
        }
    }

    /** Signs friends up with the user's code, then opens the referral screen from its notification. */
    private View openReferral(UserConstantData me, int friends) {
        // The code is read from the server, so the friends sign up with the user's real code.
        String code = userData(me).get("referral_code").getAsString();
        for (int i = 0; i < friends; i++) {
            // Each call signs up one new friend with that code.
            PremiumJobsTest.account(code);
        }
        ActivityController<NewHome> home = Robolectric.buildActivity(NewHome.class).setup();
        settle();
        // The invite_friends type makes home show the referral screen.
        home.newIntent(new Intent(app, NewHome.class).putExtra("type", "invite_friends"));
        settle();
        // Throws if the fragment is not attached.
        return PremiumJobsTest.fragment(home.get(), InviteFriendsFragment.class).getView();
    }

    /** Claim, then the mobile number with its country code, then send: the server texts an OTP. */
    private void requestOtp(View screen, String mobile) {
        // Claim comes first; the country code, number and send follow in that order.
        screen.findViewById(R.id.tv_claim).performClick();
        Spinner codes = screen.findViewById(R.id.country_code_spinner);
        codes.setSelection(java.util.Arrays.asList(app.getResources().getStringArray(R.array.country_code_arr))
                .indexOf("+91"));
        ((EditText) screen.findViewById(R.id.et_enter_mobile)).setText(mobile.substring(3));
        screen.findViewById(R.id.btn_send_otp).performClick();
        // Waits until the server has texted the number.
        settleUntil(() -> !server.smsTo(mobile).isEmpty());
    }

    /** The app's tasks share one background queue that earlier screens may still hold: settles until it is done. */
    private void settleUntil(java.util.function.BooleanSupplier done) {
        // Settles at most 20 times and stops early once the condition holds.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            settle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    private static JsonObject userData(UserConstantData user) {
        return api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The device's media store holding the given image files, oldest first. */
    private static class Media extends ContentProvider {
        /**
         * Images in the order given, oldest first.
         */
        private final File[] images;

        Media(File... images) {
            this.images = images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images.length; i++) {
                // A row puts the path first when DATA is the first column asked for, otherwise the
                // id; ids start at 1, and the projection must have two columns.
                cursor.addRow(projection[0].equals(MediaStore.Images.Media.DATA)
                        ? new Object[] {images[i].getPath(), i + 1} : new Object[] {i + 1, images[i].getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns null, and delete and update return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
