/*
 * Drives the community screens end to end under Robolectric and checks each outcome by calling the
 * server API as the member it concerns. Members are set up with member() or premiumMember(), which
 * save profile or plan changes through api() and return refreshSession's result. A test acts as
 * the member set up last, and calls refreshSession again before a launch when the next steps
 * belong to another member. UI steps go through press(), yes(), chatMenu(), tab() and row(). Most
 * checks read raw JSON strings from followers(), friends() or notifications() and look in them for
 * member refs or flags.
 */
package com.valmerel.android.jobs;

import static com.valmerel.android.jobs.CommunityJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.community.CommunitySettings;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.ui.fragments.community.chat.MyChatFragment;
import com.valmerel.android.ui.fragments.community.chat.PendingRequestFragment;
import com.valmerel.android.ui.fragments.community.userprofile.FollowersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Community profiles, follows, friend requests, discovery, pending requests and settings. */
public class CommunityPeopleJobsTest extends AppTestCase {

    @Test
    public void profileOpensFromAPostAndTheAuthorIsFollowed() {
        UserConstantData author = member("Author");
        // The post is created for the author, and the string it returns becomes the id extra of
        // the post_detail launch below.
        String post = CommunityJobsTest.post(author, "57f78984f25ea2467ac73aa6", unique("Hello "));
        // Created after the author, so the reader is the member who opens the post and follows.
        UserConstantData reader = member("Reader");
        CommunityBaseActivity community = launch(new Intent(app, CommunityBaseActivity.class)
                .putExtra("type", "post_detail").putExtra("id", post), CommunityBaseActivity.class);
        press(top(community), R.id.profile_iv);
        UserProfileFragment profile = (UserProfileFragment) top(community);
        // nick() reads the nickname back from the server profile, so the header is checked against
        // stored data and not against the prefix.
        assertEquals(nick(author), ((TextView) profile.getView().findViewById(R.id.tv_nick_name)).getText().toString());

        // On another member's profile, btn_edit_profile acts as the follow button, as the
        // followers check after it shows.
        press(profile, R.id.btn_edit_profile);
        assertTrue(followers(author, reader).contains(reader.getMemberRef()));
    }

    @Test
    public void friendRequestBetweenTwoFreeMembersLeadsToThePurchaseScreen() {
        UserConstantData other = member("Free");
        // A second free member is created so that the acting member also has no plan, which makes
        // the chat button ask to befriend.
        member("AlsoFree");
        UserProfileFragment profile = openProfile(other);
        press(profile, R.id.btn_chat);
        assertEquals(app.getString(R.string.discover_befriend), shownMessage());
        yes();
        // Confirming as a free member opens PurchaseScreen instead of sending a request.
        assertEquals(PurchaseScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JsonObject pending = api("member_pending_requests", new JsonObject(), other.getMemberRef(), other.getAuthToken());
        // With no friendship_id in the other member's pending requests, no request was sent when
        // the purchase screen opened.
        assertFalse(pending.toString().contains("friendship_id"));
    }

    @Test
    public void privateAccountIsAskedAndAcceptsFromPendingRequests() {
        UserConstantData owner = member("Private");
        // The owner is made private before the asker exists, so the asker's follow becomes a
        // request.
        setting(owner, "is_account_private", true);
        UserConstantData asker = member("Asker");
        UserProfileFragment profile = openProfile(owner);
        press(profile, R.id.btn_edit_profile);
        // Asked as the owner; the asker is not yet a follower, and the button text shows that a
        // request is pending.
        assertFalse(followers(owner, owner).contains(asker.getMemberRef()));
        assertEquals(app.getString(R.string.following_req),
                ((TextView) profile.getView().findViewById(R.id.btn_edit_profile)).getText().toString());

        // The steps that follow act as the owner, who has the pending request.
        refreshSession(owner);
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_my_profile);
        settle();
        shadowOf(community).clickMenuItem(R.id.pending);
        settle();
        // tab() finds the follow-requests page inside the pending-requests screen.
        Fragment requests = tab(community, PendingRequestFragment.FollowFragment.class);
        // Exactly one row, the asker's request; accepting row 0 below then makes the asker a
        // follower.
        assertEquals(1, ((RecyclerView) requests.getView().findViewById(R.id.rv_profile_posts)).getAdapter().getItemCount());
        row(requests, 0).findViewById(R.id.btn_accept).performClick();
        settle();
        assertTrue(followers(owner, owner).contains(asker.getMemberRef()));
    }

    @Test
    public void discoverListsNewMembersAndSettingsAreSaved() {
        UserConstantData other = member("Discoverable");
        UserConstantData user = member("Explorer");
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_my_profile);
        settle();
        shadowOf(community).clickMenuItem(R.id.community_settings);
        // next() takes the settings activity that the menu item started.
        CommunitySettings settings = next(CommunitySettings.class);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentByTag("COMMUNITY_SETTINGS");
        SwitchPreference privacy = (SwitchPreference) fragment.findPreference("pref_private");
        // A new member starts with a public account.
        assertFalse(privacy.isChecked());
        // A tap turns the switch and then tells its click listener.
        privacy.setChecked(true);
        privacy.getOnPreferenceClickListener().onPreferenceClick(privacy);
        settle();
        // The flag is read from the server as the acting member, so the switch click must have
        // saved it.
        assertTrue(api("get_user_settings", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("is_account_private").getAsBoolean());
        shadowOf(community).clickMenuItem(R.id.community_discover);
        settle();
        // Discover uses the same list id as the other lists; only a count above zero is checked,
        // not which members are listed.
        RecyclerView people = top(community).getView().findViewById(R.id.rv_profile_posts);
        assertTrue(people.getAdapter().getItemCount() > 0);
        assertTrue(other != null);

    }

    @Test
    public void friendsChatAndTheChatIsListedForBoth() {
        UserConstantData friend = member("Friend");
        // Premium, so that the chat steps are not stopped by the purchase prompt.
        UserConstantData user = premiumMember("Chatter");
        JsonObject invite = new JsonObject();
        invite.addProperty("id", friend.getMemberRef());
        // The data object that invite_friend returns is posted unchanged as the accept_friend
        // body, signed as the friend, which makes the two members friends without the UI.
        JsonObject accept = api("invite_friend", invite, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data");
        api("accept_friend", accept, friend.getMemberRef(), friend.getAuthToken());

        refreshSession(user);
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_chat);
        settle();
        ((android.support.v4.view.ViewPager) top(community).getView().findViewById(R.id.container)).setCurrentItem(1);
        settle();
        row(tab(community, ChatHomeFragment.ContactFragment.class), 0).performClick();
        settle();
        say((MyChatFragment) top(community), "Hi there");

        // The same chat is now opened as the friend to check the other side.
        refreshSession(friend);
        community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_chat);
        settle();
        View recent = row(tab(community, ChatHomeFragment.ChatFragment.class), 0);
        assertEquals("Hi there", ((TextView) recent.findViewById(R.id.tv_chat_msg)).getText().toString());
        // One unsent-to-read message gives an unread count of 1 on the friend's recent-chat row.
        assertEquals("1", ((TextView) recent.findViewById(R.id.tv_count)).getText().toString());
        recent.performClick();
        settle();
        MyChatFragment chat = (MyChatFragment) top(community);
        assertEquals(1, ((RecyclerView) chat.getView().findViewById(R.id.rv_chat)).getAdapter().getItemCount());
        say(chat, "Hello back");
        // The thread grows from 1 to 2 messages once the reply is sent.
        assertEquals(2, ((RecyclerView) chat.getView().findViewById(R.id.rv_chat)).getAdapter().getItemCount());
    }

    @Test
    public void friendRequestsAreCancelledAcceptedRejectedAndUnfriended() {
        UserConstantData accepter = member("Accepter");
        UserConstantData rejecter = member("Rejecter");
        // Set up last and premium, so the sender is the acting member and its friend requests go
        // through.
        UserConstantData sender = premiumMember("Sender");
        UserProfileFragment profile = openProfile(accepter);
        press(profile, R.id.btn_chat);
        yes();
        // A sent request shows in the accepter's friends list as pending.
        assertTrue(friends(accepter).contains("\"is_pending\":true"));
        chatMenu(profile, R.id.cancel_req);
        // offered() counts the visible items of the same popup that chatMenu just used.
        assertEquals("a request I sent offers only its cancel", 1, offered());
        assertFalse(friends(accepter).contains(sender.getMemberRef()));
        // The request is sent again to the accepter and then to the rejecter, so each has one to
        // answer.
        press(profile, R.id.btn_chat);
        yes();
        profile = openProfile(rejecter);
        press(profile, R.id.btn_chat);
        yes();

        // Acting as the rejecter, the request is refused from the sender's profile.
        refreshSession(rejecter);
        chatMenu(openProfile(sender), R.id.reject_req);
        assertFalse(friends(rejecter).contains(sender.getMemberRef()));

        // Acting as the accepter, the request is accepted from the sender's profile.
        refreshSession(accepter);
        profile = openProfile(sender);
        chatMenu(profile, R.id.accept_req);
        assertTrue(friends(accepter).contains("\"is_a_friend\":true"));
        JsonObject search = new JsonObject();
        search.addProperty("text", nick(sender));
        assertTrue("a friend's search row offers no request to cancel", api("search_user", search,
                accepter.getMemberRef(), accepter.getAuthToken()).toString().contains("\"friendship_id\":\"\""));
        // After both answers, neither member still has a friend_request notification.
        assertFalse((notifications(accepter) + notifications(rejecter)).contains("friend_request"));
        // Between friends the chat button shows the chat label, and its menu offers unfriend.
        assertEquals(app.getString(R.string.chat_tag), ((TextView) profile.getView().findViewById(R.id.btn_chat)).getText());
        chatMenu(profile, R.id.unfriend);
        assertFalse(friends(accepter).contains(sender.getMemberRef()));
    }

    @Test
    public void usersAreSearchedByNicknameFollowedAndUnfollowed() {
        UserConstantData other = member("Findme");
        UserConstantData next = member("Nextfound");
        // Set up last, so the seeker is the acting member who searches and follows.
        UserConstantData user = member("Seeker");
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_my_profile);
        settle();
        shadowOf(community).clickMenuItem(R.id.community_discover);
        settle();
        shadowOf(community).clickMenuItem(R.id.discover_search);
        settle();
        View search = top(community).getView();
        ((TextView) search.findViewById(R.id.et_search_box)).setText(nick(other));
        settle();
        RecyclerView found = search.findViewById(R.id.rv_user_list);
        assertEquals(1, found.getAdapter().getItemCount());
        // A RecyclerView creates view holders only for laid-out rows, so measure and layout run
        // before row 0 is read.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        View follow = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_follow);
        // The first click follows, and the second asks to unfollow and is confirmed by yes().
        follow.performClick();
        settle();
        assertTrue(followers(other, user).contains(user.getMemberRef()));
        follow.performClick();
        yes();
        assertFalse(followers(other, user).contains(user.getMemberRef()));
        // Both members are free, so the row's chat button asks to befriend, as on the profile.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_chat).performClick();
        assertEquals(app.getString(R.string.discover_befriend), shownMessage());

        // The first search's last row asked for its page 2; a new search starts again at page 1.
        ((TextView) search.findViewById(R.id.et_search_box)).setText(nick(next));
        settle();
        // Laid out again so that row 0 holds the new search's first result.
        found.layout(0, 0, 1000, 1000);
        assertEquals(nick(next), ((TextView) found.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void followRequestIsCancelledAFollowerRemovedAndABlockedMemberUnblocked() {
        UserConstantData shy = member("Shy");
        // Private, so the follow below becomes a request that can then be cancelled.
        setting(shy, "is_account_private", true);
        UserConstantData blocked = member("Blocked");
        UserConstantData fan = member("Fan");
        UserConstantData user = member("Acting");
        JsonObject request = new JsonObject();
        request.addProperty("id", user.getMemberRef());
        // The fan follows the acting member, giving that member one follower to remove at the end.
        api("follow_user", request, fan.getMemberRef(), fan.getAuthToken());
        // addProperty on the same key replaces the id, so this request now names the blocked
        // member.
        request.addProperty("id", blocked.getMemberRef());
        api("block_user", request, user.getMemberRef(), user.getAuthToken());

        UserProfileFragment profile = openProfile(shy);
        // The first press sends the follow request, and the second asks to cancel it; yes()
        // confirms.
        press(profile, R.id.btn_edit_profile);
        press(profile, R.id.btn_edit_profile);
        yes();
        assertFalse(api("member_pending_requests", new JsonObject(), shy.getMemberRef(), shy.getAuthToken())
                .toString().contains(user.getMemberRef()));

        profile = openProfile(blocked);
        // On a member the user blocked, btn_edit_profile shows the unblock label.
        assertEquals(app.getString(R.string.unblock_tag),
                ((TextView) profile.getView().findViewById(R.id.btn_edit_profile)).getText().toString());
        press(profile, R.id.btn_edit_profile);
        yes();
        // The request still names the blocked member; a follow succeeding after the unblock shows
        // that the block was lifted.
        request.addProperty("follow", true);
        assertTrue(api("follow_user", request, user.getMemberRef(), user.getAuthToken()).get("status").getAsBoolean());

        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_my_profile);
        settle();
        press(top(community), R.id.ll_followers);
        // Row 0 is the fan, the only follower; its menu removes the follower after confirmation.
        row(tab(community, FollowersFragment.class), 0)
                .findViewById(R.id.iv_menu).performClick();
        yes();
        assertFalse(followers(user, user).contains(fan.getMemberRef()));
    }

    // ---- helpers ----

    /** A member made premium: no purchase can be paid here, so the test posts a paid one as the store would report it. */
    private UserConstantData premiumMember(String prefix) {
        // The member is created first and the plan is posted as that member; the member returned
        // is the result of refreshSession after the plan was saved.
        UserConstantData user = member(prefix);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("plan_id", "5a6000000000000000000002");
        purchase.addProperty("status", "success");
        purchase.addProperty("gateway_order_id", unique("order"));
        purchase.addProperty("gateway_packet", "{\"purchaseState\":0}");
        api("set_premium_plan", purchase, user.getMemberRef(), user.getAuthToken());
        return refreshSession(user);
    }

    /** Opens the friend menu of the profile's chat button, picks the item and confirms. */
    private void chatMenu(UserProfileFragment profile, int item) {
        // The item must be visible before it is clicked; the click goes straight to the popup's
        // listener through its shadow.
        press(profile, R.id.btn_chat);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(item).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        // Each item used here is expected to open a confirmation, which yes() accepts.
        yes();
    }

    /** How many items the friend menu shown last offers. */
    private static int offered() {
        // Items in the menu can be hidden, so only visible ones are counted; for example, four
        // items with only the cancel item visible give 1.
        android.view.Menu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu();
        int shown = 0;
        for (int i = 0; i < menu.size(); i++) {
            shown += menu.getItem(i).isVisible() ? 1 : 0;
        }
        return shown;
    }

    private static String notifications(UserConstantData user) {
        return api("get_notifications", new JsonObject(), user.getMemberRef(), user.getAuthToken()).toString();
    }

    private static String friends(UserConstantData user) {
        // Returned as a string so tests can check for member refs and flags such as is_pending
        // with contains().
        return api("get_user_friends", new JsonObject(), user.getMemberRef(), user.getAuthToken()).toString();
    }

    private void press(Fragment fragment, int id) {
        // settle() follows every click, so later reads see what the click led to.
        fragment.getView().findViewById(id).performClick();
        settle();
    }

    private void say(MyChatFragment chat, String text) {
        ((TextView) chat.getView().findViewById(R.id.msg_input)).setText(text);
        // The text must be in the input before send is pressed.
        press(chat, R.id.btn_send);
    }

    private static Fragment tab(CommunityBaseActivity community, Class<?> type) {
        // The first fragment of the given type wins, looking at each top-level fragment before its
        // children; none gives an AssertionError naming the type.
        for (Fragment f : community.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            // Pager tabs live in their screen's child fragment manager.
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return page;
                }
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static View row(Fragment tab, int position) {
        // Every list read through row() uses the rv_profile_posts id.
        RecyclerView list = tab.getView().findViewById(R.id.rv_profile_posts);
        list.measure(0, 0);
        // Laid out at 1000 by 1000 pixels so holders exist; the position must be a row that fits
        // in that area.
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private UserProfileFragment openProfile(UserConstantData user) {
        // A new community activity is launched for each call, so the fragment returned belongs to
        // that new activity.
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        com.valmerel.android.utilities.AppUtils.openUserProfile(community, user.getMemberRef(), false, false);
        settle();
        return (UserProfileFragment) top(community);
    }

    /** A signed-in member with a community nickname (the first-visit step). */
    private UserConstantData member(String prefix) {
        // signIn creates the account from the tracking questionnaire; the nickname is then saved
        // through the API as that member.
        UserConstantData user = signIn(trackingProfile());
        JsonObject nick = new JsonObject();
        nick.addProperty("nick_name", unique(prefix));
        api("edit_user_profile", nick, user.getMemberRef(), user.getAuthToken());
        return refreshSession(user);
    }

    private static String nick(UserConstantData user) {
        JsonObject profile = api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken());
        JsonObject data = profile.getAsJsonObject("data");
        // The profile may hold the name under either key; nickname is preferred, with nick_name as
        // the fallback.
        return data.has("nickname") ? data.get("nickname").getAsString() : data.get("nick_name").getAsString();
    }

    private static void setting(UserConstantData user, String key, boolean value) {
        JsonObject request = new JsonObject();
        request.addProperty(key, value);
        // The setting is posted as the member it belongs to.
        api("set_user_settings", request, user.getMemberRef(), user.getAuthToken());
    }

    private static String followers(UserConstantData whose, UserConstantData asking) {
        JsonObject request = new JsonObject();
        request.addProperty("id", whose.getMemberRef());
        // The caller chooses whose session asks; the private-account test asks as the owner.
        return api("get_user_followers", request, asking.getMemberRef(), asking.getAuthToken()).toString();
    }

    private void yes() {
        // Settles first so the dialog exists, then presses its positive button and settles again;
        // the latest dialog must be a support AlertDialog.
        settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String shownMessage() {
        // Only reads the latest dialog and leaves it open, so a later yes() answers that same
        // dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
