/*
 * Robolectric tests for the pregnancy home and the article screens, run against articles the test
 * server holds under ARTICLE_1 to ARTICLE_6. Article tests sign in and open ArticleBaseActivity
 * with an id extra through article. They pick fragments with top and read labels with text. They
 * compare the server's view of the article through stored, or check local Realm state. Pregnancy
 * tests start from pregnantHome, which starts pregnancy mode on the server some days back,
 * refreshes the session and opens PregModeHome. Most taps are followed by settle, so views and
 * server calls are up to date before each check.
 */
package com.valmerel.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmerel.android.AppTestCase;
import com.valmerel.android.R;
import com.valmerel.android.models.realm.IndexingModel;
import com.valmerel.android.models.response.UserConstantData;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.article.ArticleBaseActivity;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.fragments.BookmarkFargment;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;
import com.valmerel.android.ui.fragments.article.ArticleHomeFragment;
import com.valmerel.android.ui.fragments.article.ArticleListFragment;
import com.valmerel.android.ui.fragments.article.ArticleSearchFragment;
import com.valmerel.android.ui.fragments.article.ArticleSearchedListFragment;
import com.valmerel.android.ui.fragments.pregnancy.WeekArticleDetail;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Pregnancy weeks and articles. */
public class ArticleJobsTest extends AppTestCase {

    @Test
    public void pregnancyHomeShowsTheWeekAndMovesBetweenWeeks() {
        // A start 70 days back is ten full weeks, and the home shows it as Week 11.
        PregModeHome home = pregnantHome(70);
        // Only the start of the label is checked, since more text follows the "&".
        assertTrue(text(home, R.id.tv_week_value).startsWith("Week 11 &"));
        assertEquals("Your baby is about the size of a grape", text(home, R.id.tv_baby_size));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_weekly)).getAdapter().getItemCount());

        // One step ahead shows Week 12 and makes ll_past_cycle_view visible. Two steps back from
        // there reach Week 10, where ll_future_cycle_view shows.
        click(home, R.id.fab_future);
        assertTrue(text(home, R.id.tv_week_value).startsWith("Week 12 &"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_past_cycle_view).getVisibility());
        click(home, R.id.fab_past);
        click(home, R.id.fab_past);
        assertTrue(text(home, R.id.tv_week_value).startsWith("Week 10 &"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_future_cycle_view).getVisibility());
        // The way back to today returns to the current week and hides itself.
        click(home, R.id.ll_future_cycle_view);
        assertTrue(text(home, R.id.tv_week_value).startsWith("Week 11 &"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_future_cycle_view).getVisibility());
    }

    @Test
    public void weekArticleOpensWithItsRelatedItems() {
        PregModeHome home = pregnantHome(70);
        RecyclerView list = home.findViewById(R.id.rv_weekly);
        // The first weekly row opens its detail as a WeekArticleDetail fragment on the same
        // screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_article_main).performClick();
        settle();
        WeekArticleDetail detail = top(home, WeekArticleDetail.class);
        assertEquals("Your baby this week", text(detail.getView(), R.id.article_title_tv));
        // The other two week articles under a header; one opens in its turn.
        RecyclerView related = detail.getView().findViewById(R.id.rv_extra_items);
        assertEquals(3, related.getAdapter().getItemCount());
        // Position 1 of the related list opens a second detail, and that newest one is read.
        related.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_article_main).performClick();
        settle();
        assertEquals("Your body this week", text(top(home, WeekArticleDetail.class).getView(), R.id.article_title_tv));
    }

    @Test
    public void recommendedArticleOpensTheArticlesAndAGroupOpensItsList() {
        signIn(trackingProfile());
        NewHome home = launch(NewHome.class);
        click(home, R.id.tv_recommended_article);
        ArticleBaseActivity articles = next(ArticleBaseActivity.class);
        RecyclerView list = top(articles, ArticleHomeFragment.class).getView().findViewById(R.id.rv_trending);
        // Position 0 holds the gallery of three groups, and six more rows follow it.
        assertEquals(1 + 6, list.getAdapter().getItemCount());
        ViewGroup groups = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_gallery_ll);
        assertEquals(3, groups.getChildCount());
        // The second group opens an ArticleListFragment with its two articles.
        groups.getChildAt(1).performClick();
        settle();
        RecyclerView groupList = top(articles, ArticleListFragment.class).getView().findViewById(R.id.rv_articleList);
        assertEquals(2, groupList.getAdapter().getItemCount());
        assertEquals("Finding your fertile window", text(groupList.findViewHolderForAdapterPosition(0).itemView,
                R.id.titleTextView));
    }

    @Test
    public void articleOpensByIdAndByLinkAndIsIndexed() {
        signIn(trackingProfile());
        View byId = article(ARTICLE_1);
        assertEquals("What a normal cycle looks like", text(byId, R.id.article_title_tv));
        // The link carries the id in its path. setClass sends it to ArticleBaseActivity directly,
        // without intent resolution.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/pages/article/" + ARTICLE_2));
        link.setClass(app, ArticleBaseActivity.class);
        ArticleBaseActivity screen = launch(link, ArticleBaseActivity.class);
        assertEquals("Easing period cramps", text(top(screen, ArticleDetailFragment.class).getView(), R.id.article_title_tv));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The index entry's mTitle is the title followed directly by the tag text
            // "cramps,pain", with no separator.
            assertNotNull(realm.where(IndexingModel.class).equalTo("mTitle", "Easing period cramps" + "cramps,pain")
                    .findFirst());
        }
    }

    @Test
    public void likingAnArticleStoresTheVoteAndChangesTheCount() {
        UserConstantData user = signIn(trackingProfile());
        View detail = article(ARTICLE_3);
        // The count is parsed from its label. One tap adds 1 and stores an upvote, and a second
        // tap returns to the first count with is_upvote false.
        int before = Integer.parseInt(text(detail, R.id.likes_tv));
        detail.findViewById(R.id.likes_tv).performClick();
        settle();
        assertEquals(String.valueOf(before + 1), text(detail, R.id.likes_tv));
        assertTrue(stored(user, ARTICLE_3).get("is_upvote").getAsBoolean());
        detail.findViewById(R.id.likes_tv).performClick();
        settle();
        assertEquals(String.valueOf(before), text(detail, R.id.likes_tv));
        assertFalse(stored(user, ARTICLE_3).get("is_upvote").getAsBoolean());
    }

    @Test
    public void bookmarkingAnArticleStoresItAndAgainRemovesIt() {
        UserConstantData user = signIn(trackingProfile());
        View detail = article(ARTICLE_4);
        // Each tap toggles the bookmark, and the server is read after each one.
        detail.findViewById(R.id.bookmark_iv).performClick();
        settle();
        assertTrue(stored(user, ARTICLE_4).get("is_bookmarked").getAsBoolean());
        detail.findViewById(R.id.bookmark_iv).performClick();
        settle();
        assertFalse(stored(user, ARTICLE_4).get("is_bookmarked").getAsBoolean());
    }

    @Test
    public void commentWithAPhotoFromTheGalleryIsStoredAndListed() throws Exception {
        UserConstantData user = signIn(trackingProfile());
        ArticleBaseActivity screen = launch(new Intent(app, ArticleBaseActivity.class).putExtra("id", ARTICLE_5),
                ArticleBaseActivity.class);
        View detail = top(screen, ArticleDetailFragment.class).getView();
        // The comments part is opened before its gallery button is used.
        detail.findViewById(R.id.tv_comments).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.gallery_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        // The picker uses the custom ACTION_MULTIPLE_PICK_ELA action. Its answer carries
        // SELECTED_IMAGE_PATH, an array with one temporary PNG path.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("ACTION_MULTIPLE_PICK_ELA", picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_IMAGE_PATH", new String[] {photo()}));
        ((EditText) detail.findViewById(R.id.reply_et)).setText("Warmth helps me too");
        detail.findViewById(R.id.send_iv).performClick();
        settle();
        com.google.gson.JsonArray replies = stored(user, ARTICLE_5).getAsJsonArray("replies");
        JsonObject reply = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("Warmth helps me too", reply.get("text").getAsString());
        assertEquals(1, reply.getAsJsonArray("photos").size());
        // The comment list shows as many rows as the server now holds replies.
        assertEquals(replies.size(), ((RecyclerView) detail.findViewById(R.id.rv_comments)).getAdapter().getItemCount());
    }

    @Test
    public void sharingAnArticleSendsItsTitleAndLink() {
        signIn(trackingProfile());
        View detail = article(ARTICLE_6);
        detail.findViewById(R.id.whatsapp_iv).performClick();
        // The share goes straight to the WhatsApp package as ACTION_SEND, with the title and the
        // article link in its text.
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Eating well with PCOS") && text.contains("/pages/article/" + ARTICLE_6));
    }

    @Test
    public void searchingArticlesListsMatchesOrTheEmptyState() {
        signIn(trackingProfile());
        ArticleBaseActivity screen = launch(ArticleBaseActivity.class);
        // The toolbar's search item is clicked through the shadow, since no menu is drawn in the
        // test.
        shadowOf(screen).clickMenuItem(R.id.blog_search);
        settle();
        View search = top(screen, ArticleSearchFragment.class).getView();
        EditText box = search.findViewById(R.id.et_search_box);
        RecyclerView results = search.findViewById(R.id.rv_article_list);
        box.setText("cramps");
        // The editor action stands for the keyboard's search key, which runs the query typed in
        // the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(2, results.getAdapter().getItemCount());
        box.setText("zebra");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // With no match, the list still has one row, the empty-state message.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.no_articles_msg), ((TextView) results.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_empty)).getText().toString());
        // Four articles speak of periods: the first answer holds three and a row that opens the full list.
        box.setText("period");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Four matches give four rows: three results and the row that leads to the full list.
        assertEquals(4, results.getAdapter().getItemCount());
        results.scrollToPosition(3);
        settle();
        View more = results.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("See all results", text(more, R.id.titleTextView));
        more.findViewById(R.id.ll_extra_index_main).performClick();
        settle();
        RecyclerView all = top(screen, ArticleSearchedListFragment.class).getView().findViewById(R.id.rv_articleList);
        assertEquals("What a normal cycle looks like", text(all.findViewHolderForAdapterPosition(0).itemView,
                R.id.titleTextView));
        // Scrolled to its end, the full list pages on until a page comes back empty: four matches, no link to itself.
        for (int end = 2; end <= 3; end++) {
            all.scrollToPosition(end);
            settle();
        }
        assertEquals(4, all.getAdapter().getItemCount());
        all.scrollToPosition(3);
        settle();
        assertEquals("Iron-rich foods for your period", text(all.findViewHolderForAdapterPosition(3).itemView,
                R.id.titleTextView));
    }

    @Test
    public void bookmarksScreenListsBookmarkedPostsAndArticlesEachOpeningItsDetail() {
        UserConstantData user = signIn(trackingProfile());
        JsonObject post = new JsonObject();
        // The post is made in a group the test server knows, then bookmarked as type post beside
        // the ARTICLE_2 bookmark.
        post.addProperty("group_id", "57f78984f25ea2467ac73aa9");
        post.addProperty("title", "Saved question");
        post.addProperty("text", "Does anyone track their temperature?");
        String postId = api("createPostAPI", post, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data")
                .get("id").getAsString();
        bookmark(user, "post", postId);
        bookmark(user, "article", ARTICLE_2);
        ProfileBaseActivity profile = launch(ProfileBaseActivity.class);
        click(profile, R.id.tv_my_bookmarks);
        top(profile, BookmarkFargment.class);
        RecyclerView posts = profile.findViewById(R.id.rv_post_bookmarks);
        assertEquals(1, posts.getAdapter().getItemCount());
        ((ViewPager) profile.findViewById(R.id.container)).setCurrentItem(1);
        settle();
        RecyclerView articles = profile.findViewById(R.id.rv_article_bookmarks);
        assertEquals(1, articles.getAdapter().getItemCount());
        // Tapping the bookmarked article opens its detail, which is found in the same manager as
        // the bookmark pages.
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_trending_index_main).performClick();
        settle();
        assertEquals("Easing period cramps", text(top(profile, ArticleDetailFragment.class).getView(),
                R.id.article_title_tv));
    }

    @Test
    public void pregnancyPremiumCardLeadsAnUnpaidUserToThePurchaseScreen() {
        // The start lies 100 days back, and the premium card leads a user without a purchase to
        // PurchaseScreen.
        PregModeHome home = pregnantHome(100);
        click(home, R.id.tv_home_premium);
        next(PurchaseScreen.class);
    }

    @Test
    public void emptyCommentsAndCommentsWithTheRealNameAreRefused() {
        UserConstantData user = signIn(trackingProfile());
        int replies = stored(user, ARTICLE_1).getAsJsonArray("replies").size();
        View detail = article(ARTICLE_1);
        detail.findViewById(R.id.tv_comments).performClick();
        EditText reply = detail.findViewById(R.id.reply_et);
        // A reply of only spaces is refused with alert_reply.
        reply.setText("   ");
        detail.findViewById(R.id.send_iv).performClick();
        settle();
        assertEquals(app.getString(R.string.alert_reply), dialogText());
        // A reply that contains the user's own name is refused with alert_real_name. Neither try
        // changes the server's reply count, read before the detail opened.
        reply.setText("I am " + user.getName() + " and this helped");
        detail.findViewById(R.id.send_iv).performClick();
        settle();
        assertEquals(app.getString(R.string.alert_real_name), dialogText());
        assertEquals(replies, stored(user, ARTICLE_1).getAsJsonArray("replies").size());
    }

    @Test
    public void anArticleTheServerDoesNotHaveShowsItsError() {
        signIn(trackingProfile());
        // No article has this id on the server, and the detail shows the generic error dialog.
        article("5a5000000000000000000099");
        assertEquals(app.getString(R.string.something_wrong_msg), dialogText());
    }

    private static String dialogText() {
        // The message is read from the platform message view of the latest alert dialog.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText()
                .toString();
    }

    private static void bookmark(UserConstantData user, String type, String id) {
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        request.addProperty("id", id);
        api("add_bookmark", request, user.getMemberRef(), user.getAuthToken());
    }

    private static final String ARTICLE_1 = "5a5000000000000000000001";
    private static final String ARTICLE_2 = "5a5000000000000000000002";
    private static final String ARTICLE_3 = "5a5000000000000000000003";
    private static final String ARTICLE_4 = "5a5000000000000000000004";
    private static final String ARTICLE_5 = "5a5000000000000000000005";
    private static final String ARTICLE_6 = "5a5000000000000000000006";

    /** The article's detail as a push opens it: the screen with its id. */
    private View article(String id) {
        ArticleBaseActivity screen = launch(new Intent(app, ArticleBaseActivity.class).putExtra("id", id),
                ArticleBaseActivity.class);
        return top(screen, ArticleDetailFragment.class).getView();
    }

    /** The article as the server now gives it to the user. */
    private static JsonObject stored(UserConstantData user, String id) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        return api("getArticleApi", request, user.getMemberRef(), user.getAuthToken()).getAsJsonObject("data");
    }

    /** A picture file as the gallery would give its path. */
    private static String photo() throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("gallery", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private PregModeHome pregnantHome(int daysAgo) {
        UserConstantData user = signIn(trackingProfile());
        JsonObject pregnancy = new JsonObject();
        // 86_400_000 is the number of milliseconds in a day. The long literal keeps the product
        // from overflowing int: 70 days is 6_048_000_000 ms, which is more than int can hold.
        pregnancy.addProperty("start_date", System.currentTimeMillis() - daysAgo * 86_400_000L);
        api("start_pregnancy_mode", pregnancy, user.getMemberRef(), user.getAuthToken());
        // The session is refreshed after the server change, so PregModeHome opens with pregnancy
        // mode already set.
        refreshSession(user);
        return launch(PregModeHome.class);
    }

    /** The screen's latest fragment of the type (pager pages sit in the same manager). */
    private static <T extends Fragment> T top(AppCompatActivity activity, Class<T> type) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The search runs from newest to oldest and returns the latest fragment of the type. If
        // none is found it fails and lists every fragment in the manager.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    private static String text(android.app.Activity activity, int id) {
        // The decor view covers the whole window, so ids in toolbars and content are all found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing id fails here with an assertion instead of a NullPointerException on the next
        // call.
        assertNotNull(view);
        return view.getText().toString();
    }
}
