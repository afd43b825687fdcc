/*
 * Tests the notifications list and Firebase pushes. The first test builds notifications on the
 * server by having fresh users reply to a private account's post and follow it. It then acts on
 * the list's rows and checks the server afterwards. push hands a data message to
 * MyFirebaseMessagingService and returns the saved intent of the single new notification, which
 * the tests launch to see where a tap leads. The helpers fields, row and swipe build request JSON,
 * lay out the list so its rows exist, and call the fragment's private swipe callback.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.services.MyFirebaseInstanceIDService;
import com.valmerel.android.services.MyFirebaseMessagingService;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.fragments.NotificationsFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.ui.fragments.community.chat.MyChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notifications list and pushes. */
public class NotificationJobsTest extends AppTestCase {

    @Test
    public void notificationsOpenTheirTargetsAnswerRequestsAndAreDeleted() {
        UserConstantData owner = signIn(trackingProfile());
        // A private account turns each follow into a request that the owner must accept or reject.
        api("set_user_settings", fields("is_account_private", "true"), owner.getMemberRef(), owner.getAuthToken());
        String post = CommunityJobsTest.post(owner, "57f78984f25ea2467ac73aa6", unique("Mine "));
        // A second fresh user replies to the owner's post, giving the post notification.
        CommunityJobsTest.reply(signIn(trackingProfile()), post, "An answer");
        // Two more fresh users follow the owner, giving two follow requests. follow returns the
        // follower, so each can be kept.
        UserConstantData accepted = follow(signIn(trackingProfile()), owner);
        UserConstantData rejected = follow(signIn(trackingProfile()), owner);

        // The signIn calls above made other users current, so the owner's session is restored
        // before Home launches.
        refreshSession(owner);
        NewHome home = launch(NewHome.class);
        shadowOf(home).clickMenuItem(R.id.iv_notification);
        settle();
        NotificationsFragment list = null;
        // The loop keeps the last NotificationsFragment among the activity's fragments.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsFragment) {
                list = (NotificationsFragment) f;
            }
        }
        RecyclerView rows = list.getView().findViewById(R.id.rv_notification);
        // Three rows: the reply notification and the two follow requests.
        assertEquals(3, rows.getAdapter().getItemCount());
        // A follow request's row opens the requester's profile, as the server holds it, over Home.
        row(rows, 1).findViewById(R.id.rl_notification_root).performClick();
        settle();
        View profile = home.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(accepted.getName(), ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
        // Accepting row 1 drops that row, which moves the rejected user's request to row 0 for the
        // No tap. After both, only the reply row is left.
        row(rows, 1).findViewById(R.id.notification_click_yes_action).performClick();
        settle();
        row(rows, 0).findViewById(R.id.notification_click_no_action).performClick();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // The server must list the accepted user as a follower, and list the rejected user neither
        // as a follower nor as a pending request.
        String stored = api("get_user_followers", fields("id", owner.getMemberRef()), owner.getMemberRef(), owner.getAuthToken()).toString();
        assertTrue(stored.contains(accepted.getMemberRef()));
        assertFalse(stored.contains(rejected.getMemberRef()));
        assertFalse(api("member_pending_requests", new JsonObject(), owner.getMemberRef(), owner.getAuthToken())
                .toString().contains(rejected.getMemberRef()));
        assertFalse(api("get_notifications", new JsonObject(), owner.getMemberRef(), owner.getAuthToken()).toString()
                .contains("follower_request"));

        // The remaining row is the post reply, so it shows no request controls, and a tap opens
        // the post in the community screen.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.rl_pending_request).getVisibility());
        row(rows, 0).performClick();
        CommunityBaseActivity community = next(CommunityBaseActivity.class);
        PostDetailFragment detail = (PostDetailFragment) CommunityJobsTest.top(community);
        assertTrue(((TextView) detail.getView().findViewById(R.id.desc_tv)).getText().toString().startsWith("Mine "));

        // Swiping removes the notification on the server too, so no post_detail entry is left.
        swipe(list, rows.findViewHolderForAdapterPosition(0));
        settle();
        assertFalse(api("get_notifications", new JsonObject(), owner.getMemberRef(), owner.getAuthToken()).toString()
                .contains("post_detail"));
    }

    @Test
    public void pushesShowNotificationsWhoseTapOpensThePostOrTheChatAndANewTokenIsSent() {
        UserConstantData user = signIn(trackingProfile());
        // Refreshing the token must store it under FCM_TOKEN. Launching Home then sends it to the
        // server as firebaseToken.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("FCM_TOKEN", ""));
        launch(NewHome.class);
        assertEquals(token, api("get_user_data_api", new JsonObject(), user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").get("firebaseToken").getAsString());

        String post = CommunityJobsTest.post(user, "57f78984f25ea2467ac73aa6", unique("Pushed "));
        JsonObject data = fields("type", "post_detail", "click_action", "post_detail", "id", post, "title", "New reply",
                "message", "Someone replied to your post", "image", "", "timestamp", "2024-01-01 10:00:00");
        // The post_detail push must open the community screen with this post's detail on top,
        // which is checked further down.
        CommunityBaseActivity community = launch(push(data), CommunityBaseActivity.class);
        // A notifications push starts Home afresh on the list of what the server holds: here the reply to the post.
        CommunityJobsTest.reply(signIn(trackingProfile()), post, "An answer");
        refreshSession(user);
        // The notification_screen push opens Home with the notifications list as its content.
        data = fields("type", "notification_screen", "click_action", "notification_screen", "id", "", "title", "News",
                "message", "Someone replied to your post", "image", "", "timestamp", "2024-01-01 10:00:00");
        Fragment list = launch(push(data), NewHome.class).getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A push without an image still shows its notification.
        data.remove("image");
        // push itself fails unless exactly one new notification is shown, so this checks that a
        // push without an image still notifies.
        push(data);
        // The list holds what the server has, the one reply, and a push adds no row to it.
        assertEquals(1, ((RecyclerView) list.getView().findViewById(R.id.rv_notification)).getAdapter().getItemCount());
        View detail = CommunityJobsTest.top(community).getView();
        assertTrue(((TextView) detail.findViewById(R.id.desc_tv)).getText().toString().startsWith("Pushed "));

        // No chat is on screen now (an earlier test may have left its flag set).
        ElaApp.setSessionFlag(false);
        // The user field is a JSON string inside the data. A unique chat id keeps this chat apart
        // from those of other runs.
        data = fields("type", "ela_chat", "title", "Friend", "text", "Hi there", "timestamp", "1700000000",
                "user", "{\"id\":\"f1\",\"name\":\"Friend\",\"chat_id\":\"" + unique("chat") + "\"}");
        community = launch(push(data), CommunityBaseActivity.class);
        Fragment chat = community.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(chat instanceof MyChatFragment);
        assertEquals("Friend", ((android.support.v7.widget.Toolbar) chat.getView().findViewById(R.id.toolbar)).getTitle());
    }

    // ---- helpers ----

    /** Delivers a push with the given data to the messaging service and returns what a tap on its notification starts. */
    private Intent push(JsonObject data) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes a snapshot of the notifications shown before, so only those added by this message
        // are counted.
        java.util.List<Notification> before = shadowOf(manager).getAllNotifications();
        Bundle message = new Bundle();
        message.putString("from", "server");
        // The whole data object is passed as one JSON string under the "data" key of the message
        // bundle.
        message.putString("data", data.toString());
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        java.util.List<Notification> shown = new java.util.ArrayList<>(shadowOf(manager).getAllNotifications());
        shown.removeAll(before);
        // Exactly one new notification must appear. None or several fails here with this message.
        assertEquals("no notification shown", 1, shown.size());
        // The saved intent is what the notification's PendingIntent would start on a tap.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    private static UserConstantData follow(UserConstantData user, UserConstantData whom) {
        api("follow_user", fields("id", whom.getMemberRef()), user.getMemberRef(), user.getAuthToken());
        return user;
    }

    /**
     * Takes alternating keys and values. An odd count of arguments throws
     * ArrayIndexOutOfBoundsException on pairs[i + 1], and a repeated key keeps its last value.
     */
    private static JsonObject fields(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1000 by 1000 makes it bind the view holders that
        // fit. A row outside that area has no holder, and the call fails with a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Delivers a left swipe of the row to the list's swipe handler, as ItemTouchHelper does at the end of a gesture. */
    private static void swipe(NotificationsFragment list, RecyclerView.ViewHolder row) {
        try {
            // Reads the private swipeCallback field by name. If the field is renamed or retyped,
            // the reflective call fails and is rethrown as an IllegalStateException.
            java.lang.reflect.Field handler = NotificationsFragment.class.getDeclaredField("swipeCallback");
            handler.setAccessible(true);
            ((ItemTouchHelper.Callback) handler.get(list)).onSwiped(row, ItemTouchHelper.LEFT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newFollowerRowOpensTheFollowersProfile() {
        UserConstantData fan = signIn(trackingProfile());
        String nick = unique("Fan");
        api("edit_user_profile", fields("nick_name", nick), fan.getMemberRef(), fan.getAuthToken());
        // The followed user is signed in last, so the profile screen opened next, and its
        // notifications, belong to them.
        follow(fan, signIn(trackingProfile()));
        com.valmerel.android.ui.activities.profile.ProfileBaseActivity profiles =
                launch(com.valmerel.android.ui.activities.profile.ProfileBaseActivity.class);
        click(profiles, R.id.tv_my_notifications);
        Fragment list = profiles.getSupportFragmentManager().findFragmentById(R.id.content);
        // The only notification is the new follower. Its row must open the fan's profile, showing
        // the nick name set above.
        row(list.getView().findViewById(R.id.rv_notification), 0).performClick();
        settle();
        View profile = profiles.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(nick, ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
