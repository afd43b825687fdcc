/*
 * Feeds a RecyclerView with a community group's posts, with an optional group header at position 0
 * and a loading or error footer at the end. The caller fills the list with addPost or addPosts and
 * sets the header with setGroupData. headerSlots() gives the one-slot shift between adapter
 * positions and indices into posts, so each notify call and each post bind adds or subtracts it.
 * The footer is a blank Post that showLoadingFooter appends and hideLoadingFooter removes, and the
 * last position counts as the footer only while showLoader is true. Post rows wire like, share,
 * profile and detail-screen clicks; the like handler changes the Post in place and sends the vote
 * over the network.
 */
package com.valmerel.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.response.LatestPostData;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.ui.fragments.community.CommunityGroupFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.DampedOscillationInterpolator;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * One posts list backs every non-header position, while the header's content lives apart in
 * groupData and never enters posts.
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes from getItemViewType, switched on in both onCreateViewHolder and
     * onBindViewHolder; a code with no case there gets a null holder.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Indices here are adapter positions minus headerSlots(); while the footer is showing, the
     * last entry is the blank placeholder Post.
     */
    private List<Post> posts;
    /**
     * Supplies strings, colours, animations and share choosers; the detail-screen clicks and the
     * image pager cast it to AppCompatActivity, so any other Context makes those casts throw.
     */
    private Context context;
    /**
     * True from showLoadingFooter until hideLoadingFooter; only then is the last position bound as
     * the footer.
     */
    private boolean showLoader = false;
    /**
     * Starts empty, and its group name turning non-null is what switches the header on.
     */
    private LatestPostData groupData;
    /**
     * Chooses between spinner and error row when the footer binds.
     */
    private boolean hasError = false;
    /**
     * Keeps the last non-null message passed to setLoadMoreState; while null, the footer shows the
     * generic unknown-error string.
     */
    private String errorMessage;
    private LoadMoreListener loadMoreListener;

    /**
     * The fragment is kept only as the LoadMoreListener whose onLoadMore() the footer's retry
     * control calls.
     */
    public PostListAdapter(Context context, CommunityGroupFragment loadMoreListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        // Both start non-null so getItemCount and headerSlots work before any data arrives; with
        // no group name and no posts the count is 0.
        posts = new ArrayList<>();
        groupData = new LatestPostData();
    }

    /**
     * Takes an index into posts, not an adapter position; with the header on, callers subtract 1
     * from the adapter position first.
     */
    public Post getPost(int position) {
        return posts.get(position);
    }

    /**
     * Clears every entry, a footer placeholder included, but leaves showLoader, the footer state
     * and groupData as they were.
     */
    public void clearPosts() {
        posts.clear();
        notifyDataSetChanged();
    }

    /**
     * The new item is announced at its adapter position: with the header on, the third post (index
     * 2) is inserted at position 3.
     */
    public void addPost(Post post) {
        if (posts != null) {
            posts.add(post);
            notifyItemInserted(posts.size() - 1 + headerSlots());
        }
    }

    /**
     * Copies creator, members and group name into the existing groupData, then keeps a fresh copy
     * of only the first group. The given groups list must hold at least one entry, or get(0)
     * throws. Nothing is notified here, so the header shows once the list is next laid out.
     */
    public void setGroupData(LatestPostData groupData) {
        this.groupData.setCreator(groupData.getCreator());
        this.groupData.setMembers(groupData.getMembers());
        this.groupData.setGroupname(groupData.getGroupname());
        PostGroup postGroup = new PostGroup();
        // Only index 0 is read, matching the header bind, which also reads only the first group.
        postGroup.setColor(groupData.getAllGroups().get(0).getColor());
        postGroup.setId(groupData.getAllGroups().get(0).getId());
        postGroup.setImage(groupData.getAllGroups().get(0).getImage());
        postGroup.setName(groupData.getAllGroups().get(0).getName());
        postGroup.setType(groupData.getAllGroups().get(0).getType());
        ArrayList<PostGroup> postGroups = new ArrayList<>();
        postGroups.add(postGroup);
        this.groupData.setAllGroups(postGroups);
    }

    /**
     * Each post goes through addPost, so every one is announced as its own insertion; a null list
     * does nothing.
     */
    public void addPosts(List<Post> posts) {
        if (posts != null) {
            for (Post post : posts) {
                addPost(post);
            }
        }
    }

    /**
     * Rebinds the last position so the footer redraws from hasError. The message is stored after
     * the notify call; the rebind runs on a later layout pass, so it still sees the new text. A
     * null message keeps the old one.
     */
    public void setLoadMoreState(boolean hasError, String message) {
        this.hasError = hasError;
        notifyItemChanged(getItemCount() - 1);
        if (message != null) this.errorMessage = message;
    }

    /**
     * The flag is set before the append so the appended blank Post binds as the footer; hide it
     * again before adding the next page so the placeholder does not end up among real posts.
     */
    public void showLoadingFooter() {
        showLoader = true;
        addPost(new Post());
    }

    /**
     * Removes the last entry of posts, which is expected to be the placeholder from
     * showLoadingFooter; on an empty list getPost(-1) throws IndexOutOfBoundsException.
     */
    public void hideLoadingFooter() {
        showLoader = false;
        int position = posts.size() - 1;
        Post item = getPost(position);

        if (item != null) {
            posts.remove(position);
            // The header shift is added so the removal is announced at the footer's adapter
            // position rather than its list index.
            notifyItemRemoved(position + headerSlots());
        }
    }

    @Override
    public int getItemCount() {
        // The header, when a group name is set, takes one slot before the posts.
        return posts == null ? 1 : posts.size() + headerSlots();
    }

    /** 1 while the group header occupies position 0, else 0: the shift between adapter and list positions. */
    private int headerSlots() {
        // Must stay the same test as the TYPE_HEADER branch in getItemViewType, or positions and
        // view types fall out of step.
        return groupData != null && groupData.getGroupname() != null ? 1 : 0;
    }

    /**
     * Header takes priority at position 0; the footer type applies only to the last position and
     * only while showLoader is set. Example: header on, two posts plus the placeholder, loader
     * showing: count 4, so position 0 is header, 1 and 2 are posts, 3 is footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && groupData != null && groupData.getGroupname() != null) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && showLoader) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same view type that picked the holder in onCreateViewHolder, so each cast below
        // matches the holder class built for it.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                // Icon and colours come from the single group kept by setGroupData; the colour is
                // stored without a leading '#', which is added here, and Color.parseColor throws
                // on a value it cannot read.
                groupViewHolder.iconView.setImageURI(groupData.getAllGroups().get(0).getImage());
                groupViewHolder.nameView.setText(groupData.getGroupname());
                groupViewHolder.nameView.setTextColor(Color.parseColor("#" + groupData.getAllGroups().get(0).getColor()));
                groupViewHolder.shareButton.setTextColor(Color.parseColor("#" + groupData.getAllGroups().get(0).getColor()));
                // Creator and member count are appended straight after their label strings, with
                // nothing between them.
                groupViewHolder.creatorView.setText(context.getString(R.string.creator) + groupData.getCreator());
                groupViewHolder.membersView.setText(context.getString(R.string.members) + groupData.getMembers());
                // The invite text is built at click time from the name shown in the header, set
                // between two sharing strings and followed by a fixed invite link.
                groupViewHolder.shareButton.setOnClickListener(v -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.comm_sharing_text_1)
                            + " " + groupViewHolder.nameView.getText().toString()
                            + " " + context.getResources().getString(R.string.comm_sharing_text_2)
                            + " http://invite.example/app");
                    context.startActivity(Intent.createChooser(sendIntent, "Invite via "));
                });

                break;
            case TYPE_NORMAL:
                // Any exception while binding a post row is printed and the rest of that row is
                // skipped, leaving it partly filled.
                try {
                    PostViewHolder viewHolder = (PostViewHolder) holder;
                    // From here on, position is the index into posts; the image pager lookup
                    // further down depends on that.
                    position -= headerSlots();
                    Post post = posts.get(position);
                    // Listeners capture this Post object, so a vote changes the list entry itself
                    // and later rebinds show the new state.
                    final Post currentPost = post;
                    // Holders are recycled, so visibility and pager state left by the previous
                    // post are cleared before this one is applied.
                    viewHolder.resetViews();
                    viewHolder.nameView.setText(post.getScreenName());
                    // Posts with tagging data get mention links instead of truncation and the
                    // detail-screen text tap; the listener is cleared so a recycled holder does
                    // not keep one set for an earlier post.
                    if (post.getTaggingData() != null && post.getTaggingData().size() > 0) {
                        viewHolder.descView.setOnClickListener(null);
                        AppUtils.linkifyMentions(context, viewHolder.descView, AppUtils.cleanText(post.getText()), post.getTaggingData());
                    } else {
                        viewHolder.descView.setText(AppUtils.cleanText(post.getText()));

                        final String seeMore = " ...see more";
                        // Truncation is posted to the view because line count and layout exist
                        // only after the new text has been measured.
                        viewHolder.descView.post(() -> {
                            try {
                                // Past the maximum number of lines we want to display.
                                if (viewHolder.descView.getLineCount() > 5 && viewHolder.descView != null) {
                                    // Cuts at the end of the fifth line (line index 4) with room
                                    // left for the suffix: if that line ends at offset 300,
                                    // characters 0 to 288 are kept (300 - 12 + 1 = 289 of them)
                                    // and the 12-character " ...see more" is appended.
                                    int lineEndIndex = viewHolder.descView.getLayout().getLineEnd(4);
                                    String text = viewHolder.descView.getText().subSequence(0, lineEndIndex - seeMore.length() + 1) + seeMore;
                                    // The gray and clickable spans cover the suffix from its first
                                    // occurrence to 12 characters later.
                                    int i = text.indexOf(seeMore);
                                    final int i2 = i + seeMore.length();
                                    SpannableString ss = new SpannableString(text);
                                    final int grayColor = context.getResources().getColor(R.color.gray_hint);
                                    ss.setSpan(new ForegroundColorSpan(grayColor), i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(grayColor);
                                            ds.setUnderlineText(false);
                                        }
                                    };
                                    ss.setSpan(clickableSpan, i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    viewHolder.descView.setText(ss);
                                    // LinkMovementMethod is what lets a ClickableSpan in a plain
                                    // TextView receive touches.
                                    viewHolder.descView.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        });
                        // Tapping the text opens the detail screen with this post's id and every
                        // post id in list order.
                        viewHolder.descView.setOnClickListener(v -> {
                            ArrayList<String> idList = new ArrayList<>();
                            if (posts != null) {
                                for (int pos = 0; pos < posts.size(); pos++) {
                                    idList.add(posts.get(pos).getId());
                                }
                            }
                            PostDetailFragment fragment = new PostDetailFragment();
                            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", currentPost.getId());
                            bundle.putStringArrayList("id_list", idList);
                            fragment.setArguments(bundle);
                            // The fragment is added over R.id.content and put on the back stack,
                            // so back returns to this list.
                            ft.addToBackStack(null);
                            ft.add(R.id.content, fragment);
                            ft.commit();

                        });
                    }
                    String toDate = "";
                    // Only the text before the first comma is shown, so "x,y" displays as "x"; a
                    // null or empty value leaves the previous text in the view.
                    if (post != null && post.getOld() != null && !post.getOld().equalsIgnoreCase("")) {
                        toDate = post.getOld().split(",")[0];
                        viewHolder.daysAgoView.setText(toDate);
                    }
                    // A null user level throws here and, through the outer catch, stops the rest
                    // of the row from binding.
                    viewHolder.levelIcon.setImageURI(Uri.parse(post.getUserLevel().getIcon()));

                    // With no replies, a TextSwitcher cycles placeholder prompts where the comment
                    // count would be.
                    if (post.getReplyCount() == 0) {
                        String[] MESSAGES = { "Be the first one to comment", "No comments yet" };
                        try {
                            // setFactory adds two fresh views each time it runs, and a
                            // ViewSwitcher refuses a third child, so a recycled holder's old views
                            // are removed first.
                            viewHolder.replySwitcher.removeAllViews();
                            viewHolder.replySwitcher.setVisibility(View.VISIBLE);

                            viewHolder.replySwitcher.setFactory(() -> {
                                TextView myText = new TextView(context);
                                myText.setGravity(Gravity.TOP | Gravity.LEFT);
                                myText.setTextColor(context.getResources().getColor(R.color.gray_hint));
                                myText.setTextSize(11);
                                return myText;
                            });

                            Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                            Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                            viewHolder.replySwitcher.setInAnimation(in);
                            viewHolder.replySwitcher.setOutAnimation(out);

                            // The same Runnable is posted three times, showing one of the two
                            // prompts at random about 0.5, 2.5 and 5.5 seconds after binding.
                            final Handler handler = new Handler();
                            final Runnable r = () -> {
                                Random rand = new Random();
                                int int_random = rand.nextInt(MESSAGES.length);
                                String nextText = MESSAGES[int_random];
                                viewHolder.replySwitcher.setText(nextText);
                            };
                            handler.postDelayed(r, 500);
                            handler.postDelayed(r, 2500);
                            handler.postDelayed(r, 5500);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        // The count takes the singular label for 1 and the plural above 1: 1 reply
                        // shows "1" plus str_comment, 3 show "3" plus str_comments.
                        viewHolder.replySwitcher.setVisibility(View.GONE);
                        viewHolder.commentsView.setVisibility(post.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
                        viewHolder.commentsView.setText("" + String.valueOf(post.getReplyCount()) +
                                (post.getReplyCount() > 1 ? context.getResources().getString(R.string.str_comments) : context.getResources().getString(R.string.str_comment)));
                    }

                    // Of the two like labels, likesView2 is used when a post has likes but no
                    // replies and likesView otherwise, the other being hidden; the like click
                    // below makes the same choice by reply count.
                    if (post.getUpvoteCount() > 0 && post.getReplyCount() == 0) {
                        viewHolder.likesView.setVisibility(View.GONE);
                        viewHolder.likesView2.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
                        viewHolder.likesView2.setText("" + String.valueOf(post.getUpvoteCount()) +
                                (post.getUpvoteCount() > 1 ? context.getResources().getString(R.string.str_likes) : context.getResources().getString(R.string.str_like)));
                    } else {
                        viewHolder.likesView2.setVisibility(View.GONE);
                        viewHolder.likesView.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
                        viewHolder.likesView.setText("" + String.valueOf(post.getUpvoteCount()) +
                                (post.getUpvoteCount() > 1 ? context.getResources().getString(R.string.str_likes) : context.getResources().getString(R.string.str_like)));
                    }

                    if (post.getIsCreatorPremium()) {
                        viewHolder.crownIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.crownIcon.setVisibility(View.GONE);
                    }

                    // One listener shared by the level icon, the name and the profile picture; it
                    // reads currentPost when clicked.
                    View.OnClickListener openUserProfile = v -> {
                        boolean isPrivate = false;
                        // Level 4 is the only value treated as private when opening the profile.
                        if (currentPost.getUserLevel().getLevel() == 4) {
                            isPrivate = true;
                        }
                        AppUtils.openUserProfile(context, currentPost.getCreatorId(), isPrivate, false);
                    };

                    viewHolder.levelIcon.setOnClickListener(openUserProfile);
                    viewHolder.nameView.setOnClickListener(openUserProfile);
                    viewHolder.profileImage.setOnClickListener(openUserProfile);

                    //Image Pager
                    if (post.getPhotos().size() == 0) {
                        // A null photo list throws here and, through the outer catch, ends the
                        // bind for this row.
                        viewHolder.imageContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.imageContainer.setVisibility(View.VISIBLE);
                        viewHolder.imagePager.setVisibility(View.VISIBLE);
                    }

                    // An empty picture string clears the image, so a recycled holder does not keep
                    // the previous user's picture.
                    if (post.getProfilePic().length() != 0) {
                        Uri uri1 = Uri.parse(post.getProfilePic());
                        viewHolder.profileImage.setImageURI(uri1);
                    } else {
                        viewHolder.profileImage.setImageURI((Uri) null);
                    }

                    //Likes Button
                    if (post.getIsUpvote()) {
                        viewHolder.likeIcon.setImageResource(R.drawable.ic_new_like_red);
                    } else {
                        viewHolder.likeIcon.setImageResource(R.drawable.ic_new_like);
                    }
                    // The share message holds the full post text and a quoted preview: for a
                    // 50-character text the preview is its first 20 characters followed by "..".
                    viewHolder.shareLayout.setOnClickListener(v -> {
                        String ShortText = "";
                        if (currentPost.getText().length() > 20) {
                            ShortText = currentPost.getText().substring(0, 20);
                        } else {
                            ShortText = currentPost.getText();
                        }
                        String message = context.getResources().getString(R.string.found_txt) + currentPost.getText() +
                                context.getResources().getString(R.string.s_post_msg) + "\"" + ShortText + "..\"" + context.getResources().getString(R.string.helpful_msg) + "\n" + currentPost.getShareUrl() + "\n" + context.getResources().getString(R.string.share_via_txt) + AppConstants.oneLinkUrl;
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // setType below clears this mailto data again, so the chooser matches on
                        // the text/plain type alone.
                        i.setData(Uri.parse("mailto:"));
                        i.setType("text/plain");
                        i.putExtra(android.content.Intent.EXTRA_TITLE, context.getString(R.string.share_subject_list));
                        i.putExtra(android.content.Intent.EXTRA_TEXT, message);
                        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject_list));
                        context.startActivity(Intent.createChooser(i, context.getString(R.string.share_title)));
                    });

                    // Flips the vote on the Post, updates icon, count and label right away, then
                    // sends the new state when a network is available.
                    viewHolder.likeLayout.setOnClickListener(v -> {

                        boolean isUpVote = !(currentPost.getIsUpvote());
                        currentPost.setIsUpvote(isUpVote);
                        if (currentPost.getIsUpvote()) {
                            viewHolder.likeIcon.setImageResource(R.drawable.ic_new_like_red);
                            final Animation myAnim1 = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            // Liking and unliking use the same bounce animation with different
                            // interpolator settings.
                            DampedOscillationInterpolator interpolator1 = new DampedOscillationInterpolator(0.2, 20);
                            myAnim1.setInterpolator(interpolator1);
                            viewHolder.likeIcon.startAnimation(myAnim1);
                            currentPost.setUpvoteCount(currentPost.getUpvoteCount() + 1);
                        } else {
                            viewHolder.likeIcon.setImageResource(R.drawable.ic_new_like);
                            final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                            DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.1, 10);
                            myAnim.setInterpolator(interpolator);
                            viewHolder.likeIcon.startAnimation(myAnim);
                            // Unliking at a count of 3 gives 2; at 0 the count stays 0.
                            currentPost.setUpvoteCount(currentPost.getUpvoteCount() > 0 ? currentPost.getUpvoteCount() - 1 : 0);
                        }
                        // Same label choice as the bind: likesView2 when there are no replies,
                        // likesView otherwise.
                        if (currentPost.getReplyCount() == 0) {
                            viewHolder.likesView2.setVisibility(currentPost.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
                            viewHolder.likesView2.setText("" + String.valueOf(currentPost.getUpvoteCount()) +
                                    (currentPost.getUpvoteCount() > 1 ? context.getResources().getString(R.string.str_likes) : context.getResources().getString(R.string.str_like)));
                        } else {
                            viewHolder.likesView.setVisibility(currentPost.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
                            viewHolder.likesView.setText("" + String.valueOf(currentPost.getUpvoteCount()) +
                                    (currentPost.getUpvoteCount() > 1 ? context.getResources().getString(R.string.str_likes) : context.getResources().getString(R.string.str_like)));
                        }
                        // Send the new vote state to the server
                        if (AppUtils.isNetworkAvailable(context)) {
                            try {
                                // Body fields: the post id, type "post", direction "up", and value
                                // true for a new vote or false to take it back.
                                JSONObject request = new JSONObject();
                                request.put("id", currentPost.getId());
                                request.put("type", "post");
                                request.put("updown", "up");
                                request.put("value", isUpVote);
                                // The "voting" name and the JSON string go to
                                // ConnectivityRequestTask, which reports back through this
                                // callback.
                                ConnectivityRequestTask connectivityRequestTask = new ConnectivityRequestTask(this.context, "voting", request.toString(), new RequestCallback() {
                                    @Override
                                    public void onComplete(String s, String json) {
                                        // The reply is split on the separator pattern and its
                                        // second piece parsed; a missing piece or invalid JSON is
                                        // only logged, and the local vote stays as set.
                                        if (json != null) {
                                            try {
                                                // Only checks that the body after the separator is valid JSON.
                                                new JSONObject(json.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                                            } catch (Exception e) {
                                                Log.e("CommunityFeed", "Exception during parse the result of voting at: " + e.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s, String s1) {

                                    }
                                });
                                connectivityRequestTask.execute();
                            } catch (Exception e) {
                                Log.e("CommunityFeed", "Exception during send request of voting at: " + e.getMessage());
                            }
                        }
                    });

                    // Uses the list index worked out at the top of the bind, so the pager gets
                    // this post's photos; resetViews emptied the pager beforehand.
                    ImagePagerAdapter2 adapter = new ImagePagerAdapter2((AppCompatActivity) this.context, posts.get(position).getPhotos());
                    viewHolder.imagePager.setAdapter(adapter);
                    viewHolder.imagePager.setClipToPadding(false);
                    viewHolder.imagePager.setPageMargin(1);
                    // Card tap opens the same detail screen as the text tap, with the same id
                    // list.
                    viewHolder.rootCard.setOnClickListener(view -> {
                        ArrayList<String> idList = new ArrayList<>();
                        if (posts != null) {
                            for (int pos = 0; pos < posts.size(); pos++) {
                                idList.add(posts.get(pos).getId());
                            }
                        }
                        PostDetailFragment fragment = new PostDetailFragment();
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", currentPost.getId());
                        bundle.putStringArrayList("id_list", idList);
                        fragment.setArguments(bundle);
                        ft.addToBackStack(null);
                        ft.add(R.id.content, fragment);
                        ft.commit();
                    });

                    // Comment-area tap opens the detail screen the same way as the card tap.
                    viewHolder.commentLayout.setOnClickListener(view -> {
                        ArrayList<String> idList = new ArrayList<>();
                        if (posts != null) {
                            for (int pos = 0; pos < posts.size(); pos++) {
                                idList.add(posts.get(pos).getId());
                            }
                        }
                        PostDetailFragment fragment = new PostDetailFragment();
                        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", currentPost.getId());
                        bundle.putStringArrayList("id_list", idList);
                        fragment.setArguments(bundle);
                        ft.addToBackStack(null);
                        ft.add(R.id.content, fragment);
                        ft.commit();
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;

            case TYPE_FOOTER:
                // Shows either the error row with its retry control or the spinner, as set through
                // setLoadMoreState.
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                if (hasError) {
                    progressViewHolder.errorLayout.setVisibility(View.VISIBLE);
                    progressViewHolder.progressBar.setVisibility(View.GONE);

                    progressViewHolder.errorText.setText(errorMessage != null ?
                            errorMessage :
                            context.getString(R.string.error_msg_unknown));
                } else {
                    progressViewHolder.errorLayout.setVisibility(View.GONE);
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Each of the three codes from getItemViewType inflates its own layout; any other code returns
     * a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                View vGroup = inflater.inflate(R.layout.list_item_group, parent, false);
                holder = new GroupViewHolder(vGroup);
                break;
            case TYPE_NORMAL:
                View v = inflater.inflate(R.layout.list_item_topic_discussion, parent, false);
                holder = new PostViewHolder(v);
                break;
            case TYPE_FOOTER:
                View vFooter = inflater.inflate(R.layout.community_item_progress, parent, false);
                holder = new ProgressViewHolder(vFooter);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Caches the header's views once per holder so binding only sets text, colours and the share
     * click.
     */
    protected class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView iconView;
        RelativeLayout inviteLayout;
        TextView creatorView;
        TextView membersView;
        Button shareButton;

        public GroupViewHolder(View itemView) {
            super(itemView);
            shareButton = (Button) itemView.findViewById(R.id.req_btn);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_iv);
            inviteLayout = (RelativeLayout) itemView.findViewById(R.id.invite_rl);
            creatorView = (TextView) itemView.findViewById(R.id.creator_tv);
            membersView = (TextView) itemView.findViewById(R.id.members_tv);
        }
    }

    /**
     * Caches the post row's views once per holder; binding fills them and resetViews clears the
     * state a recycled row would carry over.
     */
    protected class PostViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout imageContainer;
        private SimpleDraweeView profileImage;
        private ImageView crownIcon;
        private TextView nameView, descView, daysAgoView, likesView, likesView2, commentsView,
                commentsActionView, shareActionView, likesActionView;
        private SimpleDraweeView levelIcon;
        private CardView rootCard;
        private ViewPager imagePager;
        private TextSwitcher replySwitcher;
        private ImageView likeIcon;
        private LinearLayout likeLayout, commentLayout, shareLayout;

        private PostViewHolder(View v) {
            super(v);
            imageContainer = (LinearLayout) v.findViewById(R.id.ll_img);
            profileImage = (SimpleDraweeView) v.findViewById(R.id.profile_iv);
            crownIcon = (ImageView) v.findViewById(R.id.iv_crown);
            nameView = (TextView) v.findViewById(R.id.name_tv);
            descView = (TextView) v.findViewById(R.id.desc_tv);
            daysAgoView = (TextView) v.findViewById(R.id.days_ago_tv);
            likesView = (TextView) v.findViewById(R.id.likes_tv);
            // The second like label, picked when a post has likes but no replies.
            likesView2 = (TextView) v.findViewById(R.id.likes_tv_2);
            commentsView = (TextView) v.findViewById(R.id.comments_tv);
            shareActionView = (TextView) v.findViewById(R.id.share_action_tv);
            likesActionView = (TextView) v.findViewById(R.id.likes_action_tv);
            commentsActionView = (TextView) v.findViewById(R.id.comments_action_tv);
            levelIcon = (SimpleDraweeView) v.findViewById(R.id.level_iv);
            rootCard = (CardView) v.findViewById(R.id.rootCardView);
            imagePager = (ViewPager) v.findViewById(R.id.imagePager);
            // The TextSwitcher that cycles the no-reply prompts.
            replySwitcher = (TextSwitcher) v.findViewById(R.id.simpleTextSwitcher);
            likeIcon = (ImageView) v.findViewById(R.id.likes_action_iv);
            likeLayout = (LinearLayout) v.findViewById(R.id.ll_like);
            commentLayout = (LinearLayout) v.findViewById(R.id.ll_comment);
            shareLayout = (LinearLayout) v.findViewById(R.id.ll_share);
        }

        /**
         * Hides the count labels, the switcher and the image area and detaches the pager's
         * adapter; the bind shows each again as the post needs. likesView2 and crownIcon are not
         * reset here because the bind sets them in both of its branches.
         */
        private void resetViews() {
            likesView.setVisibility(View.GONE);
            commentsView.setVisibility(View.GONE);
            replySwitcher.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            imagePager.setAdapter(null);
            imagePager.setVisibility(View.GONE);
        }
    }

    /**
     * Footer holder that serves as its own click listener for both the retry button and the whole
     * error row.
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ElaProgressBar progressBar;
        private ImageButton retryButton;
        private TextView errorText;
        private LinearLayout errorLayout;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ElaProgressBar) v.findViewById(R.id.loadmore_progress);
            retryButton = (ImageButton) v.findViewById(R.id.loadmore_retry);
            errorText = (TextView) v.findViewById(R.id.loadmore_errortxt);
            errorLayout = (LinearLayout) v.findViewById(R.id.loadmore_errorlayout);
            retryButton.setOnClickListener(this);
            errorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Either control clears the error state, so the footer rebinds as a spinner, then asks
            // the listener from the constructor to load the next page.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    setLoadMoreState(false, null);
                    loadMoreListener.onLoadMore();
                    break;
            }
        }
    }
}
