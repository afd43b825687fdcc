/*
 * Shows one community post with its replies and acts on it. onViewCreated binds the views and
 * calls refresh, which reads the post id from the arguments or an app link and starts an
 * asynchronous fetch. When the fetch succeeds, the response callback stores the post and fills the
 * header. It then wires the like, share, comment and profile handlers, syncs the menu and builds
 * the reply list. The list starts with the last ten replies and grows by ten per load-previous
 * tap. The options menu and the comment-here text read the stored post, so they rely on a fetch
 * having succeeded first. The static progress bar, root layout, id and id list are shared at class
 * level rather than per instance.
 */
package com.valmerel.android.ui.fragments.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.PostReplyAdapter;
import com.valmerel.android.adapter.ImagePagerAdapter2;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.PostReply;
import com.valmerel.android.models.response.PostDetailResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.DampedOscillationInterpolator;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * onClick is registered in onViewCreated on the load-previous row and the comment-here text. Its
 * other cases only run if their views get this fragment as a listener.
 */
public class PostDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned from the layout in onViewCreated. fetchPost shows it unless the swipe spinner is
     * already running, so two loading indicators never appear together.
     */
    public static ElaProgressBar progressBar;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout rootLayout;
    /**
     * Replaced by the "id_list" argument array each time readArguments runs.
     */
    public static ArrayList<String> idList = new ArrayList<>();
    /**
     * Holds the post id taken from the app link's last path segment or the "id" argument, or set
     * by loadPost. The reload item and the analytics event read it.
     */
    public static String postId = "";
    private Activity activity;
    private RecyclerView recyclerView;
    private PostReplyAdapter replyAdapter;
    /**
     * The slice of post.getReplies() bound to the adapter, kept in the same order as the full
     * list. The adapter holds this same list, so loadPreviousComments grows it in place and then
     * notifies.
     */
    private List<PostReply> visibleReplies;
    private SwipeRefreshLayout refreshLayout;
    private Context context;
    private View rootView;
    private LinearLayout loadPrevLayout;
    /**
     * Once set, setupReplies binds every reply instead of only the last ten.
     */
    private boolean allRepliesLoaded = false;

    /**
     * Starts from the server's flag on each successful fetch and is flipped locally by the
     * bookmark item. It picks both the menu title and which request gets sent.
     */
    private boolean isBookmarked;
    /**
     * Shown while loadPreviousComments pages in older replies, then dismissed at the end of that
     * work.
     */
    private ProgressDialog progressDialog;
    private boolean contentVisible = false;
    /**
     * One-shot flag that setupReplies consumes by scrolling to the last reply and clearing it.
     */
    private boolean scrollToBottom = false;
    /**
     * Null until onCreateOptionsMenu runs. The fetch response and the bookmark toggle check it
     * because the menu may be built before or after the post arrives.
     */
    private Menu optionsMenu = null;
    private CardView commentCard;
    /**
     * Set when the arguments carry "type" and the action is ACTION_VIEW. closeFragment then opens
     * NewHome before popping this fragment.
     */
    private boolean launchedFromLink = false;
    /**
     * Null until the first successful fetch and replaced on each later one. Menu actions, the
     * click handlers and loadPreviousComments all read it.
     */
    private Post post;
    private TextViewWithCustomFont loadPrevText;

    /**
     * Rebuilds the visible list from scratch each time a post arrives. Unless every reply was
     * loaded before, older replies paged in earlier drop back to the last ten.
     */
    private void setupReplies(Post post) {
        visibleReplies = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list no longer dispatches nested scroll events to its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);

        // Example: with 25 replies the loop runs i = 15 to 24 and binds ten entries. With 10 or
        // fewer, every reply is bound. This method only ever shows the load-previous row; it never
        // hides it.
        if (post.getReplies().size() > 10 && !allRepliesLoaded) {
            loadPrevLayout.setVisibility(View.VISIBLE);
            for (int i = post.getReplies().size() - 10; i < post.getReplies().size(); i++) {
                visibleReplies.add(post.getReplies().get(i));
            }
        } else visibleReplies.addAll(post.getReplies());

        // The adapter wraps visibleReplies itself, not a copy. In-place additions therefore only
        // need notifyDataSetChanged.
        replyAdapter = new PostReplyAdapter(activity, visibleReplies);
        recyclerView.setAdapter(replyAdapter);
        if (scrollToBottom) {
            recyclerView.smoothScrollToPosition(replyAdapter.getItemCount() - 1);
            scrollToBottom = false;
        }

    }

    /**
     * Posts {"id": id} through a Retrofit client and fills the screen in the callback. Offline, it
     * clears both indicators and shows the network dialog instead.
     */
    private void fetchPost(String id) {
        if (AppUtils.isNetworkAvailable(activity)) try {
            JSONObject params = new JSONObject();
            params.put("id", id);
            // A pull-to-refresh already shows its own spinner, so the centre progress bar is used
            // only for other loads.
            if (!refreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "getPostApi").create(APIInterface.class);
            // The request is queued asynchronously. This method returns at once, and the callbacks
            // below run later on the main thread.
            apiInterface.getPostDetail(params.toString()).enqueue(new Callback<PostDetailResponse>() {
                @Override
                public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                    Log.e("ElaWoman", "" + t.getMessage());
                    progressBar.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                    // Responses that arrive after the fragment stops being visible are dropped
                    // whole, so no view lookups run against a view that is gone.
                    if (isVisible()) {
                        PostDetailResponse result = response.body();
                        // Success needs an HTTP success code, a body, a true status, no error code
                        // and non-null data. Any miss falls to the error branch below.
                        if (response.isSuccessful() && result != null && result.getStatus() && (result.getErrorCode() == null) && (result.getData() != null)) {
                            post = result.getData();

                            SimpleDraweeView profileImage = (SimpleDraweeView) rootView.findViewById(R.id.profile_iv);
                            // An empty picture string leaves the image view as it is.
                            if (post.getProfilePic().length() != 0) {
                                profileImage.setImageURI(Uri.parse(post.getProfilePic()).toString());
                            }

                            LinearLayout llImage = (LinearLayout) rootView.findViewById(R.id.ll_img);
                            ViewPager imagePager = (ViewPager) rootView.findViewById(R.id.imagePager);

                            ((TextView) rootView.findViewById(R.id.name_tv)).setText(post.getScreenName());
                            ((TextView) rootView.findViewById(R.id.days_ago_tv)).setText(post.getOld().split(",")[0]);

                            TextView tvDesc = (TextView) rootView.findViewById(R.id.desc_tv);
                            // Mentions are turned into links only when tagging data exists. Both
                            // paths display the cleaned text.
                            if (post.getTaggingData().size() > 0) {
                                AppUtils.linkifyMentions(context, tvDesc, AppUtils.cleanText(post.getText()),
                                        post.getTaggingData());
                            } else {
                                tvDesc.setText(AppUtils.cleanText(post.getText()));
                            }
                            // The counts live in two rows. With replies, likes_tv and comments_tv
                            // carry the counts. With none, likes_tv2 carries likes and the comment
                            // hint shows. Example: 1 upvote gives "1" plus str_like, 3 gives
                            // str_likes, and 0 hides the row.
                            if (post.getReplyCount() > 0) {
                                ((TextView) rootView.findViewById(R.id.likes_tv2)).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.likes_tv)).setVisibility(post.getUpvoteCount() > 0 ?
                                        View.VISIBLE : View.GONE);
                                ((TextView) rootView.findViewById(R.id.likes_tv)).setText(post.getUpvoteCount() + (post.getUpvoteCount() > 1 ?
                                        activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
                                ((TextView) rootView.findViewById(R.id.comments_tv)).setVisibility(post.getReplyCount() > 0 ?
                                        View.VISIBLE : View.GONE);
                                ((TextView) rootView.findViewById(R.id.comments_tv)).setText(post.getReplyCount() + (post.getReplyCount() > 1 ?
                                        activity.getResources().getString(R.string.str_comments) : activity.getResources().getString(R.string.str_comment)));

                            } else {
                                ((TextView) rootView.findViewById(R.id.likes_tv)).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.comments_tv)).setVisibility(View.GONE);

                                ((TextView) rootView.findViewById(R.id.likes_tv2)).setVisibility(post.getUpvoteCount() > 0 ?
                                        View.VISIBLE : View.GONE);
                                ((TextView) rootView.findViewById(R.id.likes_tv2)).setText(post.getUpvoteCount() + (post.getUpvoteCount() > 1 ?
                                        activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));

                                ((TextView) rootView.findViewById(R.id.hint_comment)).setVisibility(post.getReplyCount() == 0 ? View.VISIBLE : View.GONE);
                            }

                            SimpleDraweeView levelIcon = (SimpleDraweeView) rootView.findViewById(R.id.level_iv);
                            levelIcon.setImageURI(Uri.parse(post.getUserLevel().getIcon()));


                            // Both like rows are captured so the like handler can update whichever
                            // row matches the reply count at click time.
                            TextView likesTv = (TextView) rootView.findViewById(R.id.likes_tv);
                            TextView likesTv2 = (TextView) rootView.findViewById(R.id.likes_tv2);
                            final ImageView likeBtn = (ImageView) rootView.findViewById(R.id.likes_action_iv);
                            final LinearLayout likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like);
                            final LinearLayout commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment);
                            LinearLayout shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
                            ImageView crownView = (ImageView) rootView.findViewById(R.id.iv_crown);


                            // The heart icon starts in the post's current upvote state, and the
                            // like handler swaps it on each toggle.
                            likeBtn.setImageResource(post.getIsUpvote() ? R.drawable.ic_new_like_red : R.drawable.ic_new_like);
                            if (post.getIsCreatorPremium()) {
                                crownView.setVisibility(View.VISIBLE);
                            } else {
                                crownView.setVisibility(View.GONE);
                            }

                            // The profile is opened as premium when the creator's level is 4. The
                            // same handler serves the picture, name and level icon.
                            View.OnClickListener onPrfileClick = view -> {
                                final boolean isPremium = post.getUserLevel().getLevel() == 4;
                                AppUtils.openUserProfile(context, post.getCreatorId(), isPremium, true);
                            };

                            rootView.findViewById(R.id.profile_iv).setOnClickListener(onPrfileClick);
                            rootView.findViewById(R.id.name_tv).setOnClickListener(onPrfileClick);
                            rootView.findViewById(R.id.level_iv).setOnClickListener(onPrfileClick);
                            // An empty listener makes the header clickable, so it consumes taps
                            // that would otherwise reach views behind it.
                            rootView.findViewById(R.id.rl_head_view).setOnClickListener(view -> {});


                            // The share text uses at most the first 20 characters of the post.
                            // Example: a 50-character post sends its first 20 followed by "..",
                            // and shorter text is sent whole, still followed by "..".
                            shareLayout.setOnClickListener(view -> {
                                final String postTextStatus = post.getText().length() > 20 ?
                                        post.getText().substring(0, 20) : post.getText();
                                final String sharePostText = "Found " + post.getScreenName() +
                                        "\'s post \"" + postTextStatus + ".." + "\" on Ela.\nThought you\'d find it helpful!" +
                                        " \n" + post.getShareUrl() +
                                        "\nshare via " + AppConstants.oneLinkUrl;

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setData(Uri.parse("mailto:"));
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.share_subject_list));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, sharePostText);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject_list));
                                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_title)));

                            });
                            // Opens the reply composer on top of this fragment in the same
                            // container and pushes it on the back stack, so Back returns here. It
                            // passes the group id, the post parcel and its id.
                            commentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CreateReplyFragment detailFragment = new CreateReplyFragment();
                                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    Bundle args = new Bundle();
                                    args.putString("GROUP_DATA", post.getGroupId());
                                    args.putParcelable("data", post);
                                    args.putString("id",post.getId());
                                    detailFragment.setArguments(args);
                                    transaction.addToBackStack(null);
                                    transaction.add(getId(), detailFragment);
                                    transaction.commit();


                                    // Asks for the soft keyboard right after the composer
                                    // transaction is committed.
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(commentLayout, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });

                            // Keeps the bookmark title in step with the freshly fetched flag when
                            // the menu already exists. If the menu is built later, its title comes
                            // from the menu resource.
                            isBookmarked = post.getIsBookmarked();
                            if (optionsMenu != null) {
                                if (isBookmarked) {
                                    optionsMenu.findItem(R.id.bookmark).setTitle("Remove from bookmark");
                                } else {
                                    optionsMenu.findItem(R.id.bookmark).setTitle("Add to bookmark");
                                }
                            }

                            // The image strip is hidden for photo-less posts. Otherwise a pager
                            // over the photo list is shown, with a one-pixel page margin.
                            if (post.getPhotos().size() == 0) {
                                llImage.setVisibility(View.GONE);
                            } else {
                                llImage.setVisibility(View.VISIBLE);
                                imagePager.setAdapter(new ImagePagerAdapter2((AppCompatActivity) context, post.getPhotos()));
                                imagePager.setClipToPadding(false);
                                imagePager.setPageMargin(1);
                            }


                            // The like state and count change on screen before the request is
                            // sent. Nothing here reverts them if the request fails.
                            likeLayout.setOnClickListener(view -> {
                                                Boolean isUpvote = !post.getIsUpvote();
                                                post.setIsUpvote(isUpvote);
                                                if (post.getIsUpvote()) {
                                                    likeBtn.setImageResource(R.drawable.ic_new_like_red);
                                                    Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

                                                    // Liking uses a stronger, faster bounce than
                                                    // unliking, which uses the 0.1 and 10.0 settings.
                                                    DampedOscillationInterpolator interpolator =
                                                            new DampedOscillationInterpolator(0.2, 20.0);
                                                    myAnim.setInterpolator(interpolator);
                                                    likeBtn.startAnimation(myAnim);
                                                    post.setUpvoteCount(post.getUpvoteCount() + 1);
                                                } else {
                                                    likeBtn.setImageResource(R.drawable.ic_new_like);
                                                    Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

                                                    DampedOscillationInterpolator interpolator =
                                                            new DampedOscillationInterpolator(0.1, 10.0);
                                                    myAnim.setInterpolator(interpolator);
                                                    likeBtn.startAnimation(myAnim);
                                                    // Unliking never drives the count below zero.
                                                    // Example: a count of 0 stays 0.
                                                    post.setUpvoteCount(post.getUpvoteCount() > 0 ? post.getUpvoteCount() - 1 : 0);
                                                }
                                                // The row is chosen by the current reply count,
                                                // matching the layout set up when the post loaded.
                                                if (post.getReplyCount() == 0) {
                                                    likesTv2.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE :
                                                            View.GONE);
                                                    likesTv2.setText(post.getUpvoteCount() + (post.getUpvoteCount() > 1 ?
                                                            activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));

                                                } else {
                                                    likesTv.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE :
                                                            View.GONE);
                                                    likesTv.setText(post.getUpvoteCount() + (post.getUpvoteCount() > 1 ?
                                                            activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));


                                                }
                                                // The request always sends "updown" as "up". Its
                                                // "value" carries the new state, so an unlike sends
                                                // false.
                                                try {
                                                    if (AppUtils.isNetworkAvailable(activity)) {
                                                        JSONObject voteParam = new JSONObject();
                                                        voteParam.put("id", post.getId());
                                                        voteParam.put("type", "post");
                                                        voteParam.put("updown", "up");
                                                        voteParam.put("value", isUpvote);
                                                        // Runs as a task under the "voting" action with the
                                                        // JSON string as its payload. The callbacks only log
                                                        // parse errors and ignore failures.
                                                        ConnectivityRequestTask voteTask = new ConnectivityRequestTask(activity, "voting", voteParam.toString(), new RequestCallback() {
                                                            @Override
                                                            public void onComplete(String action, String result) {
                                                                try {
                                                                    // Keeps the piece after the first delimiter match
                                                                    // and parses it only to check it is JSON. A reply
                                                                    // with no delimiter throws an index error, which is
                                                                    // caught and logged.
                                                                    result = result.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                                                                    new JSONObject(result);
                                                                } catch (Exception e) {
                                                                    Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String action, String reason) {

                                                            }
                                                        });
                                                        voteTask.execute();
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                                }


                                            }
                            );
                            // Both indicators are stopped and the content is revealed only after
                            // every view above is filled.
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            rootLayout.setVisibility(View.VISIBLE);


                            // Author items are applied here because the menu may already exist.
                            // setupReplies then binds replies from the new post, and the comment
                            // card fades in last.
                            showAuthorItems();
                            setupReplies(post);
                            AppUtils.animateShowSlow(commentCard);
                        } else {
                            // A non-empty error code goes to the shared handler. Other failures
                            // only clear the indicators.
                            if (result != null && result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(activity, result.getErrorCode().toString());
                            }
                            progressBar.setVisibility(View.GONE);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            // A JSON build error is only logged. By then the progress bar may already be showing.
            Log.e("Ela", "Exception during create json to get article detail at: " + e.getMessage());
        } else {
            // Offline, no request is made; the indicators are cleared and the network dialog
            // appears.
            progressBar.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            AppUtils.showNetworkDialog(activity);
        }

    }

    /**
     * The id comes from the app link's last path segment only when "Action" is ACTION_VIEW and
     * "data" parses to a URI. Otherwise the plain "id" argument is used.
     */
    private void readArguments() {

        Bundle extras = getArguments();
        String intentAction = "";
        Uri appLinkData = null;
        // An empty or missing "Action" leaves intentAction empty, which falls to the "id" branch
        // below.
        if (extras != null && extras.getString("Action") != null && !extras.getString("Action").equalsIgnoreCase("")) {
            intentAction = extras.getString("Action");
            appLinkData = Uri.parse(extras.getString("data"));
            Timber.tag("POST Detail ").d(appLinkData.toString());

        }
        if (Intent.ACTION_VIEW.equals(intentAction) && appLinkData != null) {
            // Example: a link whose path ends in ".../posts/xyz" yields "xyz".
            postId = appLinkData.getLastPathSegment();
        } else {
            assert extras != null;
            postId = extras.getString("id");
        }
        Timber.tag("POST Detail ").d(postId);


        idList = extras.getStringArrayList("id_list");

        // Both a "type" argument and a view action are needed before closing the screen opens the
        // home activity.
        if (extras.get("type") != null && Intent.ACTION_VIEW.equals(intentAction)) {
            launchedFromLink = true;
        }

        // The fetch starts before the icon is tinted. The request is asynchronous, so the tint
        // always finishes before the response is handled.
        fetchPost(postId);
        try {

            // Wrapping and mutating give this view its own drawable state, so tinting gray does
            // not recolour other users of the same resource.
            int mTextColorGray = ContextCompat.getColor(activity, R.color.gray_hint);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_refresh_white);
            assert drawable != null;
            Drawable mDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(mDrawable.mutate(), mTextColorGray);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the
            // intrinsic size first.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            loadPrevText.setCompoundDrawables(mDrawable, null, null, null);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Hides the keyboard before leaving. A link launch opens the home activity once and clears the
     * flag, so a second close only pops the back stack.
     */
    private void closeFragment() {
        AppUtils.hideKeyboard(activity, rootView);
        if (launchedFromLink) {
            startActivity(new Intent(activity, NewHome.class));
            launchedFromLink = false;
        }
        assert getFragmentManager() != null;
        getFragmentManager().popBackStack();
    }

    /**
     * The work is posted 100 ms later on the main thread, so the progress dialog gets a chance to
     * draw before the list is rebuilt.
     */
    private void loadPreviousComments() {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is reversed so older replies can be appended at its end. Reversing
                // again restores the original order with the older ones in front.
                Collections.reverse(visibleReplies);
                // Example with 25 replies and 10 visible (indices 15–24): lastIndex is 14, so
                // indices 14 down to 5 are added, giving 5–24. The next tap starts at 4 and adds
                // 4–0, then stops because lastIndex drops below 0. The count reaches 25 and the
                // row hides.
                int lastIndex = post.getReplies().size() - visibleReplies.size() - 1;
                for (int i = 0; (i < 10) && lastIndex >= 0; i++, lastIndex--) {
                    visibleReplies.add(post.getReplies().get(lastIndex));
                }
                Collections.reverse(visibleReplies);
                replyAdapter.notifyDataSetChanged();
                // Once every reply is bound, the flag stops setupReplies from trimming back to ten
                // on the next fetch.
                if (post.getReplies().size() <= visibleReplies.size()) {
                    allRepliesLoaded = true;
                    loadPrevLayout.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
        }, 100);
    }

    /**
     * Re-reads the arguments, which resets postId and idList from the bundle and fetches again.
     */
    public void refresh() {
        readArguments();
    }

    /**
     * Switches the screen to an explicit id: the id is stored, the content is hidden behind the
     * progress bar, and fetchPost repeats its own network check.
     */
    public void loadPost(String id) {
        if (AppUtils.isNetworkAvailable(activity)) try {
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            postId = id;
            progressBar.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            fetchPost(id);
        } catch (Exception e) {
            Timber.tag("Ela").e("Exception during create json to get post detail at: %s", e.getMessage());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_load_prev: {
                loadPreviousComments();
                break;
            }

            // Only flips the flag; no view is changed here.
            case R.id.visibility_iv:
                contentVisible = !contentVisible;

                break;
            // Shares a fixed text from resources, not the post itself.
            case R.id.share_iv:
                String shareBody = activity.getResources().getString(R.string.share_text_services);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setData(Uri.parse("mailto:"));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));

                break;
            // Opens the same composer as the comment row but does not request the keyboard. It
            // reads the stored post, so a post must already be loaded.
            case R.id.tv_comment_here:
                CreateReplyFragment detailFragment = new CreateReplyFragment();
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("GROUP_DATA", post.getGroupId());
                args.putParcelable("data", post);
                args.putString("id",post.getId());
                detailFragment.setArguments(args);
                transaction.addToBackStack(null);
                transaction.add(getId(), detailFragment);
                transaction.commit();


                break;

        }
    }

    /**
     * The menu is cleared first so items inflated earlier are not duplicated. It is then kept so
     * later code can retitle or hide items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_comm_detail, menu);
        optionsMenu = menu;
        // Applies the author-only items in case the post arrived before the menu was built.
        showAuthorItems();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Own posts swap hide/report for delete/edit, which the menu resource hides. Called when the
     * post arrives and whenever the menu is built again, so whichever comes second applies it.
     */
    private void showAuthorItems() {
        if (post != null && post.getIsMine() && optionsMenu != null) {
            optionsMenu.findItem(R.id.hide).setVisible(false);
            optionsMenu.findItem(R.id.report).setVisible(false);

            optionsMenu.findItem(R.id.delete).setVisible(true);
            optionsMenu.findItem(R.id.edit).setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering for an options menu makes the host call onCreateOptionsMenu and
        // onOptionsItemSelected on this fragment.
        rootView = inflater.inflate(R.layout.post_detail, container, false);
        setHasOptionsMenu(true);
        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {      // Handle item selection
        switch (item.getItemId()) {
            // Every item handled below returns true so the host does not act on it again; unknown
            // items go to the superclass.
            case R.id.bookmark:
                if (AppUtils.isNetworkAvailable(activity)) {

                    // The bookmark state and title flip at once, before the request, and a failed
                    // request does not flip them back. Both branches send the shown post's id.
                    if (isBookmarked) {
                        isBookmarked = false;
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.bookmark).setTitle("Add to bookmark");
                        }
                        Snackbar.make(rootView, activity.getResources().getString(R.string.removed_as_bookmark_str), Snackbar.LENGTH_SHORT).show();
                        try {
                            JSONObject voteParam = new JSONObject();
                            voteParam.put("id", post.getId());
                            voteParam.put("type", "post");

                            // Sent as "remove_bookmark" with the post id and type. The reply is
                            // only checked to be JSON after the delimiter.
                            ConnectivityRequestTask removeBookmarkTsk = new ConnectivityRequestTask(activity, "remove_bookmark", voteParam.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String action, String result) {
                                    try {
                                        result = result.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                                        new JSONObject(result);


                                    } catch (Exception e) {
                                        Timber.e("Exception during parse the result of voting at: %s", e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String action, String reason) {

                                }
                            });
                            removeBookmarkTsk.execute();
                        } catch (Exception e) {
                            Timber.e("Exception during send request of voting at: %s", e.getMessage());
                        }
                    } else {
                        isBookmarked = true;
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.bookmark).setTitle("Remove from bookmark");
                        }
                        Snackbar.make(rootView, activity.getResources().getString(R.string.save_as_bookmark_str), Snackbar.LENGTH_SHORT).show();
                        try {
                            JSONObject voteParam = new JSONObject();
                            voteParam.put("id", post.getId());
                            voteParam.put("type", "post");

                            // Sent as "add_bookmark" with the same payload shape as the remove
                            // request.
                            ConnectivityRequestTask addBookmarkTsk = new ConnectivityRequestTask(activity, "add_bookmark", voteParam.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String action, String result) {
                                    try {
                                        result = result.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                                        new JSONObject(result);


                                    } catch (Exception e) {
                                        Timber.e("Exception during parse the result of voting at: %s", e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String action, String reason) {

                                }
                            });
                            addBookmarkTsk.execute();
                        } catch (Exception e) {
                            Timber.e("Exception during send request of voting at: %s", e.getMessage());
                        }
                    }

                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                return true;

            // Asks for confirmation first. The "delete_obj" request counts as successful only when
            // its result text starts with "true".
            case R.id.delete:
                new AlertDialog.Builder(context).setMessage(activity.getResources().getString(R.string.delete_post_msg)).setPositiveButton(activity.getResources().getString(R.string.str_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (AppUtils.isNetworkAvailable(activity)) {
                            try {
                                JSONObject deleteParams = new JSONObject();
                                deleteParams.put("id", post.getId());
                                deleteParams.put("type", "post");

                                InviteRequestTask invReqTask;
                                invReqTask = new InviteRequestTask(context, "delete_obj", deleteParams.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String action, String result) {
                                        // On success the fragment closes. The community home pager
                                        // is then given its adapter again and returned to the
                                        // stored tab.
                                        if (result.startsWith("true")) {
                                            closeFragment();
                                            CommunityHomeFragment.viewPager.setAdapter(CommunityHomeFragment.pagerAdapter);
                                            CommunityHomeFragment.viewPager.setCurrentItem(CommunityHomeFragment.selectedTab);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String action, String reason) {

                                    }
                                });
                                invReqTask.execute();
                            } catch (Exception e) {
                                Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                            }
                        } else {
                            AppUtils.showNetworkDialog(activity);
                        }
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                return true;
            // Copies the raw post text, not the cleaned text shown on screen.
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(post.getText());
                Toast.makeText(context, activity.getResources().getString(R.string.copy_clipboard_msg), Toast.LENGTH_SHORT).show();
                return true;

            // Same flow as delete, using the "hide_obj" action.
            case R.id.hide:
                new AlertDialog.Builder(context).setMessage(activity.getResources().getString(R.string.hide_post_msg)).setPositiveButton(activity.getResources().getString(R.string.str_hide), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (AppUtils.isNetworkAvailable(activity)) {
                            try {
                                JSONObject hideParams = new JSONObject();
                                hideParams.put("id", post.getId());
                                hideParams.put("type", "post");

                                InviteRequestTask invReqTask;
                                invReqTask = new InviteRequestTask(context, "hide_obj", hideParams.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String action, String result) {
                                        if (result.startsWith("true")) {
                                            closeFragment();
                                            CommunityHomeFragment.viewPager.setAdapter(CommunityHomeFragment.pagerAdapter);
                                            CommunityHomeFragment.viewPager.setCurrentItem(CommunityHomeFragment.selectedTab);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String action, String reason) {

                                    }
                                });
                                invReqTask.execute();
                            } catch (Exception e) {
                                Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                            }
                        } else {
                            AppUtils.showNetworkDialog(activity);
                        }
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                return true;

            // Opens the post composer in edit mode over this fragment with the group id, the
            // shared group list and the post parcel. Back returns here.
            case R.id.edit:
                CreatePostFragment createPostFragment = new CreatePostFragment();
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("action", "edit");
                args.putString("path", "detail");
                args.putString("GROUP_DATA", post.getGroupId());
                args.putParcelableArrayList("groups", CommunityHomeFragment.postGroups);
                args.putParcelable("data", post);
                createPostFragment.setArguments(args);
                transaction.addToBackStack(null);
                transaction.add(getId(), createPostFragment);
                transaction.commit();
                return true;
            case R.id.report:

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(activity.getResources().getString(R.string.reason_report_post));
                // Reasons come from a string array. The item equal to the "other" string leads to
                // a free-text prompt; every other item is sent as the reason itself.
                final List<String> reasons = Arrays.asList(context.getResources().getStringArray(R.array.report_list));

                // Creating and Building the Dialog
                ListAdapter reportAdaptor = new ArrayAdapter<String>(context, R.layout.custom_simple_spinner2, reasons);


                // The first reason starts checked. Picking any item closes the list and moves to
                // the next dialog.
                builder.setSingleChoiceItems(reportAdaptor, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (reasons.get(i).equals(activity.getResources().getString(R.string.other_msg))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(activity.getResources().getString(R.string.reason_flag_post_msg));
                            final EditText reasonInput = new EditText(context);
                            LinearLayout linearLayout = new LinearLayout(context);

                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                            // The padding values are raw pixels, not density-scaled units.
                            linearLayout.setPadding(50, 0, 50, 0);
                            reasonInput.setHint(activity.getResources().getString(R.string.reason_hint_txt));
                            linearLayout.addView(reasonInput);

                            builder.setView(linearLayout);
                            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {

                                    AppUtils.hideKeyboard(context, reasonInput);
                                    final String reason = reasonInput.getEditableText().toString();
                                    // Only a completely empty reason is refused, with a toast and
                                    // no request; whitespace-only text is sent.
                                    if (reason.equals("")) {
                                        Toast.makeText(context, activity.getResources().getString(R.string.reason_blank_error_msg), Toast.LENGTH_LONG).show();
                                    } else {

                                        dialogInterface.dismiss();
                                        if (AppUtils.isNetworkAvailable(activity)) {
                                            try {
                                                JSONObject flagPosParams = new JSONObject();
                                                flagPosParams.put("id", post.getId());
                                                flagPosParams.put("type", "post");
                                                flagPosParams.put("reason", reason);

                                                InviteRequestTask invReqTask;
                                                // Sent as "report" with the typed reason. Success is
                                                // handled the same way as delete.
                                                invReqTask = new InviteRequestTask(context, "report", flagPosParams.toString(), new RequestCallback() {
                                                    @Override
                                                    public void onComplete(String action, String result) {
                                                        if (result.startsWith("true")) {
                                                            closeFragment();
                                                            CommunityHomeFragment.viewPager.setAdapter(CommunityHomeFragment.pagerAdapter);
                                                            CommunityHomeFragment.viewPager.setCurrentItem(CommunityHomeFragment.selectedTab);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String action, String reason) {

                                                    }
                                                });
                                                invReqTask.execute();
                                            } catch (Exception e) {
                                                Timber.tag("Ela").e("Exception during send request of voting at: %s", e.getMessage());
                                            }
                                        } else {
                                            AppUtils.showNetworkDialog(activity);
                                        }
                                    }
                                }
                            });


                            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            new AlertDialog.Builder(context).setMessage(activity.getResources().getString(R.string.report_post_msg)).setPositiveButton(activity.getResources().getString(R.string.report_title), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    if (AppUtils.isNetworkAvailable(activity)) {
                                        try {
                                            JSONObject flagPosParams = new JSONObject();
                                            flagPosParams.put("id", post.getId());
                                            flagPosParams.put("type", "post");
                                            // Sends the reason at the index picked in the outer
                                            // list. The inner parameter is named "which" so it
                                            // does not shadow that index.
                                            flagPosParams.put("reason", reasons.get(i));

                                            InviteRequestTask invReqTask;
                                            invReqTask = new InviteRequestTask(context, "report", flagPosParams.toString(), new RequestCallback() {
                                                @Override
                                                public void onComplete(String action, String result) {
                                                    if (result.startsWith("true")) {
                                                        closeFragment();
                                                        CommunityHomeFragment.viewPager.setAdapter(CommunityHomeFragment.pagerAdapter);
                                                        CommunityHomeFragment.viewPager.setCurrentItem(CommunityHomeFragment.selectedTab);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String action, String reason) {

                                                }
                                            });
                                            invReqTask.execute();
                                        } catch (Exception e) {
                                            Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                                        }
                                    } else {
                                        AppUtils.showNetworkDialog(activity);
                                    }
                                }
                            }).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }


                    }
                });


                builder.show();
                return true;


            // Refetches the post held in postId through loadPost, which hides the content while
            // loading.
            case R.id.reload:
                loadPost(postId);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Views must be bound before refresh runs, because fetchPost reads the swipe layout and the
     * progress bar right away.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        activity = getActivity();
        AppUtils.restartToSplash(activity);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);            // Defining Toolbar
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow runs the same close path as the delete, hide and report
        // successes.
        toolbar.setNavigationOnClickListener(v -> closeFragment());


        // The activity doubles as the context for dialogs, intents and fragment transactions.
        context = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.loading));

        progressBar = (ElaProgressBar) view.findViewById(R.id.wait_progress_bar);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        commentCard = (CardView) view.findViewById(R.id.cv_comment);
        loadPrevLayout = (LinearLayout) view.findViewById(R.id.ll_load_prev);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_rv);           // Assigning the RecyclerView Object to the xml View
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        loadPrevText = (TextViewWithCustomFont) view.findViewById(R.id.tv_load_prev_comments);


        // Pull-to-refresh starts disabled. The listener set below would re-read the arguments and
        // refetch.
        refreshLayout.setEnabled(false);

        refreshLayout.setRefreshing(false);
        loadPrevLayout.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_comment_here)).setOnClickListener(this);


        // Runs after all view fields are set, and sets postId synchronously before the analytics
        // event reads it.
        refresh();

        refreshLayout.setOnRefreshListener(() -> readArguments());
        // The content-view event carries the post id and viewer attributes. Any exception from it
        // is caught and printed so the screen still opens.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view a Post")
                    .putContentType("Post Detail Screen")
                    .putCustomAttribute("post_id", postId)
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("post_viewed_by", ElaApp.getName(activity))
            );
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }
}
