/*
 * Shows a single article and lets the reader react to it. Once onViewCreated has bound every view,
 * readArguments takes the article id from the fragment's arguments or from a VIEW deep link and
 * calls loadArticle. The Retrofit callback of loadArticle fills the header, the HTML body, the
 * counters, the replies and the related sections, sets articleLoaded and starts App Indexing.
 * Likes, bookmarks and shares then work from the fields that the load stored. The reply composer
 * collects text, an anonymous flag and photo paths in selectedPhotos, sends them through
 * ListRequestTask to replyCallback, and on success the article reloads and scrolls to the
 * comments.
 */
package com.valmerel.android.ui.fragments.article;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.ArticleExtraSection;
import com.valmerel.android.adapter.ReplyAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.ArticleExtra;
import com.valmerel.android.models.ArticleReply;
import com.valmerel.android.models.realm.IndexingModel;
import com.valmerel.android.models.response.ArticleDetailData;
import com.valmerel.android.models.response.ArticleDetailResponse;
import com.valmerel.android.models.response.ArticleMoreFromAuthor;
import com.valmerel.android.models.response.ArticleRecomended;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.ListRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.WebViewScreen;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.RibbonView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.htmltextview.ClickableTableSpan;
import com.valmerel.android.utilities.htmltextview.HtmlContentHandler;
import com.valmerel.android.utilities.htmltextview.HtmlTextView;
import com.valmerel.android.utilities.htmltextview.LinkClickListener;
import com.valmerel.android.utilities.htmltextview.TableLinkDrawer;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, assigned at the start of onViewCreated and used as the context for every
     * dialog, request, intent and resource lookup below, so nothing here should run before that
     * assignment.
     */
    private Activity activity;
    private View rootView;

    private NestedScrollView scrollView;
    private RelativeLayout replyLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout stickyBottomLayout;
    private RelativeLayout commentSeparator;

    private EditText replyEditText;
    private ImageView deleteIcon;
    private ImageView sendIcon;


    private Typeface openSansTypeface;
    private ImageView visibilityIcon;
    private HorizontalScrollView photoScrollView;
    private LinearLayout photoGallery;


    private TextView commentsCountView;
    private TextView commentsCountAltView;
    private TextView likesView;
    private TextView likesAltView;
    private ImageView bookmarkIcon;

    /**
     * Shared library singleton; loadBackground builds a fresh configuration and calls init on it
     * each time a header image is shown.
     */
    private ImageLoader imageLoaderInstance = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    private ImageLoaderConfiguration imageLoaderConfig;
    private File imageCacheDir;

    private KenBurnsView backgroundImage;
    private ImageView groupSticker;
    private SimpleDraweeView profileImage;
    private TextView articleTitleView;
    private TextView toolbarTitle;
    private TextView authorNameView;
    private TextView daysAgoView;
    private TextView followersView;

    private HtmlTextView descriptionView;
    private RecyclerView commentsRecycler;
    private RecyclerView extraItemsRecycler;
    /**
     * Toggled by the visibility icon in onClick and sent as is_anonymous with each reply; it
     * starts false, so replies are named until the user taps the icon.
     */
    private Boolean anonymous = false;
    private RibbonView groupRibbon;
    /**
     * Set by readArguments when the arguments carry a "type" entry or a VIEW action; goBack then
     * opens the home screen before popping, and clears the flag so this happens at most once.
     */
    private Boolean launchedFromIntent = false;
    /**
     * True only after a successful detail response and set back to false when replyCallback sees a
     * failed "getArticleApi"; it gates bookmark clicks and the indexing calls in onStart and
     * onStop.
     */
    private Boolean articleLoaded = false;
    private TextView groupNameView;
    private CollapsingToolbarLayout collapsingToolbar;
    private RelativeLayout contentLayout;
    private ElaProgressBar progressBar;
    /**
     * Mirrors the server's bookmark state from the last load; onClick flips it before the request
     * finishes and its failure callbacks flip it back.
     */
    private Boolean bookmarked = false;


    /**
     * articleTitle, groupName, groupId, authorId and authorName start empty and are filled by
     * loadArticle; the title also feeds the collapsed toolbar, the share text and indexing, and
     * the other four are handed to each ArticleExtraSection.
     */
    private String articleTitle = "";
    private String groupName = "";
    private String groupId = "";
    private String authorId = "";
    private String authorName = "";
    private TextView emptyDescView;

    /**
     * Tells refreshPhotoGallery whether to page to the right end after rebuilding: true after
     * photos are added, false after one is removed or all are cleared.
     */
    private Boolean scrollToLatestPhoto = false;
    /**
     * Paths of the compressed images to attach to the next reply, in the order they were added;
     * tile positions in photoGallery are indexes into this list.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Target file for the camera capture, set just before the camera intent starts and read back
     * in onActivityResult under request code 4.
     */
    private File photoFile;
    private String articleId = "";
    /**
     * shareUrl and keywords come from the detail response; the URL goes into the share text and is
     * the indexed URL, and the keywords are appended to the title for the indexed name.
     */
    private String shareUrl = "";
    private String keywords = "";
    /**
     * Fallback share text used if a share button is tapped before the article loads; loadArticle
     * replaces it with the article's title and URL.
     */
    private String shareText = "Download Ela App " + AppConstants.oneLinkUrl;
    /**
     * Stays null until a detail response sets it; toggleLike sends its negation as the vote value
     * and flips it only after the server answers.
     */
    private Boolean upvoted;

    // Retry api call
    private int retryCount = 0;

    /**
     * Receives the result of a reply sent from the send button. On "replyAPI" success it clears
     * the attached photos, closes the composer, reloads the article with its comments in view, and
     * can schedule a premium popup.
     */
    private RequestCallback replyCallback = new RequestCallback() {
        @Override
        public void onComplete(String flag, String result) {
            try {
                // The request may finish after the fragment has been hidden or left the screen, so
                // the UI is only touched while it is visible.
                if (isVisible()) {
                    switch (flag) {
                        case "replyAPI":
                            Snackbar.make(rootView, R.string.toast_article_comment, Snackbar.LENGTH_SHORT).show();
                            selectedPhotos.clear();
                            photoScrollView.setVisibility(View.GONE);
                            Boolean replied = true;
                            replyLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            replyEditText.setText("");
                            AppUtils.hideKeyboard(activity, replyEditText);
                            // Reloading refreshes the reply list and counters; the second argument
                            // 1 makes loadArticle scroll to the comment separator once the new
                            // content is bound.
                            if (!articleId.equals("")) {
                                loadArticle(articleId, 1);
                            }
                            JSONObject jsonObject;
                            try {
                                // The task result is two parts joined by a fixed separator, and
                                // index 1 is the JSON body. A result without the separator throws
                                // here, and the inner catch skips only the popup, because the
                                // composer was already reset above.
                                result = result.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                                jsonObject = new JSONObject(result);
                                // The runnable only schedules work: run() is called directly
                                // below, and the popup itself appears 1200 ms later through a
                                // Handler on the calling thread's looper.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.showSliderPopup(activity, 3);
                                                AppUtils.incrementPopupCount(activity);
                                            }
                                        }, 1200);

                                    }
                                };
                                // getBoolean throws when show_premium is missing or not a boolean,
                                // which the surrounding catch turns into a printed stack trace
                                // with no popup.
                                Boolean status = jsonObject.getBoolean("show_premium");
                                if (status) {
                                    runnable.run();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("Ela", "Exception during parse the result of article detail at: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // A failed "getArticleApi" or "replyAPI" shows its message, and any flag hides the spinner.
        // Only a failed article load marks the article as not loaded, which disables bookmarking.
        @Override
        public void onFailure(String flag, String result) {
            if (isVisible()) {
                progressBar.setVisibility(View.GONE);
                try {

                    switch (flag) {
                        case "getArticleApi":
                            articleLoaded = false;
                            Snackbar.make(rootView, result, Snackbar.LENGTH_SHORT).show();
                            break;
                        case "replyAPI":
                            Snackbar.make(rootView, result, Snackbar.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {
                    Log.e("Ela", "Exception during parse the result of article detail at: " + e.getMessage());
                }
            }
        }
    };

    /**
     * Asks before removing the photo at the given index of selectedPhotos. The indexes stay valid
     * because every change rebuilds the whole strip, so each tile's captured index matches the
     * list again.
     */
    private void confirmRemovePhoto(final int position) {

        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(R.string.alert_remove_pic)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectedPhotos.remove(position);
                        // refreshPhotoGallery only appends tiles, so the old ones are removed
                        // first to keep one tile per remaining photo.
                        photoGallery.removeAllViews();
                        // Cleared so the strip does not jump to the right end after a removal.
                        scrollToLatestPhoto = false;
                        refreshPhotoGallery();
                    }
                }).setNegativeButton(R.string.no, null).show();
    }

    /**
     * Non-cancelable dialog with one button whose listener does nothing, so the only action is
     * dismissing it; used when the storage permission is refused.
     */
    private void showMessageDialog(String message) {
        new android.support.v7.app.AlertDialog.Builder(activity).
                setTitle(activity.getResources().getString(R.string.per_request_title))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Swaps the composer's delete and send icons: an empty field shows delete and any text shows
     * send. beforeTextChanged resets to delete on each edit and onTextChanged settles the final
     * state, so typing "a" into an empty box ends with send visible.
     */
    private TextWatcher replyTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() < 1) {
                sendIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
                sendIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            deleteIcon.setVisibility(View.VISIBLE);
            sendIcon.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Click handler for tables in the article body, which are drawn as a link; a click opens
     * WebViewScreen with the table's HTML and isTable true. copy returns a new ArticleTableSpan,
     * so any copy keeps this click behaviour.
     */
    class ArticleTableSpan extends ClickableTableSpan{
        @Override
        public ClickableTableSpan copy() {
            return new ArticleTableSpan();
        }

        @Override
        public void onClick(View widget) {
            Intent web = new Intent(activity, WebViewScreen.class);
            web.putExtra("path", "articleDetailLinks");
            web.putExtra("aLink", getTableHtml());
            web.putExtra("isTable",true);
            activity.startActivity(web);
            // Passing 0 for both animations starts the web screen without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Fetches one article by id with a JSON body of the form {"id": id} and binds the whole screen
     * from the response. scrollToComments 1 scrolls to the comments after binding, 0 leaves the
     * position alone; with no network only the network dialog is shown.
     */
    private void loadArticle(String id, final int scrollToComments) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", id);
                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "getArticleApi").create(APIInterface.class);
                Call<ArticleDetailResponse> call = apiInterface.getArticleDetail(jsonObject.toString());
                // Reset before the first enqueue, so each call of this method allows its own two
                // retries in onFailure.
                retryCount = 0;
                call.enqueue(new Callback<ArticleDetailResponse>() {
                    @Override
                    public void onResponse(Call<ArticleDetailResponse> call, Response<ArticleDetailResponse> response) {
                        // A non-2xx response, or a fragment that is no longer visible, falls
                        // through with no change, so the progress bar stays as it was.
                        if (response.isSuccessful()) {
                            if (isVisible()) {
                                ArticleDetailResponse articleResponse = response.body();
                                // All three conditions are needed to bind the screen; otherwise
                                // the else branch passes a non-empty error code to
                                // AppUtils.handleErrorCode.
                                if (articleResponse.getStatus() && (articleResponse.getErrorCode() == null) && (articleResponse.getData() != null)) {
                                    final ArticleDetailData responseData = articleResponse.getData();
                                    progressBar.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    articleLoaded = true;
                                    // The first photo of the article becomes the header
                                    // background; an article without photos leaves the header
                                    // image as it was.
                                    if (responseData.getPhotos().size() > 0) {
                                        loadBackground(responseData.getPhotos().get(0), backgroundImage);
                                    }
                                    try {
                                        Answers.getInstance().logContentView(new ContentViewEvent()
                                                .putContentName("User view blog detail")
                                                .putContentType("Blog Detail Screen")
                                                .putCustomAttribute("blog_view_by_user", ElaApp.getName(activity)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only the text before the first comma is kept, followed by
                                    // the ago string, so a value such as "2 days,5 hours" is shown
                                    // as "2 days" plus that string.
                                    String oldTime = responseData.getOld();
                                    String[] times = oldTime.split(",");
                                    oldTime = times[0] + getString(R.string.ago);
                                    articleTitle = responseData.getTitle();
                                    articleTitleView.setText(articleTitle);
                                    authorNameView.setText(responseData.getScreenName());

                                    // Non-breaking space entities become plain spaces before the
                                    // HTML is rewritten and rendered.
                                    String desc = responseData.getText().replace("&nbsp;", " ");
                                    // Every "<iframe src" becomes "<a href", so each embedded
                                    // frame turns into an anchor that the link handler below can
                                    // open. replaceAll rewrites all occurrences in one pass, so
                                    // the loop gives the same string however often it runs.
                                    Pattern iframePattern = Pattern.compile("<iframe src");
                                    Matcher iframeMatcher = iframePattern.matcher(desc);
                                    while (iframeMatcher.find()) {
                                        desc = iframeMatcher.replaceAll("<a href");
                                    }
                                    // The pattern is reluctant, so each match runs from a
                                    // frameborder= to the nearest </iframe> after it. For example,
                                    // <iframe src="V" frameborder="0" allowfullscreen></iframe>
                                    // ends up as <a href="V" >CLICK TO WATCH</a>, and each iframe
                                    // on a line becomes its own link.
                                    Pattern ifrmePattern = Pattern.compile("frameborder=.*?</iframe>");
                                    // Java's dot does not match line breaks by default, so a
                                    // frameborder= and its </iframe> on different lines are left
                                    // unchanged.
                                    Matcher ifrmeMatcher = ifrmePattern.matcher(desc);
                                    while (ifrmeMatcher.find()) {
                                        desc = ifrmeMatcher.replaceAll(">CLICK TO WATCH</a>");
                                    }


                                    // Tables in the body are replaced by a drawn link reading
                                    // "[Click to view table]", and ArticleTableSpan handles the
                                    // tap on it.
                                    descriptionView.setClickableTableSpan(new ArticleTableSpan());
                                    TableLinkDrawer tableLinkDrawer = new TableLinkDrawer();
                                    String tableText = "[Click to view table]";
                                    tableLinkDrawer.setTableLinkText(tableText);

                                    descriptionView.setDrawTableLinkSpan(tableLinkDrawer);

                                    // Tapping an inline image opens the slideshow with a one-item
                                    // list holding that image, starting at index 0.
                                    descriptionView.setImageClickHandler(url -> {
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(url);
                                        AppUtils.showImageSlideshow(activity, urls, 0);
                                    }); //to enable image clicking behaviour

                                    // Ordinary links open inside the app in WebViewScreen, with
                                    // the same path extra as tables but isTable false, so the web
                                    // screen treats aLink as a URL and not as table markup.
                                    descriptionView.setLinkClickHandler(new LinkClickListener() {
                                        @Override
                                        public void onLinkClick(String url) {
                                            Intent web = new Intent(activity, WebViewScreen.class);

                                            web.putExtra("path", "articleDetailLinks");
                                            web.putExtra("aLink", url);
                                            web.putExtra("isTable", false);
                                            activity.startActivity(web);
                                            activity.overridePendingTransition(0, 0);
                                        }
                                    }); //to enable link clicking behaviour

                                    // Effectively final copy of the rewritten HTML, so the delayed
                                    // lambda below can capture it.
                                    final String htmlContent = desc;
                                    Handler handler = new Handler();
                                    // The body is rendered 100 ms later on this thread's Handler,
                                    // and the empty-description placeholder is hidden at that
                                    // moment; any parse failure is printed and leaves the
                                    // placeholder hidden.
                                    handler.postDelayed(() -> {
                                        try {
                                            emptyDescView.setVisibility(View.GONE);
                                            descriptionView.setVisibility(View.VISIBLE);
                                            Html.TagHandler tagHandler = new Html.TagHandler() {
                                                @Override
                                                public void handleTag(boolean b, String s, Editable editable, XMLReader xmlReader) {}
                                            };

                                            descriptionView.setHtml(htmlContent,  new HtmlContentHandler(descriptionView));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }, 100);

                                    daysAgoView.setText(oldTime);
                                    // The follower count is followed by a space and the followers
                                    // string.
                                    followersView.setText(responseData.getFollowersCount() + " " + getString(R.string.followers));
                                    // The server's bookmark flag picks the pinned or unpinned icon
                                    // and is what the next bookmark tap toggles.
                                    bookmarked = responseData.getIsBookmarked();
                                    if (bookmarked)
                                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_pinned));
                                    else
                                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_unpinned));
                                    // Both counter rows show the same upvote and reply counts;
                                    // this method sets the like icon only on likesView, while
                                    // toggleLike updates both.
                                    likesView.setText(String.valueOf(responseData.getUpvoteCount()));
                                    commentsCountView.setText(String.valueOf(responseData.getReplyCount()));

                                    likesAltView.setText(String.valueOf(responseData.getUpvoteCount()));
                                    commentsCountAltView.setText(String.valueOf(responseData.getReplyCount()));

                                    // An empty profile picture URL leaves whatever image the view
                                    // already has.
                                    String photo = responseData.getProfilePic();
                                    if (!photo.isEmpty()) {
                                        Uri imageUri = Uri.parse(photo);
                                        profileImage.setImageURI(imageUri);
                                    }

                                    // A null group name skips this whole block, groupId included.
                                    // An empty name skips only the name and sticker, and groupId
                                    // is still copied from the response.
                                    if (responseData.getGroupName() != null) {
                                        String group = responseData.getGroupName();
                                        if(group == null || group.equalsIgnoreCase(""))
                                        {

                                        }
                                        else {
                                            groupName = group;
                                            groupNameView.setText(group);

                                            // The sticker colour is chosen by exact,
                                            // case-sensitive group name; for example "Infertility"
                                            // gets orange, and any name not listed falls to the
                                            // default blue.
                                            switch (group) {
                                                case "Health & Lifestyle":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_green));
                                                    break;
                                                case "Planning Pregnancy":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_purple));
                                                    break;
                                                case "Infertility":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_orange));
                                                    break;
                                                case "Period Talkies":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_orange));
                                                    break;
                                                case "Fitness & Lifestyle":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_green));
                                                    break;
                                                case "Love & Relationships":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_green));
                                                    break;
                                                case "Sex & Relationships":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_green));
                                                    break;
                                                case "Fertility Treatment":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_blue));
                                                    break;
                                                case "Birth Control":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_purple));
                                                    break;
                                                case "Sports & Entertainment":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_blue));
                                                    break;
                                                case "Planning Baby":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_purple));
                                                    break;
                                                case "Success Stories":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_blue));
                                                    break;
                                                case "Sports & Games":
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_blue));
                                                    break;
                                                default:
                                                    groupSticker.setImageDrawable(getResources().getDrawable(R.drawable.sticker_blue));
                                                    break;
                                            }
                                        }
                                        groupId = responseData.getGroupId();
                                    }

                                    // The author fields are only overwritten when the response has
                                    // an author id; they are passed to the extra sections built
                                    // below.
                                    if (responseData.getAuthorId() != null) {
                                        authorId = responseData.getAuthorId();
                                        authorName = responseData.getScreenName();
                                    }
                                    shareUrl = responseData.getShareUrl();
                                    keywords = responseData.getKeywords();


                                    // The server's upvote flag picks the red or plain like icon
                                    // and sets upvoted, which toggleLike later negates for its
                                    // vote.
                                    if (responseData.getIsUpvote()) {
                                        upvoted = true;
                                        likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like_red, 0, 0, 0);
                                    } else {
                                        upvoted = false;
                                        likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like, 0, 0, 0);
                                    }
                                    // The separator is shown when there is at least one reply and
                                    // is never hidden here; it is also the scroll target and one
                                    // of the views that switch the bottom bars.
                                    if (responseData.getReplyCount() > 0) {
                                        commentSeparator.setVisibility(View.VISIBLE);
                                    }
                                    // Each load gives the replies a new adapter, which replaces
                                    // the previous list.
                                    showReplies(responseData.getReplies());
                                    // Recommended articles keep their author's screen name. The
                                    // more-from-author loop below passes an empty screen name in
                                    // that position, so its items carry no author name.
                                    ArrayList<ArticleExtra> recommendations = new ArrayList<>();
                                    for (int i = 0; i < responseData.getRecomended().size(); i++) {
                                        ArticleRecomended article = responseData.getRecomended().get(i);
                                        recommendations.add(new ArticleExtra(article.getTitle(),
                                                article.getPhoto(),
                                                article.getScreenName(),
                                                article.getGroupName(),
                                                article.getGroupColor(),
                                                article.getGroupId(),
                                                article.getId(),
                                                article.getUpvoteCount()));
                                    }
                                    ArrayList<ArticleExtra> moreFromAuthor = new ArrayList<>();
                                    for (int i = 0; i < responseData.getMoreFromAuthor().size(); i++) {
                                        ArticleMoreFromAuthor article = responseData.getMoreFromAuthor().get(i);
                                        moreFromAuthor.add(new ArticleExtra(article.getTitle(),
                                                article.getPhoto(),
                                                "",
                                                article.getGroupName(),
                                                article.getGroupColor(),
                                                article.getGroupId(),
                                                article.getId(),
                                                article.getUpvoteCount()));
                                    }
                                    // Must run after the group and author fields above are set,
                                    // because showExtraItems passes those fields into each
                                    // section.
                                    showExtraItems(recommendations, moreFromAuthor);


                                    // Each successful load updates the index entry and starts a
                                    // view action; onStop ends the same action and onStart repeats
                                    // both after the screen comes back.
                                    indexArticle();
                                    FirebaseUserActions.getInstance().start(getAppIndexingAction());

                                    // The share text is the share_article_content string, the
                                    // title in quotes, the article URL, then the share_via string
                                    // followed by the app link, with blank lines between the
                                    // parts.
                                    shareText = activity.getResources().getString(R.string.share_article_content) + "\n\""
                                            + articleTitle + "\"\n\n" + shareUrl + "\n\n" + activity.getResources().getString(R.string.share_via) + AppConstants.oneLinkUrl;

                                    // Posting the scroll delays it until after the new content is
                                    // laid out, so commentSeparator.getBottom() is the separator's
                                    // final position.
                                    if (scrollToComments == 1) {
                                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.smoothScrollTo(0, commentSeparator.getBottom());
                                            }
                                        });
                                    }

                                } else {
                                    // A response that fails the checks above only passes a
                                    // non-empty error code to handleErrorCode; the progress bar
                                    // and content visibility are left unchanged.
                                    assert articleResponse != null;
                                    if (articleResponse.getErrorCode() != null && !articleResponse.getErrorCode().toString().equals("")) {
                                        AppUtils.handleErrorCode(activity, articleResponse.getErrorCode().toString());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleDetailResponse> call, Throwable t) {

                        // A Retrofit Call runs only once, so a retry has to enqueue a clone with
                        // this same callback. There are at most two retries, and only while the
                        // device reports a connection. The counter is a field, reset by each
                        // loadArticle call.
                        if (retryCount < 2  && AppUtils.isNetworkAvailable(activity)) {
                            call.clone().enqueue(this);
                            retryCount++;
                            return;
                        }

                        // After the retries run out, the throwable's message is logged and shown;
                        // concatenating with "" turns a null message into the text "null" instead
                        // of passing null.
                        Log.e("ElaWoman", "" + t.getMessage());
                        if (isVisible()) {
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(rootView, "" + t.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                });

            } catch (Exception e) {
                // A failure while building the body or the client is only logged, so no request is
                // sent and the screen stays as it was.
                Log.e("Ela", "Exception during create json to get article detail at: " + e.getMessage());
            }
        } else {


            // Offline, only the network dialog is shown, and the screen keeps its current state.
            AppUtils.showNetworkDialog(activity);
        }
    }


    /**
     * Loads the header image into the animated view. The disk cache is a hidden folder named after
     * the app on external storage when it is mounted, otherwise the app's cache directory, and the
     * folder is created if missing.
     */
    private void loadBackground(String backgroundUrl, final KenBurnsView view) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String folder = "." + getString(R.string.app_name);
            imageCacheDir = new File(Environment.getExternalStorageDirectory(), folder);
        } else {
            imageCacheDir = activity.getCacheDir();
        }
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        // Weak-reference memory cache, one cached size per image in memory, an unlimited disk
        // cache in the folder chosen above, and five loader threads.
        imageLoaderConfig = new ImageLoaderConfiguration
                .Builder(activity)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(imageCacheDir))
                .threadPoolSize(5)
                .build();
        // RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT downsamples by
        // whole-number factors, both to keep the large header bitmap small in memory.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        imageLoaderInstance.init(imageLoaderConfig);
        imageLoaderInstance.displayImage(backgroundUrl, view, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            // When loading starts, the view is also handed the raw URI directly, then the default
            // listener behaviour runs.
            @Override
            public void onLoadingStarted(String imageUri, View loadedView) {
                view.setImageURI(Uri.parse(imageUri));
                super.onLoadingStarted(imageUri, loadedView);
            }
        });
    }

    /**
     * Shows the replies in a vertical list with a new ReplyAdapter. Nested scrolling is turned off
     * so the list moves with the outer NestedScrollView instead of scrolling on its own.
     */
    private void showReplies(ArrayList<ArticleReply> comments) {
        try {
            ReplyAdapter repliesAdapter = new ReplyAdapter(activity, comments);
            commentsRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentsRecycler.setLayoutManager(layoutManager);
            commentsRecycler.setNestedScrollingEnabled(false);
            commentsRecycler.setAdapter(repliesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds up to two sections, related articles first and more from the author second; a null or
     * empty list leaves its section out, and two empty lists give an adapter with no sections.
     */
    private void showExtraItems(ArrayList<ArticleExtra> recommendations, ArrayList<ArticleExtra> moreFromAuthor) {
        try {
            SectionedRecyclerViewAdapter sectionedAdapter = new SectionedRecyclerViewAdapter();
            if (recommendations != null && recommendations.size() > 0) {
                sectionedAdapter.addSection(new ArticleExtraSection(activity, activity.getResources().getString(R.string.related_articles_tag), "Related articles", recommendations, groupId, groupName, authorId, authorName));
            }
            if (moreFromAuthor != null && moreFromAuthor.size() > 0) {
                sectionedAdapter.addSection(new ArticleExtraSection(activity, activity.getResources().getString(R.string.more_articles), "More from the author", moreFromAuthor, groupId, groupName, authorId, authorName));
            }
            extraItemsRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            extraItemsRecycler.setLayoutManager(layoutManager);
            extraItemsRecycler.setNestedScrollingEnabled(false);
            extraItemsRecycler.setAdapter(sectionedAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out which article to show from the fragment arguments. A non-empty "Action" of VIEW
     * with "data" uses the last path segment of that URI, so a path ending in /articles/42 gives
     * "42"; any other case reads "id". A null or empty id loads nothing.
     */
    private void readArguments() {
        Bundle intent = getArguments();
        String action = "";
        Uri intentData = null;
        if (intent.getString("Action") != null && !intent.getString("Action").equalsIgnoreCase("")) {
            action = intent.getString("Action");
            intentData = Uri.parse(intent.getString("data"));
        }
        if ("android.intent.action.VIEW".equals(action) && intentData != null) {
            articleId = intentData.getLastPathSegment();
        } else {
            articleId = intent.getString("id");
        }
        // A "type" entry or a VIEW action means the screen was opened from outside the normal
        // navigation, and goBack then has to start the home screen first.
        if (intent.get("type") != null || "android.intent.action.VIEW".equals(action)) {
            launchedFromIntent = true;
        }
        if (articleId != null && !articleId.equals("")) {
            loadArticle(articleId, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and asks for options-menu callbacks, so onCreateOptionsMenu below can
     * clear the menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_article_detail, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Removes every item already in the menu, so this screen's toolbar shows only the up arrow.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds the views and listeners, then loads the article. The order matters: activity is
     * assigned first, and every view that loadArticle's callback writes to is looked up before
     * readArguments starts the request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        AppUtils.restartToSplash(activity);
        // The layout's toolbar becomes the action bar with an empty title and an up arrow, and the
        // arrow is routed through goBack instead of the default up handling.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("");
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view1 -> {
            goBack();
        });

        scrollView = (NestedScrollView) view.findViewById(R.id.nsv_main);
        replyLayout = (RelativeLayout) view.findViewById(R.id.reply_rl);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.btm_rl);
        stickyBottomLayout = (RelativeLayout) view.findViewById(R.id.btm_rll);
        replyEditText = (EditText) view.findViewById(R.id.reply_et);
        deleteIcon = (ImageView) view.findViewById(R.id.delete_iv);
        groupSticker = (ImageView) view.findViewById(R.id.iv_group);

        deleteIcon.setOnClickListener(this);
        groupRibbon = (RibbonView) view.findViewById(R.id.groupRibbon);
        sendIcon = (ImageView) view.findViewById(R.id.send_iv);
        commentsCountView = (TextView) view.findViewById(R.id.tv_comments);
        commentsCountAltView = (TextView) view.findViewById(R.id.tv_comments1);
        commentsCountAltView.setOnClickListener(this);
        likesView = (TextView) view.findViewById(R.id.likes_tv);
        likesView.setOnClickListener(this);
        likesAltView = (TextView) view.findViewById(R.id.likes_tv1);
        likesAltView.setOnClickListener(this);
        bookmarkIcon = (ImageView) view.findViewById(R.id.bookmark_iv);
        bookmarkIcon.setOnClickListener(this);
        // The floating bottom bar stays hidden until a successful load shows it.
        bottomLayout.setVisibility(View.GONE);
        replyEditText.addTextChangedListener(replyTextWatcher);
        photoScrollView = (HorizontalScrollView) view.findViewById(R.id.images_scrollview);
        visibilityIcon = (ImageView) view.findViewById(R.id.visibility_iv);
        photoGallery = (LinearLayout) view.findViewById(R.id.image_gallery_ll);
        view.findViewById(R.id.gallery_iv).setOnClickListener(this);
        view.findViewById(R.id.send_iv).setOnClickListener(this);
        visibilityIcon.setOnClickListener(this);
        commentsCountView.setOnClickListener(this);

        view.findViewById(R.id.fb_iv).setOnClickListener(this);
        view.findViewById(R.id.twitter_iv).setOnClickListener(this);
        view.findViewById(R.id.whatsapp_iv).setOnClickListener(this);
        view.findViewById(R.id.fb_iv1).setOnClickListener(this);
        view.findViewById(R.id.twitter_iv1).setOnClickListener(this);
        view.findViewById(R.id.whatsapp_iv1).setOnClickListener(this);


        openSansTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        backgroundImage = (KenBurnsView) view.findViewById(R.id.image_id);
        profileImage = (SimpleDraweeView) view.findViewById(R.id.profile_iv);
        articleTitleView = (TextView) view.findViewById(R.id.article_title_tv);
        toolbarTitle = (TextView) view.findViewById(R.id.title_tv);
        authorNameView = (TextView) view.findViewById(R.id.name_tv);
        daysAgoView = (TextView) view.findViewById(R.id.days_ago_tv);
        followersView = (TextView) view.findViewById(R.id.followers_tv);
        descriptionView = (HtmlTextView) view.findViewById(R.id.desc_tv);
        commentSeparator = (RelativeLayout) view.findViewById(R.id.comment_view_sep);
        groupNameView = (TextView) view.findViewById(R.id.group_name_tv);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_main);
        progressBar = (ElaProgressBar) view.findViewById(R.id.rl_progress_main);
        commentsRecycler = (RecyclerView) view.findViewById(R.id.rv_comments);
        extraItemsRecycler = (RecyclerView) view.findViewById(R.id.rv_extra_items);
        // Placeholder shown until the delayed setHtml call in loadArticle hides it.
        emptyDescView = (TextViewWithCustomFont) view.findViewById(R.id.tv_empty_desc);
        // Runs only after every view above has been bound, since the request it starts fills those
        // views.
        readArguments();
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitleEnabled(false);
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        // Shows the article title in the toolbar only when the app bar is fully collapsed. The
        // range is read on the first call; with a range of 600, an offset of -600 shows the title
        // and a later -599 clears it to a single space.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int mScrollRange = -1;
            private boolean setVisible = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mScrollRange == -1) {
                    mScrollRange = appBarLayout.getTotalScrollRange();
                }

                if (mScrollRange + verticalOffset == 0) {


                    setVisible = true;
                    toolbarTitle.setText(articleTitle);
                } else if (setVisible) {
                    setVisible = false;
                    toolbarTitle.setText(" ");
                }
            }
        });

        // While the comment separator, the comments list or the related list is within the
        // viewport, the floating bottom bar is swapped for the sticky one. Going back up restores
        // the floating bar only when the reply box is closed, so it never appears over the
        // composer.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    if (commentSeparator.getLocalVisibleRect(scrollBounds) || commentsRecycler.getLocalVisibleRect(scrollBounds) || extraItemsRecycler.getLocalVisibleRect(scrollBounds)) {
                        bottomLayout.setVisibility(View.GONE);
                        stickyBottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (replyLayout.getVisibility() == View.GONE) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            stickyBottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * When the screen was opened from outside, the home screen is started first, choosing
     * PregModeHome when pregnancy mode is active. The braces after the if are a plain block, so
     * the back stack is popped in every case.
     */
    private void goBack() {
        Intent home;
        if (launchedFromIntent) {
            if (!ElaApp.isPregnancyActivated(activity)) {
                home = new Intent(activity, NewHome.class);
            } else {
                home = new Intent(activity, PregModeHome.class);
            }
            startActivity(home);
            launchedFromIntent = false;
        }
        {

            getFragmentManager().popBackStack();
        }
    }

    /**
     * Appends one tile per attached photo, each with a close icon that asks before removal, and
     * then an add tile while fewer than five photos are attached. Three photos give four tiles,
     * five give five; callers clear photoGallery first because nothing here removes tiles.
     */
    private void refreshPhotoGallery() {

        if (selectedPhotos.isEmpty()) {
            photoScrollView.setVisibility(View.GONE);

        } else {

            photoScrollView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < selectedPhotos.size(); i++) {
            View addImage = LayoutInflater.from(activity).inflate(R.layout.list_item_photo, null);
            ImageView imageView = (ImageView) addImage.findViewById(R.id.grid_image);

            String path = selectedPhotos.get(i);
            Uri uri = Uri.fromFile(new File(path));
            imageView.setImageURI(uri);
            // Effectively final copy of the loop index, so the close listener removes the photo
            // this tile was built for.
            final int position = i;
            ImageView closeIcon = (ImageView) addImage.findViewById(R.id.close_iv);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmRemovePhoto(position);
                }
            });

            photoGallery.addView(addImage);
        }
        if (selectedPhotos.size() < 5) {
            View addImage = LayoutInflater.from(activity).inflate(R.layout.list_item_photo, null);
            ImageView imageView = (ImageView) addImage.findViewById(R.id.grid_image);
            imageView.setImageResource(R.drawable.add_more);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddPhotoDialog();
                }
            });
            // The add tile shows the add_more drawable centred and hides its close icon with
            // INVISIBLE, so it keeps the same size as the photo tiles.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageView closeIcon = (ImageView) addImage.findViewById(R.id.close_iv);
            closeIcon.setVisibility(View.INVISIBLE);
            photoGallery.addView(addImage);
        }
        if (scrollToLatestPhoto) {
            // Posted so the scroll runs after the new tiles are laid out, bringing the newest
            // photo and the add tile into view.
            photoScrollView.post(new Runnable() {
                @Override
                public void run() {
                    photoScrollView.pageScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Offers the camera or the multi-picker. The camera branch saves to a timestamped file exposed
     * through the FileProvider and uses request code 4. The gallery branch sends the custom pick
     * action with the current photo count and uses request code 5.
     */
    private void showAddPhotoDialog() {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(R.layout.dialog_add_more_img);
            Button btnPhoto = (Button) dialog.findViewById(R.id.photo_btn);
            btnPhoto.setTypeface(openSansTypeface);
            btnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File imageDirectory = new File(Environment.getExternalStorageDirectory(), "Ela");
                    if (!imageDirectory.exists()) {
                        imageDirectory.mkdirs();
                    }
                    // The millisecond timestamp gives each capture its own file name, so an
                    // earlier shot is not overwritten.
                    String imageName = "image_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    photoFile = new File(imageDirectory, imageName);
                    Uri output = FileProvider.getUriForFile(activity, "com.valmerel.android.provider", photoFile);
                    Intent captureIntent = AppUtils.buildCameraIntent(activity, output);
                    // The dialog closes only when AppUtils returns a camera intent; when it
                    // returns null the dialog stays open and nothing starts.
                    if (captureIntent != null) {
                        startActivityForResult(captureIntent, 4);
                        dialog.dismiss();
                    }
                }
            });
            Button btnGallery = (Button) dialog.findViewById(R.id.gallery_btn);
            btnGallery.setTypeface(openSansTypeface);
            btnGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent("ACTION_MULTIPLE_PICK_ELA");
                    intent.putExtra("IMAGE_TYPE", "IMAGE");
                    // The current count is passed to the picker so that it can take already
                    // attached photos into account.
                    intent.putExtra("ADDED_IMAGE_COUNT", selectedPhotos.size());

                    startActivityForResult(intent, 5);
                }
            });
            ImageView cancel = (ImageView) dialog.findViewById(R.id.cross_iv);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("Ela", "Exception while creating custom add more dialog box at:" + e.getMessage());
        }
    }

    /**
     * A reply must pass AppUtils.validateName on the trimmed text and must not be empty after
     * trimming; the empty case shows the alert_reply message, and either failure stops the send.
     */
    private boolean validateReply() {
        String check = replyEditText.getText().toString().trim();
        if (!AppUtils.validateName(check, activity)) {
            return false;
        } else if (replyEditText.getText().toString().trim().isEmpty()) {
            AppUtils.showMessageDialog(activity, R.string.alert_reply);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for write access to external storage under request code 101, the code that
     * onRequestPermissionsResult checks before opening the add-photo dialog.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats the indexing started by loadArticle when the screen comes back into view, but
        // only after a successful load, so empty title and URL fields are never indexed.
        if (articleLoaded) {
            indexArticle();
            FirebaseUserActions.getInstance().start(getAppIndexingAction());
        }
    }

    @Override
    public void onStop() {
        // Ends the view action begun on load or in onStart; the check matches onStart, so every
        // end follows a start.
        if (articleLoaded) {
            FirebaseUserActions.getInstance().end(getAppIndexingAction());
        }
        super.onStop();
    }

    /**
     * The action's name is the title with the keywords appended directly, and its URL is the share
     * URL. start and end build it from the same fields, so they describe the same action.
     */
    private Action getAppIndexingAction() {
        return com.google.firebase.appindexing.builders.Actions.newView(articleTitle + keywords, shareUrl);
    }

    /**
     * Publishes the article to the on-device index under the title-plus-keywords name with the
     * share URL. On success the link and name are stored through RealmDataStore; a failure is only
     * logged.
     */
    private void indexArticle() {

        Indexable article = new Indexable.Builder()
                .setName(articleTitle + keywords)
                .setDescription(keywords)
                .setMetadata(new Indexable.Metadata.Builder()
                        .setWorksOffline(false)
                ).setUrl(shareUrl)
                .build();

        Task<Void> task = FirebaseAppIndex.getInstance().update(article);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                IndexingModel indexingModel = new IndexingModel();
                indexingModel.setmLink(shareUrl);
                indexingModel.setmTitle(articleTitle + keywords);
                RealmDataStore.saveIndexing(indexingModel);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.e("ElaWoman", "App Indexing API: Failed to add " + articleTitle + " to index. "
                        + exception.getMessage());
            }
        });
    }

    /**
     * Sends a vote whose value is the opposite of upvoted, so a press on a liked article removes
     * the like. Only a completed request flips upvoted and updates both counters and icons: from
     * false, the value sent is true, and an upvoteCount of 11 makes both counters read 11 with red
     * icons.
     */
    private void toggleLike() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", articleId);
            jsonObject.put("type", "article");
            jsonObject.put("updown", "up");
            jsonObject.put("value", !upvoted);
            new ConnectivityRequestTask(activity, "voting", jsonObject.toString(), new RequestCallback() {
                @Override
                public void onComplete(String flag, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                        likesView.setText(String.valueOf(jsonObject.getInt("upvoteCount")));
                        likesAltView.setText(String.valueOf(jsonObject.getInt("upvoteCount")));
                        upvoted = !upvoted;
                        if (upvoted) {
                            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like_red, 0, 0, 0);
                            likesAltView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like_red, 0, 0, 0);
                        } else {
                            likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like, 0, 0, 0);
                            likesAltView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_like, 0, 0, 0);
                        }
                    } catch (Exception e) {
                        Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                    }
                }

                // A failed vote is ignored, so the flag, counts and icons keep their previous
                // values.
                @Override
                public void onFailure(String flag, String result) {

                }
            }).execute();
        } catch (Exception e) {
            Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
        }
    }

    /**
     * Sends the share text to the first package when AppUtils reports it installed, otherwise to
     * the second. If no activity accepts the intent, a message dialog is shown.
     */
    private void shareOnFacebook() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(AppUtils.isPackageInstalled(activity, "com.facebook.katana") ? "com.facebook.katana" : "com.facebook.lite");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_fb);
        }
    }

    /**
     * Swaps the floating bottom bar for the reply box and opens the keyboard on the text field;
     * the scroll listener keeps the bar hidden while the box is showing.
     */
    private void showReplyBox() {
        bottomLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.VISIBLE);
        AppUtils.showKeyboard(activity, replyEditText);
    }

    /**
     * Sends the share text to one fixed package; if that app cannot take the intent, a message
     * dialog is shown.
     */
    private void shareOnTwitter() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.twitter.android");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_twitter);
        }
    }

    /**
     * Same pattern as the other share methods, with a different fixed package and its own message.
     */
    private void shareOnWhatsapp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showMessageDialog(activity, R.string.toast_whatsapp);
        }
    }

    /**
     * Opens the add-photo dialog when write storage access is already granted, otherwise requests
     * it; the grant callback then opens the dialog.
     */
    public void openPhotoPicker() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {

            showAddPhotoDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK)
            return;

        try {
            switch (requestCode) {
                case 4:
                    if (photoFile != null) {
                        String photoFilePath = null;
                        if (photoFile.exists()) {
                            photoFilePath = photoFile.getAbsolutePath();
                        } else {
                            // This local counter shadows the retry field used by loadArticle. The
                            // capture file may appear late, so the loop checks once a second for
                            // up to three seconds before giving up.
                            int retryCount = 0;
                            do {
                                Thread.sleep(1000);
                                retryCount += 1;
                            } while (!photoFile.exists() && retryCount < 3);

                            if (photoFile.exists()) {
                                photoFilePath = photoFile.getAbsolutePath();
                            }
                        }
                        // A photo that never appeared is skipped silently. Otherwise its
                        // compressed copy is attached and the strip is rebuilt scrolled to the
                        // newest tile.
                        if (photoFilePath != null) {
                            String compressedImagePath = AppUtils.compressImageFile(photoFilePath);
                            selectedPhotos.add(compressedImagePath);
                            photoGallery.removeAllViews();
                            scrollToLatestPhoto = true;
                            refreshPhotoGallery();
                        }
                    }
                    break;
                case 5:
                    // Every non-null path from the picker is compressed and attached in the
                    // returned order; a missing array throws and is caught by the outer catch,
                    // which logs it.
                    String[] imagesPath = data.getStringArrayExtra("SELECTED_IMAGE_PATH");
                    for (String path : imagesPath) {
                        if (path != null) {
                            String compressedImagePath = AppUtils.compressImageFile(path);
                            selectedPhotos.add(compressedImagePath);
                        }
                    }
                    photoGallery.removeAllViews();
                    scrollToLatestPhoto = true;
                    refreshPhotoGallery();
                    break;
            }
        } catch (Exception e) {
            Log.e("Ela", "Exception while either capture image or browse from gallery at:" + e.getMessage());
        }
    }

    /**
     * Dispatches all clicks by view id. Each pair of ids, such as the two comment counters, the
     * two like counters and the two share rows, maps to one action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comments:
            case R.id.tv_comments1:
                showReplyBox();
                break;
            // Bookmarking works only after the article has loaded. The flag and icon change before
            // the request goes out, so the screen does not wait for the server, and a failed
            // request restores them.
            case R.id.bookmark_iv:
                if (articleLoaded) {
                    if (bookmarked) {
                        bookmarked = false;
                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_unpinned));
                        Snackbar.make(rootView, activity.getResources().getString(R.string.removed_as_bookmark_str), Snackbar.LENGTH_SHORT).show();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", articleId);
                            jsonObject.put("type", "article");

                            new ConnectivityRequestTask(activity, "remove_bookmark", jsonObject.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String flag, String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                    } catch (Exception e) {
                                        Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String flag, String result) {
                                    // The click already flipped the flag and icon, so a failure
                                    // puts them back and shows the server's message, but only
                                    // while the fragment is visible.
                                    if (isVisible()) {
                                        bookmarked = true;
                                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_pinned));
                                        Snackbar.make(rootView, "" + result, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute();
                        } catch (Exception e) {
                            Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                        }
                    } else {
                        bookmarked = true;
                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_pinned));
                        Snackbar.make(rootView, activity.getResources().getString(R.string.save_as_bookmark_str), Snackbar.LENGTH_SHORT).show();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", articleId);
                            jsonObject.put("type", "article");

                            new ConnectivityRequestTask(activity, "add_bookmark", jsonObject.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String flag, String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                    } catch (Exception e) {
                                        Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String flag, String result) {
                                    if (isVisible()) {
                                        bookmarked = false;
                                        bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_action_unpinned));
                                        Snackbar.make(rootView, "" + result, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }).execute();
                        } catch (Exception e) {
                            Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                        }
                    }
                }
                break;
            case R.id.likes_tv:
            case R.id.likes_tv1:
                toggleLike();
                break;
            // Discards the draft's photos, closes the composer and hides the keyboard. The
            // floating bar comes back only when the sticky bar is not showing, so the two bars are
            // never visible together.
            case R.id.delete_iv:
                selectedPhotos.clear();
                photoGallery.removeAllViews();
                scrollToLatestPhoto = false;
                photoScrollView.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                if (stickyBottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {

                    bottomLayout.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                break;
            // The new state picks the icon: becoming anonymous shows visibility_on, and going back
            // to a named reply shows visibility_off.
            case R.id.visibility_iv:
                if (anonymous)
                    visibilityIcon.setImageResource(R.drawable.visibility_off);
                else
                    visibilityIcon.setImageResource(R.drawable.visibility_on);
                anonymous = !anonymous;
                break;
            case R.id.gallery_iv:
                openPhotoPicker();
                break;
            // After validation the body carries the id, the type, the trimmed text and the
            // anonymous flag, while selectedPhotos goes to the task separately; the outcome
            // reaches replyCallback under the "replyAPI" flag.
            case R.id.send_iv:
                if (validateReply()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", articleId);
                        jsonObject.put("type", "article");
                        jsonObject.put("text", replyEditText.getText().toString().trim());
                        jsonObject.put("is_anonymous", anonymous);
                        new ListRequestTask(activity, "replyAPI", jsonObject.toString(), selectedPhotos, replyCallback).execute();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception during create json to reply on post at: " + e.getMessage());
                    }
                }
                break;
            case R.id.fb_iv:
            case R.id.fb_iv1:
                shareOnFacebook();
                break;
            case R.id.twitter_iv:
            case R.id.twitter_iv1:
                shareOnTwitter();
                break;
            case R.id.whatsapp_iv:
            case R.id.whatsapp_iv1:
                shareOnWhatsapp();
                break;
        }
    }

    /**
     * Only request code 101 is handled here: exactly one granted result opens the add-photo
     * dialog, and anything else shows the explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showAddPhotoDialog();
            } else {
                showMessageDialog(activity.getResources().getString(R.string.per_desc_msg));
            }
        }
    }

    /**
     * Restarts the header image's pan-and-zoom animation when the fragment resumes; onPause below
     * stops it again.
     */
    @Override
    public void onResume() {
        backgroundImage.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        backgroundImage.pause();
        super.onPause();
    }
}
