/*
 * Robolectric tests for buying premium, the premium benefits screen, the premium upsells and the
 * partner invitation, each checking what the views show and what the server reports through
 * api(...). Each test first builds server state: it signs in a tracking profile, may mark it paid,
 * and may create a second account with account(null) and an invitation with invite. It then
 * launches a screen, clicks, and calls settle() so queued work finishes before views or the server
 * are read again. partner and userData read a user's "data" object under that user's own session.
 * account and fragment are package-visible and are reused by PremiumSystemJobsTest.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.ElaPremiumPopUp;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.SignInScreen;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.ui.fragments.dashboard.PremiumFeature;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Buying premium, its benefits, the upsells and the partner invitation. */
public class PremiumJobsTest extends AppTestCase {

    @Test
    public void purchaseScreenShowsTheServersPlansAndAPurchaseAnswersUnpaid() {
        // signIn returns the session whose member ref and token later server queries use.
        UserConstantData user = signIn(trackingProfile());
        PurchaseScreen screen = launch(PurchaseScreen.class);
        // contains, not equals, so text around the figure, such as a currency sign, does not
        // matter.
        assertTrue(text(screen, R.id.tv_plan_a_amount).contains("4.99"));
        assertTrue(text(screen, R.id.tv_plan_b_amount).contains("12.99"));
        assertEquals("6 Months", text(screen, R.id.tv_plan_c_duration));
        // No store on this device: the screen says so, and the plan tapped starts no purchase.
        assertEquals(app.getString(R.string.play_store_update_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString());
        // With the no-store dialog up, the tap starts no activity and leaves the screen open, and
        // neither the local flag nor the server flag turns true.
        click(screen, R.id.ll_premium_two);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The default false covers both an unset key and a stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IS_PREMIUM_USER", false));
        assertFalse(userData(user).get("is_premium").getAsBoolean());
    }

    @Test
    public void signedOutBuyerSeesThePlansAndNoPurchaseReachesThePremiumSignUp() {
        // No signIn here, so the screen runs signed out.
        PurchaseScreen screen = launch(PurchaseScreen.class);
        assertTrue(text(screen, R.id.tv_plan_a_amount).contains("4.99"));
        click(screen, R.id.ll_premium_one);
        // Only a paid purchase stores one for the sign-up and opens the sign-in screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The empty default means the key is absent or empty; a stored purchase would make it
        // non-empty.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("PURCHASE_PREMIUM_SIGN_UP", ""));
        // The sign-in screen is launched directly on the premium sign-up path, to check that
        // path's Google button text and visible subhead.
        SignInScreen signIn = launch(new Intent(app, SignInScreen.class).putExtra("SIGN_IN_PATH",
                "USER_PREMIUM_SIGN_UP"), SignInScreen.class);
        assertEquals(app.getString(R.string.continue_with_google), text(signIn, R.id.btn_google));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_subhead_sign_in).getVisibility());
    }

    @Test
    public void premiumUserSeesTheBenefitsAndItsShortcutOpensThePartnerInvitation() {
        UserConstantData user = signIn(trackingProfile());
        // No purchase can be paid here, so the test posts a paid one as the store would have reported it.
        paidPremium(user);
        // A second account with no referral code, created under its own session.
        UserConstantData partner = account(null);
        JsonObject accept = new JsonObject();
        // invite returns the relationship id, and the user accepts it with connect_partner under
        // its own session, so both are connected before home opens.
        accept.addProperty("relationship_id", invite(partner, user));
        api("connect_partner", accept, user.getMemberRef(), user.getAuthToken());
        NewHome home = launch(NewHome.class);
        click(home, R.id.tv_home_premium);
        // For a paid user the premium tap attaches the benefits fragment to home.
        PremiumFeature benefits = fragment(home, PremiumFeature.class);
        // Checks only that the chat note begins with the digit 3.
        assertTrue(((TextView) benefits.getView().findViewById(R.id.tv_chat_note)).getText().toString()
                .startsWith("3"));
        assertEquals(View.VISIBLE, benefits.getView().findViewById(R.id.cv_premium_call).getVisibility());
        benefits.getView().findViewById(R.id.btn_invite).performClick();
        settle();
        // Exactly one child fragment, the invitation screen nested inside the benefits fragment.
        assertEquals(1, benefits.getChildFragmentManager().getFragments().size());
        View screen = benefits.getChildFragmentManager().getFragments().get(0).getView();
        // The partner's name on screen shows that the connection made above was loaded.
        assertEquals(partner.getName(), ((TextView) screen.findViewById(R.id.invite_name_tv)).getText().toString());
        // Disconnecting ends the partnership on the server and takes the partner's name off the screen.
        screen.findViewById(R.id.disinvite_partner_btn).performClick();
        settle();
        assertFalse(partner(user).get("hasPartner").getAsBoolean());
        // After disconnecting, only the invite button remains shown; accept and cancel stay
        // hidden.
        assertFalse(screen.findViewById(R.id.invite_name_tv).isShown());
        assertTrue(screen.findViewById(R.id.invite_partner_btn).isShown());
        assertFalse(screen.findViewById(R.id.accept_invite_btn).isShown());
        assertFalse(screen.findViewById(R.id.cancel_invite_btn).isShown());
    }

    @Test
    public void invitationSentFromProfileIsCancelled() {
        // paidPremium returns the user it was given, so the calls chain.
        UserConstantData user = paidPremium(signIn(trackingProfile()));
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_invite_partner);
        View screen = fragment(profile, InvitePartnerFragment.class).getView();
        screen.findViewById(R.id.invite_partner_btn).performClick();
        // The invite button opens a dialog, and getLatestDialog returns the one shown most
        // recently.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.country_code_spinner)).setSelection(java.util.Arrays.asList(
                app.getResources().getStringArray(R.array.country_code_arr)).indexOf("+91"));
        ((TextView) dialog.findViewById(R.id.et_partner_mobile)).setText("98" + String.valueOf(System.nanoTime()).substring(0, 8));
        ((TextView) dialog.findViewById(R.id.et_partner_mail)).setText(unique("partner") + "@example.com");
        dialog.findViewById(R.id.invite_dialog_btn).performClick();
        settle();
        // hasPendingRelation_mine shows the user sent a pending invitation.
        assertTrue(partner(user).get("hasPendingRelation_mine").getAsBoolean());
        screen.findViewById(R.id.cancel_invite_btn).performClick();
        settle();
        // After cancelling, the server has no pending relation, the cancel button is gone and
        // invite is enabled again.
        assertFalse(partner(user).get("hasPendingRelation").getAsBoolean());
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_invite_btn).getVisibility());
        assertTrue(screen.findViewById(R.id.invite_partner_btn).isEnabled());
    }

    @Test
    public void nonPremiumUserIsSentToThePurchaseScreenInsteadOfTheBenefits() {
        signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        click(home, R.id.tv_home_premium);
        // The premium tap opens the purchase screen, and no benefits fragment is attached.
        next(PurchaseScreen.class);
        assertNull(fragment(home, PremiumFeature.class));
    }

    @Test
    public void premiumPopupFromANotificationShowsTheServersOfferAndLeadsToThePlans() {
        signIn(trackingProfile());
        // Launched with type premium_popup, as a notification tap would launch it.
        ElaPremiumPopUp popup = launch(new Intent(app, ElaPremiumPopUp.class).putExtra("type", "premium_popup"),
                ElaPremiumPopUp.class);
        assertEquals("Premium", text(popup, R.id.tv_p_head));
        // The list holds exactly three offer items.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) popup.findViewById(R.id.rv_premium_list))
                .getAdapter().getItemCount());
        click(popup, R.id.btn_more_premium);
        next(PurchaseScreen.class);
    }

    @Test
    public void nonPremiumUserMeetsTheUpsellInsteadOfThePartnerInvitation() {
        UserConstantData user = signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        InvitePartnerFragment invite = new InvitePartnerFragment();
        // The invitation fragment is added straight to home's content view, with no menu tap.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, invite).commit();
        settle();
        invite.getView().findViewById(R.id.invite_partner_btn).performClick();
        settle();
        AlertDialog upsell = ShadowAlertDialog.getLatestAlertDialog();
        // The upsell text is the fifth entry (index 4) of premium_popup_texts.
        assertEquals(app.getResources().getStringArray(R.array.premium_popup_texts)[4],
                shadowOf(upsell).getMessage().toString());
        // One upsell raises popup_count from its unset default of 0 to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("popup_count", 0));
        upsell.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(PurchaseScreen.class);
        // After the upsell the server holds no pending invitation, so the tap sent none.
        assertFalse(api("partner_invitation_details", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("hasPendingRelation").getAsBoolean());
    }

    @Test
    public void invitedPartnerAcceptsFromTheNotificationAndTheScreenShowsTheConnection() {
        // The inviter account exists before this device signs in.
        UserConstantData inviter = account(null);
        UserConstantData me = signIn(trackingProfile());
        String relation = invite(inviter, me);
        // The notification carries the relation id, and the screen shows a dialog with accept and
        // reject.
        InvitePartnerFragment screen = openInvitation(relation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_accept).getVisibility());
        dialog.findViewById(R.id.btn_accept).performClick();
        settle();
        // Both sides now report a partner, and the connected view becomes visible.
        assertTrue(partner(me).get("hasPartner").getAsBoolean());
        assertTrue(partner(inviter).get("hasPartner").getAsBoolean());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.rl_partner_connect).getVisibility());
    }

    @Test
    public void invitedPartnerRejectsAndThePendingInvitationIsGone() {
        UserConstantData inviter = account(null);
        UserConstantData me = signIn(trackingProfile());
        String relation = invite(inviter, me);
        InvitePartnerFragment screen = openInvitation(relation);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reject).performClick();
        settle();
        // Rejecting clears the inviter's pending relation and leaves the invitee unpartnered.
        assertFalse(partner(inviter).get("hasPendingRelation").getAsBoolean());
        assertFalse(partner(me).get("hasPartner").getAsBoolean());
        Button inviteButton = screen.getView().findViewById(R.id.invite_partner_btn);
        // The invite button goes back to its invite text and is enabled again.
        assertEquals(app.getString(R.string.invite_btn_text_invi), inviteButton.getText().toString());
        assertTrue(inviteButton.isEnabled());
    }

    /** Opens the home screen and delivers the partner invitation's notification to it, as a tap on it does. */
    private InvitePartnerFragment openInvitation(String relation) {
        // setup() takes the activity to resumed, and settle lets startup work finish, so the
        // intent below reaches a running activity through newIntent.
        ActivityController<NewHome> home = Robolectric.buildActivity(NewHome.class).setup();
        settle();
        // The extras match the member-invitation notification: type, message and relationship id.
        home.newIntent(new Intent(app, NewHome.class).putExtra("type", "Member_invitation")
                .putExtra("msg", "You are invited to share cycles").putExtra("id", relation));
        settle();
        // Returns null if no InvitePartnerFragment is attached at the top level.
        return fragment(home.get(), InvitePartnerFragment.class);
    }

    /** The inviter, on another phone, invites this user's email; returns the invitation's id. */
    private String invite(UserConstantData inviter, UserConstantData invitee) {
        JsonObject request = new JsonObject();
        request.addProperty("email", invitee.getEmail());
        // nanoTime mod 10^10 gives up to ten digits without zero padding, e.g. 123456789012345
        // gives "+446789012345".
        request.addProperty("mobile", "+44" + (System.nanoTime() % 10_000_000_000L));
        // The invitation is posted under the inviter's session.
        api("partner_inviti", request, inviter.getMemberRef(), inviter.getAuthToken());
        // The id is read from the invitee's own details, so the invitee account must exist first.
        return partner(invitee).get("relationship_id").getAsString();
    }

    private static JsonObject partner(UserConstantData user) {
        return api("partner_invitation_details", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
    }

    private static JsonObject userData(UserConstantData user) {
        return api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data");
    }

    /** An account signed up on another phone (its session is not this device's). */
    static UserConstantData account(String referralCode) {
        JsonObject login = new JsonObject();
        // unique("g") makes a fresh Google id, and the email and name are derived from it.
        String googleId = unique("g");
        login.addProperty("googleId", googleId);
        login.addProperty("email", googleId + "@example.com");
        login.addProperty("name", "Other " + googleId);
        // A null code is stored by Gson as a JSON null.
        login.addProperty("referral_code", referralCode);
        // Logs in with no member ref or token and maps the response's "data" object to
        // UserConstantData.
        return new com.google.gson.Gson().fromJson(api("login_user_via_google", login, null, null).get("data"),
                UserConstantData.class);
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        // Only top-level fragments are searched; the first fragment of the given type wins, and
        // child fragments are not visited.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
