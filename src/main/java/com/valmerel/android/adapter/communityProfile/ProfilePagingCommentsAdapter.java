/*
 * Feeds a RecyclerView with posts, each row showing the post text, up to its first two comments,
 * like and reply counts, the author and a photo pager. Rows come from an in-memory list grown by
 * addItem and addItems; getItemViewType picks a row kind per position, onCreateViewHolder inflates
 * the matching layout and onBindViewHolder fills it. When hasMore is set, the last list position
 * is drawn as a loading row whose error look is switched by setErrorState, and its retry controls
 * call back into the load-more listener. Tapping a post opens a post detail fragment, and tapping
 * the author opens that user's profile.
 */
package com.valmerel.android.adapter.communityProfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ImagePagerAdapter2;
import com.valmerel.android.models.response.MyCommentsPostData;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.ui.fragments.community.userprofile.CommentsFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagingCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private final static int POST_ITEM = 0;
    private final static int LOADING_ITEM_PROGRESS = 1;
    /**
     * Picks the caption above the comments; it is unboxed while binding, so it must not be null.
     */
    private Boolean isOwnProfile;
    private Context context;
    private List<MyCommentsPostData> items;
    /**
     * When true, the last list position is drawn as the loading row instead of a post.
     */
    private boolean hasMore = false;
    private boolean hasError = false;
    /**
     * Keeps the last non-null message passed to setErrorState; the loading row falls back to a
     * generic error string while it is null.
     */
    private String errorMessage;
    private LoadMoreListener loadMoreListener;

    /**
     * The context must be an AppCompatActivity, because the click handlers cast it to reach the
     * fragment manager; the fragment is kept only as the LoadMoreListener used by retry.
     */
    public ProfilePagingCommentsAdapter(final Context context, final CommentsFragment loadMoreListener, Boolean isOwnProfile) {
        this.context = context;
        this.isOwnProfile = isOwnProfile;
        this.loadMoreListener = loadMoreListener;
        items = new ArrayList<>();
    }


    public void addItem(final MyCommentsPostData item) {
        items.add(item);
        // Notifying just the new last position lets the RecyclerView animate one insertion instead
        // of rebinding the whole list.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(final List<MyCommentsPostData> itemz) {
        // Each item is appended and notified on its own, so n items give n insert notifications.
        for (MyCommentsPostData l : itemz) {
            addItem(l);
        }
    }

    public void setErrorState(final boolean isError, final String msg) {
        hasError = isError;
        // Only the last position is rebound, since that is where the loading row sits; the rebind
        // runs on a later layout pass, so the message stored just below is still shown. A null
        // message keeps the previous one.
        notifyItemChanged(items.size() - 1);
        if (msg != null) {
            errorMessage = msg;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Only the final position can be the loading row: with 5 items and hasMore true, position
        // 4 is the loading row and positions 0 to 3 are posts, so the fifth item is not shown as a
        // post.
        if (position == items.size() - 1 && hasMore) {
            return LOADING_ITEM_PROGRESS;
        }
        return POST_ITEM;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case POST_ITEM:
                CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
                MyCommentsPostData postData = items.get(position);
                // Runs first so a recycled holder never keeps the previous post's photo pager or
                // image block.
                commentsViewHolder.resetImages();

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentsViewHolder.cardView.getLayoutParams();
                // Only the first row gets a top margin of 10 layout pixels; the params object is
                // changed in place.
                if (position == 0)
                    params.topMargin = 10;
                else
                    params.topMargin = 0;
                // Comment texts and the caption are set only when the post has at least one
                // comment.
                if (postData.getComments().size() > 0) {
                    // Keeps the age text up to its first comma and appends the ago string, so a
                    // value such as "3 days, 4 hours" is shown as "3 days" followed by that
                    // string.
                    commentsViewHolder.tvClock1.setText(postData.getComments().get(0).getOld().split(",")[0] + context.getString(R.string.ago));
                    // With tagging data, mentions in the comment become links through
                    // linkifyMentions; otherwise the cleaned text is set plainly.
                    if (postData.getComments().get(0).getTaggingData() != null && postData.getComments().get(0).getTaggingData().size() > 0) {
                        AppUtils.linkifyMentions(context, commentsViewHolder.tvComment1, AppUtils.cleanText(postData.getComments().get(0).getText()), postData.getComments().get(0).getTaggingData());
                    }else{
                        commentsViewHolder.tvComment1.setText(AppUtils.cleanText(postData.getComments().get(0).getText()));
                    }
                    // The second slot is shown only when there are two or more comments; comments
                    // past the second are not shown here.
                    if (postData.getComments().size() > 1) {
                        commentsViewHolder.rlComment2.setVisibility(View.VISIBLE);
                        commentsViewHolder.tvClock2.setText(postData.getComments().get(1).getOld().split(",")[0] + context.getString(R.string.ago));
                        if (postData.getComments().get(1).getTaggingData() != null && postData.getComments().get(1).getTaggingData().size() > 0) {
                            AppUtils.linkifyMentions(context, commentsViewHolder.tvComment2, AppUtils.cleanText(postData.getComments().get(1).getText()), postData.getComments().get(1).getTaggingData());
                        } else {
                            commentsViewHolder.tvComment2.setText(AppUtils.cleanText(postData.getComments().get(1).getText()));
                        }
                    } else commentsViewHolder.rlComment2.setVisibility(View.GONE);
                    if (!isOwnProfile) {
                        // For another user's profile, only the first space-separated word of the
                        // screen name is used, followed by the placeholder string.
                        commentsViewHolder.tvComments.setText(postData.getScreenName().split(" ")[0] + context.getResources().getString(R.string.comments_pholder));
                    } else
                        commentsViewHolder.tvComments.setText(context.getResources().getString(R.string.self_comment_pholder));

                }

                // Descriptions with mentions are linkified and skip the three-line cut below; only
                // plain descriptions are shortened.
                if (postData.getTaggingData() != null && postData.getTaggingData().size() > 0) {
                    AppUtils.linkifyMentions(context, commentsViewHolder.descTv, AppUtils.cleanText(postData.getText()), postData.getTaggingData());
                } else {
                    commentsViewHolder.descTv.setText(AppUtils.cleanText(postData.getText()));
                    // Once laid out, cut the text to three lines and append a "see more" marker
                    commentsViewHolder.descTv.post(() -> {
                        try {
                            if (commentsViewHolder.descTv.getLineCount() > 3 && commentsViewHolder.descTv != null) {
                                // getLineEnd(2) is the end offset of the third line. The marker is
                                // 12 characters long, so a third line ending at offset 120 keeps
                                // characters 0 to 108 and appends the marker, giving 121
                                // characters. The marker then runs from 109 to 121.
                                int lineEndIndex = commentsViewHolder.descTv.getLayout().getLineEnd(2);
                                String text = commentsViewHolder.descTv.getText().subSequence(0, lineEndIndex - " ...see more".length() + 1) + " ...see more";
                                // i1 and i2 bound the marker, so both spans below cover exactly
                                // that text.
                                int i1 = text.indexOf(" ...see more");
                                int i2 = i1 + " ...see more".length();
                                SpannableString ss = new SpannableString(text);
                                int color = context.getResources().getColor(R.color.gray_hint);
                                ss.setSpan(new ForegroundColorSpan(color), i1, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The clickable span keeps the marker gray and removes the default
                                // link underline through updateDrawState.
                                ss.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                                        ds.setColor(color);
                                        ds.setUnderlineText(false); // set to false to remove underline
                                    }
                                }, i1, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                commentsViewHolder.descTv.setText(ss);
                                // LinkMovementMethod is what routes touches to the ClickableSpan.
                                commentsViewHolder.descTv.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        } catch (Exception e) {
                            // Any failure while cutting the text is printed, and the full
                            // description stays as set above.
                            e.printStackTrace();
                        }

                    });
                }
                // Tapping the description adds a PostDetailFragment over R.id.content, with the
                // post id under "id", and puts it on the back stack so Back returns to this list.
                commentsViewHolder.descTv.setOnClickListener(v -> {
                    PostDetailFragment postDetailFragment = new PostDetailFragment();
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postData.getId());
                    postDetailFragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, postDetailFragment);
                    transaction.commit();
                });
                // A count of 0 hides the label, 1 uses the singular string and more uses the
                // plural, so 3 shows "3" followed by the plural string; replies follow the same
                // rule below.
                commentsViewHolder.likesActionTv.setVisibility(postData.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
                commentsViewHolder.likesActionTv.setText(String.valueOf(postData.getUpvoteCount()) +
                        ((postData.getUpvoteCount() > 1) ? context.getResources().getString(R.string.str_likes) : context.getResources().getString(R.string.str_like)));
                commentsViewHolder.commentsActionTv.setVisibility(postData.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
                commentsViewHolder.commentsActionTv.setText(String.valueOf(postData.getReplyCount()) +
                        ((postData.getReplyCount() > 1) ? context.getResources().getString(R.string.str_comments) : context.getResources().getString(R.string.str_comment)));
                // One listener serves three views, so each of them opens the same profile.
                View.OnClickListener listener = v -> {
                    // Only user level 4 is passed on as isPrivate. The same listener serves the
                    // picture, name and level icon.
                    boolean isPrivate = postData.getUserLevel().getLevel() == 4;
                    // The creator id, not the screen name, identifies whose profile is opened.
                    AppUtils.openUserProfile(context, postData.getCreatorId(), isPrivate, true);
                };
                commentsViewHolder.profileIv.setOnClickListener(listener);
                commentsViewHolder.nameTv.setOnClickListener(listener);
                commentsViewHolder.levelIv.setOnClickListener(listener);
                // Tapping anywhere else on the row opens the same detail screen as tapping the
                // description.
                commentsViewHolder.itemView.setOnClickListener(v -> {
                    PostDetailFragment postDetailFragment = new PostDetailFragment();
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postData.getId());
                    postDetailFragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, postDetailFragment);
                    transaction.commit();
                });

                // The image block is shown only when the post has photos, though a pager adapter
                // is set in both cases.
                if (postData.getPhotos().size() == 0) commentsViewHolder.llImg.setVisibility(View.GONE);
                else {
                    commentsViewHolder.llImg.setVisibility(View.VISIBLE);
                    commentsViewHolder.imagePager.setVisibility(View.VISIBLE);
                }
                ImagePagerAdapter2 imgAdapter = new ImagePagerAdapter2((AppCompatActivity) context, postData.getPhotos());
                commentsViewHolder.imagePager.setAdapter(imgAdapter);
                // Turning off padding clipping lets neighbouring pages draw into the pager's
                // padding, with a 1-pixel gap between pages.
                commentsViewHolder.imagePager.setClipToPadding(false);
                commentsViewHolder.imagePager.setPageMargin(1);
                // An empty picture string clears the image instead of parsing an empty URI.
                if (postData.getProfilePic().length() != 0) {
                    Uri uri = Uri.parse(postData.getProfilePic());
                    commentsViewHolder.profileIv.setImageURI(uri);
                } else {
                    commentsViewHolder.profileIv.setImageURI((Uri) null);
                }
                commentsViewHolder.levelIv.setImageURI(Uri.parse(postData.getUserLevel().getIcon()));
                commentsViewHolder.nameTv.setText(postData.getScreenName());
                // The speech-bubble layout is hidden only on the final row.
                if (position == getItemCount() - 1)
                    commentsViewHolder.rlBubble.setVisibility(View.GONE);
                else commentsViewHolder.rlBubble.setVisibility(View.VISIBLE);
                break;
            case LOADING_ITEM_PROGRESS:
                LoadMoreViewHolder loadmoreHolder = (LoadMoreViewHolder) holder;
                // In the error state, the loading row shows the error layout and message instead
                // of the spinner.
                if (hasError) {
                    loadmoreHolder.errorLayout.setVisibility(View.VISIBLE);
                    loadmoreHolder.progressBar.setVisibility(View.GONE);
                    loadmoreHolder.errorText.setText(errorMessage != null ? errorMessage : context.getString(R.string.error_msg_unknown));
                } else {
                    loadmoreHolder.errorLayout.setVisibility(View.GONE);
                    loadmoreHolder.progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case POST_ITEM:
                View item = inflater.inflate(R.layout.list_item_profile_comments, parent, false);
                viewHolder = new CommentsViewHolder(item);
                break;
            case LOADING_ITEM_PROGRESS:
                View loadmore = inflater.inflate(R.layout.community_item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(loadmore);
                break;
            default:
                // Any other view type gets no holder.
                viewHolder = null;
        }
        return viewHolder;
    }


    /**
     * Row holder whose fields are filled by the generated binding when ButterKnife.bind runs.
     */
    protected class CommentsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_c)
        CardView cardView;
        @BindView(R.id.profile_iv)
        SimpleDraweeView profileIv;
        @BindView(R.id.name_tv)
        TextViewWithCustomFont nameTv;
        @BindView(R.id.level_iv)
        SimpleDraweeView levelIv;
        @BindView(R.id.level_rl)
        RelativeLayout levelRl;
        @BindView(R.id.title_tv)
        TextViewWithCustomFont titleTv;
        @BindView(R.id.desc_tv)
        TextViewWithCustomFont descTv;
        @BindView(R.id.tv_clock1)
        TextViewWithCustomFont tvClock1;
        @BindView(R.id.tv_comment1)
        TextViewWithCustomFont tvComment1;
        @BindView(R.id.rl_comment1)
        RelativeLayout rlComment1;
        @BindView(R.id.tv_clock2)
        TextViewWithCustomFont tvClock2;
        @BindView(R.id.tv_comment2)
        TextViewWithCustomFont tvComment2;
        @BindView(R.id.rl_comment2)
        RelativeLayout rlComment2;
        @BindView(R.id.likes_action_tv)
        TextViewWithCustomFont likesActionTv;
        @BindView(R.id.comments_action_tv)
        TextViewWithCustomFont commentsActionTv;
        @BindView(R.id.tv_comments)
        TextViewWithCustomFont tvComments;
        @BindView(R.id.rl_bubble)
        RelativeLayout rlBubble;
        @BindView(R.id.ll_img)
        LinearLayout llImg;
        @BindView(R.id.imagePager)
        ViewPager imagePager;


        CommentsViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Called at the start of every post bind, so the image block starts hidden and empty.
         */
        public void resetImages() {
            llImg.setVisibility(View.GONE);
            imagePager.setAdapter(null);
            imagePager.setVisibility(View.GONE);
        }

    }

    /**
     * Holder for the loading row; its views are looked up by id here rather than bound.
     */
    protected class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ElaProgressBar progressBar;
        private ImageButton retryButton;
        private TextView errorText;
        private LinearLayout errorLayout;

        LoadMoreViewHolder(View view) {
            super(view);
            progressBar = (ElaProgressBar) view.findViewById(R.id.loadmore_progress);
            retryButton = (ImageButton) view.findViewById(R.id.loadmore_retry);
            errorText = (TextView) view.findViewById(R.id.loadmore_errortxt);
            errorLayout = (LinearLayout) view.findViewById(R.id.loadmore_errorlayout);

            // The retry button and the whole error layout share one handler, so either can be
            // tapped.
            retryButton.setOnClickListener(this);
            errorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Clearing the error first rebinds the last row to show the spinner, keeping
                    // the old message, before the listener is asked for the next page.
                    setErrorState(false, null);
                    loadMoreListener.onLoadMore();
                    break;
            }
        }
    }


}
