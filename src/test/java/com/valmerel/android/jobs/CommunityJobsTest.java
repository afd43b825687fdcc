/*
 * Robolectric tests that drive the community screens (feed, post editor, post detail, replies,
 * search, rules and the nickname dialog) through their views and then check the result against the
 * server. Each test signs in a member, seeds posts and replies straight through the server API,
 * launches CommunityBaseActivity, clicks views or menu items, and calls settle before reading the
 * UI. Results are read back through the same API helpers (postDetail, myPosts, hiddenFor, reasons)
 * using the acting member's ref and token. Several screens are reached through static fields
 * (CommunityHomeFragment.viewPager and postGroups, CreatePostFragment.descriptionEditor,
 * CreateReplyFragment.richEditor), so a test can only use them after the owning fragment has been
 * shown.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.fragments.community.CommunityGroupFragment;
import com.valmerel.android.ui.fragments.community.CommunityHomeFragment;
import com.valmerel.android.ui.fragments.community.CreatePostFragment;
import com.valmerel.android.ui.fragments.community.CreateReplyFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The community feed, posts and replies. */
public class CommunityJobsTest extends AppTestCase {

    /** A group no other test posts into. */
    private static final String QUIET_GROUP = "585114b3ed755432cbf38c8b";
    /**
     * Group shared by most tests, so their posts are given unique text or looked up by prefix
     * rather than by position.
     */
    private static final String GROUP = "57f78984f25ea2467ac73aa6";

    @Test
    public void feedShowsGroupTabsAndPagesToTheEnd() {
        UserConstantData user = signIn(trackingProfile());
        // Thirteen posts are seeded so that the group spans more than one page; the assertion
        // below needs the first page to hold fewer than 13 rows.
        for (int i = 0; i < 13; i++) {
            post(user, QUIET_GROUP, "Paging post " + i);
        }
        NewHome home = launch(NewHome.class);
        click(home, R.id.btm_community_ll);
        CommunityBaseActivity community = next(CommunityBaseActivity.class);
        assertTrue(top(community) instanceof CommunityHomeFragment);
        // The pager tab is chosen by the group's index in postGroups, so the pager's tab order
        // must match that list.
        CommunityHomeFragment.viewPager.setCurrentItem(indexOfGroup(QUIET_GROUP));
        settle();
        RecyclerView list = groupList(community);
        // The item count is taken before any scrolling so that it measures only the first page.
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling down, as a finger does, loads the next pages; below the group header the rows show
        // every post once, newest first, across the page boundary.
        java.util.Map<Integer, String> shown = new java.util.TreeMap<>();
        // At most 40 scrolls of 300 px each, stopping once 13 distinct positions have been seen.
        // The TreeMap is keyed by adapter position, so a row seen on several passes overwrites its
        // own entry and the values come out in list order.
        for (int step = 0; step < 40 && shown.size() < 13; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = list.getChildAdapterPosition(row);
                // Position 0 is the group header, and views with no position give -1, so both are
                // skipped, as are rows without a description view.
                if (position > 0 && row.findViewById(R.id.desc_tv) != null) {
                    shown.put(position, text(row, R.id.desc_tv));
                }
            }
            // Each scroll is followed by settle so that a page requested by the scroll has loaded
            // before the next pass reads the rows.
            list.scrollBy(0, 300);
            settle();
        }
        int all = list.getAdapter().getItemCount();
        assertTrue("first page " + firstPage + ", all " + all, all > firstPage && all >= 13);
        java.util.List<String> expected = new java.util.ArrayList<>();
        // Posts were created 0 to 12, so newest first means 12 down to 0. The list equality also
        // fails if any other row shows up.
        for (int i = 12; i >= 0; i--) {
            expected.add("Paging post " + i);
        }
        assertEquals(expected, new java.util.ArrayList<>(shown.values()));
    }

    @Test
    public void postIsCreatedFromTheFeedAndAbusiveTextIsRefused() {
        UserConstantData user = signIn(trackingProfile());
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        click(community, R.id.menu_create);
        CreatePostFragment create = (CreatePostFragment) top(community);
        CreatePostFragment.descriptionEditor.setText("Which group?");
        // With no group chosen yet, posting shows the select-group alert instead of sending
        // anything.
        create.getView().findViewById(R.id.btn_post).performClick();
        settle();
        assertEquals(app.getString(R.string.select_group_alert_msg), shownMessage());

        create.getView().findViewById(R.id.tv_group_selector).performClick();
        settle();
        ((android.widget.Spinner) create.getView().findViewById(R.id.acs_groups)).setSelection(2);
        CreatePostFragment.descriptionEditor.setText("You are an idiot");
        create.getView().findViewById(R.id.btn_post).performClick();
        settle();
        assertTrue(shownMessage(), shownMessage().contains("community guidelines"));
        // The server holds no post for the member, which shows the refused text never left the
        // app.
        assertEquals(0, myPosts(user).size());

        // Unique text lets the contains check match only this post.
        String text = unique("My first question ");
        CreatePostFragment.descriptionEditor.setText(text);
        create.getView().findViewById(R.id.btn_post).performClick();
        settle();
        JsonArray posts = myPosts(user);
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).getAsJsonObject().get("text").getAsString().contains(text));
    }

    @Test
    public void postOpensFromAPushAndFromALinkWithItsReplies() {
        UserConstantData author = signIn(trackingProfile());
        String id = post(author, GROUP, unique("Question "));
        reply(author, id, "First answer");
        // Push-style extras (type post_detail plus the post id) open the detail screen directly,
        // the same way openPost does.
        CommunityBaseActivity fromPush = launch(new Intent(app, CommunityBaseActivity.class)
                .putExtra("type", "post_detail").putExtra("id", id), CommunityBaseActivity.class);
        PostDetailFragment detail = (PostDetailFragment) top(fromPush);
        assertTrue(text(detail.getView(), R.id.desc_tv).startsWith("Question "));
        // The single reply seeded above is the one row in the replies list.
        assertEquals(1, ((RecyclerView) detail.getView().findViewById(R.id.item_rv)).getAdapter().getItemCount());

        // The link carries the post id as the last path segment of /community/post/.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/community/post/" + id));
        CommunityBaseActivity fromLink = launch(link.setClass(app, CommunityBaseActivity.class),
                CommunityBaseActivity.class);
        assertTrue(text(top(fromLink).getView(), R.id.desc_tv).startsWith("Question "));
        // The post opened from the link is bookmarked under its own id.
        shadowOf(fromLink).clickMenuItem(R.id.bookmark);
        settle();
        assertTrue(postDetail(author, id).get("is_bookmarked").getAsBoolean());
    }

    @Test
    public void replyIsPostedFromThePost() {
        UserConstantData user = signIn(trackingProfile());
        String id = post(user, GROUP, unique("Asking "));
        PostDetailFragment detail = openPost(id);
        // Tapping the comment prompt puts the reply editor on top of the same activity.
        detail.getView().findViewById(R.id.tv_comment_here).performClick();
        settle();
        CommunityBaseActivity community = (CommunityBaseActivity) detail.getActivity();
        CreateReplyFragment reply = (CreateReplyFragment) top(community);
        CreateReplyFragment.richEditor.setText("Here is my answer");
        reply.getView().findViewById(R.id.btn_post).performClick();
        settle();
        JsonArray replies = postDetail(user, id).getAsJsonArray("replies");
        assertEquals(1, replies.size());
        assertEquals("Here is my answer", replies.get(0).getAsJsonObject().get("text").getAsString());
        // After the reply is sent, the detail screen is back on top.
        assertTrue(top(community) instanceof PostDetailFragment);
    }

    @Test
    public void postIsEditedWithAMentionSuggestedByTheServer() {
        UserConstantData mate = signIn(trackingProfile());
        String nick = unique("Mate");
        JsonObject profile = new JsonObject();
        profile.addProperty("nick_name", nick);
        // The mate is given a known nickname on the server so that the mention lookup below has
        // something to match.
        api("edit_user_profile", profile, mate.getMemberRef(), mate.getAuthToken());
        UserConstantData user = signIn(trackingProfile());
        String id = post(user, GROUP, "Draft question");
        PostDetailFragment detail = openPost(id);
        CommunityBaseActivity community = (CommunityBaseActivity) detail.getActivity();
        shadowOf(community).clickMenuItem(R.id.edit);
        settle();
        CreatePostFragment edit = (CreatePostFragment) top(community);
        // The description editor is a container; its child 0 is the EditText the user types into,
        // and child 2 (read below) is the suggestion list.
        android.widget.EditText typed = (android.widget.EditText) CreatePostFragment.descriptionEditor.getChildAt(0);
        assertEquals("Draft question", typed.getText().toString());
        typed.setSelection(typed.length());
        // Typing "@" with the first six characters of the nickname is what brings up the
        // suggestion list.
        typed.getText().append(" ask @" + nick.substring(0, 6));
        settle();
        android.widget.ListView suggestions = (android.widget.ListView) CreatePostFragment.descriptionEditor.getChildAt(2);
        assertEquals(nick, suggestions.getAdapter().getItem(0));
        // Picking suggestion 0 replaces the typed "@" and prefix with the full nickname, as the
        // stored text asserted below shows.
        suggestions.performItemClick(null, 0, 0);
        edit.getView().findViewById(R.id.btn_post).performClick();
        settle();
        JsonObject stored = postDetail(user, id);
        assertEquals("Draft question ask " + nick, stored.get("text").getAsString().trim());
        JsonObject mention = stored.getAsJsonArray("tagging_data").get(0).getAsJsonObject();
        assertEquals(mate.getMemberRef(), mention.get("id").getAsString());
        // The mention starts right after "Draft question ask ", so charStartAt is that string's
        // length, 19.
        assertEquals("Draft question ask ".length(), mention.get("charStartAt").getAsInt());
        assertTrue(text(top(community).getView(), R.id.desc_tv).contains(nick));
    }

    @Test
    public void replyIsEditedFromItsMenu() {
        UserConstantData user = signIn(trackingProfile());
        String id = post(user, GROUP, unique("Asking "));
        reply(user, id, "First try");
        PostDetailFragment detail = openPost(id);
        // On a reply row this view opens the popup menu that popupList and menuIndex then read.
        firstReply(detail).findViewById(R.id.dislike_iv).performClick();
        settle();
        popupList().performItemClick(null, menuIndex(R.id.edit), 0);
        settle();
        CommunityBaseActivity community = (CommunityBaseActivity) detail.getActivity();
        CreateReplyFragment edit = (CreateReplyFragment) top(community);
        assertEquals("First try", CreateReplyFragment.richEditor.getText().toString());
        CreateReplyFragment.richEditor.setText("Second try");
        edit.getView().findViewById(R.id.btn_post).performClick();
        settle();
        JsonArray stored = postDetail(user, id).getAsJsonArray("replies");
        assertEquals(1, stored.size());
        assertEquals("Second try", stored.get(0).getAsJsonObject().get("text").getAsString());
        // The detail fragment that comes back on top shows the edited text in its first reply.
        assertEquals("Second try", text(firstReply((PostDetailFragment) top(community)), R.id.desc_tv));
    }

    @Test
    public void postIsMarkedHelpfulBookmarkedAndShared() {
        UserConstantData author = signIn(trackingProfile());
        String id = post(author, GROUP, unique("Helpful? "));
        // A second member is signed in, so the upvote and bookmark come from someone other than
        // the author.
        UserConstantData reader = signIn(trackingProfile());
        PostDetailFragment detail = openPost(id);
        detail.getView().findViewById(R.id.ll_like).performClick();
        settle();
        assertEquals(1, postDetail(reader, id).get("upvoteCount").getAsInt());

        shadowOf(detail.getActivity()).clickMenuItem(R.id.bookmark);
        settle();
        assertTrue(postDetail(reader, id).get("is_bookmarked").getAsBoolean());

        detail.getView().findViewById(R.id.ll_share).performClick();
        // Sharing starts a chooser, and the chooser carries the actual ACTION_SEND intent as its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void ownPostIsDeletedAndAnotherIsHiddenOrReported() {
        UserConstantData other = signIn(trackingProfile());
        String hidden = post(other, GROUP, unique("To hide "));
        String reported = post(other, GROUP, unique("To report "));
        UserConstantData user = signIn(trackingProfile());
        String mine = post(user, GROUP, unique("To delete "));
        // The other member's reply gives the member's own post a reply it may not edit or delete.
        reply(other, mine, "Their answer");

        // The own post is opened from its group's tab, to which the feed comes back after the delete.
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        int tab = indexOfGroup(GROUP);
        CommunityHomeFragment.viewPager.setCurrentItem(tab);
        settle();
        RecyclerView list = groupList(community);
        // Only the rows currently laid out are searched, and every row whose text starts with "To
        // delete " is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.desc_tv) != null && text(row, R.id.desc_tv).startsWith("To delete ")) {
                row.findViewById(R.id.rootCardView).performClick();
            }
        }
        settle();
        PostDetailFragment detail = (PostDetailFragment) top(community);
        // shown reads the visibility of the options-menu item, so only the author sees edit and
        // delete.
        assertTrue(shown(detail, R.id.edit) && shown(detail, R.id.delete));
        // Another member's reply offers neither edit nor delete, and its "Other" reason must be typed.
        firstReply(detail).findViewById(R.id.dislike_iv).performClick();
        settle();
        // menuIndex returns -1 for an item the popup does not list.
        assertTrue(menuIndex(R.id.delete) < 0 && menuIndex(R.id.edit) < 0);
        popupList().performItemClick(null, menuIndex(R.id.report), 0);
        settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        confirm();
        assertEquals("Reason cannot be blank", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("[]", reasons(user));
        shadowOf(detail.getActivity()).clickMenuItem(R.id.delete);
        confirm();
        // Once the post is deleted, fetching it returns an errorCode instead of data.
        assertTrue(api("getPostApi", idOf(mine), user.getMemberRef(), user.getAuthToken()).has("errorCode"));
        // After the delete the feed is back on the same group tab that the post was opened from.
        assertEquals(tab, CommunityHomeFragment.viewPager.getCurrentItem());

        detail = openPost(hidden);
        // On another member's post both edit and delete are hidden.
        assertTrue(!shown(detail, R.id.edit) && !shown(detail, R.id.delete));
        shadowOf(detail.getActivity()).clickMenuItem(R.id.hide);
        confirm();
        assertTrue(hiddenFor(user, hidden));

        detail = openPost(reported);
        shadowOf(detail.getActivity()).clickMenuItem(R.id.report);
        settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        settle();
        // The typed reason goes into the first EditText found in the latest dialog's window.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class).setText("Spoils the ending");
        confirm();
        assertTrue(hiddenFor(user, reported));
        // The list holds only the typed reason, because the blank attempt above stored nothing.
        assertEquals("[Spoils the ending]", reasons(user));
    }

    @Test
    public void firstVisitAsksForANicknameWhichIsStored() {
        UserConstantData user = signIn(trackingProfile());
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        android.app.Dialog setup = ShadowDialog.getLatestDialog();
        // Saving with an empty nickname sets an error on the input layout instead of saving.
        setup.findViewById(R.id.btn_save_profile).performClick();
        assertEquals(app.getString(R.string.alert_nick_name),
                ((android.support.design.widget.TextInputLayout) setup.findViewById(R.id.input_layout_nickname_et))
                        .getError().toString());
        String nick = unique("Nick");
        ((TextView) setup.findViewById(R.id.nick_et)).setText(nick);
        setup.findViewById(R.id.btn_save_profile).performClick();
        settle();
        // The stored profile is checked as raw JSON text for the nickname.
        assertTrue(api("get_user_profile", new JsonObject(), user.getMemberRef(), user.getAuthToken()).toString()
                .contains(nick));
        assertTrue(top(community) instanceof CommunityHomeFragment);
    }

    @Test
    public void postsAreSearchedAndMyPostsListed() {
        UserConstantData user = signIn(trackingProfile());
        String word = unique("zq");
        reply(user, post(user, GROUP, "About " + word), "An answer");
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_search);
        settle();
        View search = top(community).getView();
        TextView box = search.findViewById(R.id.et_search_box);
        // Two characters are below the minimum of three, so the search is refused with a message.
        box.setText("zq");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("Please input minimum 3 characters", shownMessage());
        box.setText(word);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView found = search.findViewById(R.id.rv_article_list);
        assertEquals(1, found.getAdapter().getItemCount());
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition can return null.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        TextView comments = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comments_tv);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // The post has one reply, so the label is "1" followed by the comment string.
        assertEquals("1" + app.getString(R.string.str_comment), comments.getText().toString());

        community.onBackPressed();
        settle();
        shadowOf(community).clickMenuItem(R.id.community_post);
        settle();
        RecyclerView mine = top(community).getView().findViewById(R.id.rv_all_post);
        // One row is expected, so the member must have no posts other than the one made in this
        // test.
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void communityRulesOpenInTheWebPage() {
        signIn(trackingProfile());
        CommunityBaseActivity community = launch(CommunityBaseActivity.class);
        shadowOf(community).clickMenuItem(R.id.community_rules);
        settle();
        android.webkit.WebView web = top(community).getView().findViewById(R.id.webview);
        // The rules page is checked by the URL the WebView last loaded.
        assertEquals(com.valmerel.android.constants.AppConstants.communityRulesUrl, shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----

    private PostDetailFragment openPost(String id) {
        // A fresh activity is launched with push-style extras each time, so every call gives a new
        // detail screen.
        CommunityBaseActivity community = launch(new Intent(app, CommunityBaseActivity.class)
                .putExtra("type", "post_detail").putExtra("id", id), CommunityBaseActivity.class);
        return (PostDetailFragment) top(community);
    }

    /**
     * Needs at least one reply in the list; with none, the holder lookup returns null and itemView
     * throws.
     */
    private static View firstReply(PostDetailFragment detail) {
        RecyclerView replies = detail.getView().findViewById(R.id.item_rv);
        replies.measure(0, 0);
        // The list is laid out 1000 by 2000 px so that the holder for position 0 exists.
        replies.layout(0, 0, 1000, 2000);
        return replies.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The list of the popup menu shown last (the support PopupMenu opens its own window). */
    private static android.widget.ListView popupList() {
        // The last window view is the one added most recently, which is the popup's own window.
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return first(windows.get(windows.size() - 1), android.widget.ListView.class);
    }

    /** Where the shown popup menu lists the item, or -1 when it is not offered. */
    private static int menuIndex(int itemId) {
        android.widget.ListView menu = popupList();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The popup adapter's items are MenuItems, so they are matched by item id.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** The first view of the type under root, breadth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // The deque is seeded with root, and children are appended in order, which makes the
        // search breadth-first.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(root));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            // The instanceof test in the loop condition means a plain view adds no children.
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Failing with AssertionError makes a missing view show up as a test failure.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The reasons the server stored for the member's reports. */
    private static String reasons(UserConstantData user) {
        java.util.List<String> reasons = new java.util.ArrayList<>();
        // The server's recorded report requests are filtered to the member's ref, and the reasons
        // are joined with List.toString, giving "[]" for none or "[reason]" for one.
        for (JsonObject report : server.recorded("report")) {
            if (report.get("user").getAsString().equals(user.getMemberRef())) {
                reasons.add(report.get("reason").getAsString());
            }
        }
        return reasons.toString();
    }

    private static boolean shown(PostDetailFragment detail, int itemId) {
        // findItem returns null for an id the menu lacks, so the item must exist in the options
        // menu.
        return shadowOf(detail.getActivity()).getOptionsMenu().findItem(itemId).isVisible();
    }

    private void confirm() {
        // Settling first lets the dialog appear; settling after the click lets the request it
        // starts finish.
        settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private boolean hiddenFor(UserConstantData user, String id) {
        JsonObject search = new JsonObject();
        search.addProperty("group_id", GROUP);
        // Only GROUP's latest posts as returned by this one call are checked, and any id missing
        // from them counts as hidden.
        for (com.google.gson.JsonElement p : api("get_latest_posts", search, user.getMemberRef(), user.getAuthToken())
                .getAsJsonObject("data").getAsJsonArray("posts")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return false;
            }
        }
        return true;
    }

    static Fragment top(CommunityBaseActivity activity) {
        // The top screen is whatever fragment currently fills R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String shownMessage() {
        // Reads the latest framework AlertDialog and fails when none has been shown.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no message shown", dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    private static JsonObject idOf(String id) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        return request;
    }

    static String post(UserConstantData user, String group, String text) {
        JsonObject request = new JsonObject();
        request.addProperty("group_id", group);
        request.addProperty("title", "");
        request.addProperty("text", text);
        // Returns the id of the new post from the response's data object.
        return api("createPostAPI", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .get("id").getAsString();
    }

    static void reply(UserConstantData user, String postId, String text) {
        JsonObject request = idOf(postId);
        // The reply's type is "post", so the id is read as the post being replied to.
        request.addProperty("type", "post");
        request.addProperty("text", text);
        api("replyAPI", request, user.getMemberRef(), user.getAuthToken());
    }

    static JsonObject postDetail(UserConstantData user, String id) {
        // Returns the data object, from which the tests read replies, upvoteCount, is_bookmarked,
        // text and tagging_data.
        return api("getPostApi", idOf(id), user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data");
    }

    private static JsonArray myPosts(UserConstantData user) {
        return api("get_user_posts", new JsonObject(), user.getMemberRef(), user.getAuthToken()).getAsJsonArray("data");
    }

    private static int indexOfGroup(String id) {
        // A group's tab index is its index in the static postGroups list; a group with no tab
        // fails the test.
        for (int i = 0; i < CommunityHomeFragment.postGroups.size(); i++) {
            if (CommunityHomeFragment.postGroups.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no tab for group " + id);
    }

    private static RecyclerView groupList(CommunityBaseActivity community) {
        // The group pages live in the community home's child fragment manager.
        for (Fragment f : top(community).getChildFragmentManager().getFragments()) {
            // Only the page with a user-visible hint and a created view is used, which is the tab
            // currently showing.
            if (f instanceof CommunityGroupFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.main_recycler);
            }
        }
        throw new AssertionError("no group page showing");
    }
}
