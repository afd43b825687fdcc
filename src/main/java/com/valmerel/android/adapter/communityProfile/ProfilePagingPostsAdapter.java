/*
 * Shows a profile's posts as a list that grows page by page, whose last row can be a load-more
 * footer. The caller appends pages with addPosts, marks a fetch in progress with addLoadingItem
 * and ends it with removeLoadingItem. While the loading flag is true, getItemViewType treats the
 * final entry as the footer, which addLoadingItem fills with an empty Post. showError switches
 * that footer between a spinner and an error with retry, and retry calls back into the hosting
 * fragment through LoadMoreListener. Tapping a post row or its description opens
 * PostDetailFragment for that post's id.
 */
package com.valmerel.android.adapter.communityProfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ImagePagerAdapter2;
import com.valmerel.android.models.Post;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagingPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two view types are chosen by getItemViewType, and both onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private final int ITEM_POST = 0;
    private final int ITEM_LOAD_MORE = 1;
    private Context context;
    private List<Post> posts;
    /**
     * True between addLoadingItem and removeLoadingItem. While it is set, the last entry is bound
     * as the footer, not as a post.
     */
    private boolean loading = false;
    private LoadMoreListener pagingListener;
    private boolean hasError = false;

    /**
     * Holds the last non-null message passed to showError. Calls that pass null keep the earlier
     * text.
     */
    private String errorMessage;

    public ProfilePagingPostsAdapter(Context context, Fragment fragment) {
        this.context = context;
        // The fragment must implement LoadMoreListener, or this cast throws ClassCastException
        // when the adapter is constructed.
        pagingListener = (LoadMoreListener) fragment;
        posts = new ArrayList<>();
    }

    public Post getPost(int position) {
        return posts.get(position);
    }

    /**
     * The flag is set first, so when the new row is bound, getItemViewType already reports it as
     * the footer.
     */
    public void addLoadingItem() {
        loading = true;
        addPost(new Post());
    }

    public void addPost(Post post) {
        posts.add(post);
        notifyItemInserted(posts.size() - 1);
        // The previous last row is rebound too, because its bubble visibility depends on whether
        // it is last. For example, going from 3 to 4 entries inserts position 3 and refreshes
        // position 2.
        if (posts.size() > 1) notifyItemChanged(posts.size() - 2);
    }

    public void addPosts(List<Post> posts) {
        // The parameter shadows the field. The loop reads the passed list, and addPost appends to
        // the adapter's own list, one insert and refresh per post.
        for (Post post : posts) {
            addPost(post);
        }
    }

    public void showError(boolean state, String msg) {
        hasError = state;
        // Rebinds only the last row, which is the footer while loading. For example, with 6
        // entries, position 5 is rebound.
        notifyItemChanged(posts.size() - 1);
        if (msg != null) errorMessage = msg;
    }

    public void removeLoadingItem() {
        loading = false;
        // The last entry is removed whatever it holds, for example index 4 of 5 entries. The flag
        // is cleared first so the remaining rows are all bound as posts.
        int position = posts.size() - 1;
        Post item = getPost(position);
        if (item != null) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Row holder for a post. ButterKnife fills the annotated fields through the matching binding
     * class when the holder is created.
     */
    protected class PostsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.days_ago_tv)
        TextViewWithCustomFont daysAgoTv;
        @BindView(R.id.desc_tv)
        TextViewWithCustomFont descTv;
        @BindView(R.id.likes_action_tv)
        TextViewWithCustomFont likesActionTv;
        @BindView(R.id.comments_action_tv)
        TextViewWithCustomFont commentsActionTv;
        @BindView(R.id.cl_c)
        CardView clC;
        @BindView(R.id.rl_bubble)
        RelativeLayout rlBubble;
        @BindView(R.id.imagePager)
        ViewPager imagePager;
        @BindView(R.id.ll_img)
        LinearLayout llImg;
        @BindView(R.id.iv_clock)
        ImageView ivClk;

        PostsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called at the start of every post bind, so a recycled holder drops the previous post's
         * pager adapter and image area before this post's photos decide what is visible.
         */
        public void resetImages() {
            llImg.setVisibility(View.GONE);
            imagePager.setAdapter(null);
            imagePager.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (posts == null)
            return 1;
        else
            return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while loading, is the footer. For example, with 5
        // entries and loading true, position 4 is ITEM_LOAD_MORE and positions 0 to 3 are posts.
        if ((position == posts.size() - 1) && loading) {
            return ITEM_LOAD_MORE;
        } else {
            return ITEM_POST;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_POST:
                PostsViewHolder vh = (PostsViewHolder) holder;
                Post post = posts.get(position);
                vh.resetImages();

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.clC.getLayoutParams();
                // Only the first row gets a top margin of 10 pixels. The else branch resets the
                // margin on recycled holders.
                if (position == 0) layoutParams.topMargin = 10;
                else layoutParams.topMargin = 0;
                // Uses the text before the first comma of getOld(), or the whole string if it has
                // no comma, followed by the localized ago string.
                vh.daysAgoTv.setText(post.getOld().split(",")[0] + context.getString(R.string.ago));

                // Posts with tagging data get mention links and skip the see-more truncation
                // below.
                if (post.getTaggingData() != null && post.getTaggingData().size() > 0) {
                    AppUtils.linkifyMentions(context, vh.descTv,
                            AppUtils.cleanText(post.getText()), post.getTaggingData());
                } else {
                    // The plain text is set first. The posted runnable reads the layout only after
                    // the view has been measured with this text, since getLineCount and getLayout
                    // are not valid before that.
                    vh.descTv.setText(AppUtils.cleanText(post.getText()));

                    // Cut long descriptions after three lines and append a gray "see more" hint
                    vh.descTv.post(() -> {
                        try {
                            if (vh.descTv.getLineCount() > 3
                                    && vh.descTv != null) {
                                // getLineEnd(2) is the character offset just past the third line.
                                // 11 characters are dropped before the 12-character suffix is
                                // added. For example, an end offset of 120 keeps characters 0 to
                                // 108 and gives 121 characters in all.
                                int lineEndIndex = vh.descTv.getLayout().getLineEnd(2);
                                String text = vh.descTv.getText().subSequence(0, lineEndIndex - (" ...see more".length() - 1)) + " ...see more";
                                int start = text.indexOf(" ...see more");
                                int end = start + " ...see more".length();
                                final int grayColor = context.getResources().getColor(R.color.gray_hint);
                                SpannableString discription = new SpannableString(text);

                                discription.setSpan(new ForegroundColorSpan(grayColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The click does nothing. updateDrawState keeps the suffix gray
                                // and removes the default link underline.
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(grayColor);
                                        ds.setUnderlineText(false);
                                    }
                                };
                                discription.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                vh.descTv.setText(discription);
                                // ClickableSpan only receives touches when the text view uses
                                // LinkMovementMethod.
                                vh.descTv.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    });
                }
                // Tapping the description opens the same detail screen as tapping the row.
                vh.descTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostDetailFragment postDetailFrag = new PostDetailFragment();
                        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();

                        // Detaches the fragment currently in R.id.content and adds the detail
                        // fragment in its place. The back stack entry reverses both steps on back.
                        // The context must be an AppCompatActivity.
                        transaction.detach(manager.findFragmentById(R.id.content));
                        Bundle bundle = new Bundle();
                        bundle.putString("id", post.getId());
                        postDetailFrag.setArguments(bundle);

                        transaction.addToBackStack(null);
                        transaction.add(R.id.content, postDetailFrag);
                        transaction.commit();
                    }
                });
                // A count of zero hides the label, 1 uses the singular string and 2 or more use
                // the plural. For example, 1 gives "1" followed by str_like.
                vh.likesActionTv.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);

                vh.likesActionTv.setText(String.valueOf(post.getUpvoteCount()) +
                        (post.getUpvoteCount() > 1 ? context.getResources().getString(R.string.str_likes) :
                                context.getResources().getString(R.string.str_like)));
                vh.commentsActionTv.setVisibility(post.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
                vh.commentsActionTv.setText(String.valueOf(post.getReplyCount()) +
                        (post.getReplyCount() > 1 ? context.getResources().getString(R.string.str_comments) :
                                context.getResources().getString(R.string.str_comment)));

                // resetImages has already hidden both views, so only posts with photos show them
                // again.
                if (post.getPhotos().size() == 0) {
                    vh.llImg.setVisibility(View.GONE);
                } else {
                    vh.llImg.setVisibility(View.VISIBLE);
                    vh.imagePager.setVisibility(View.VISIBLE);
                }

                vh.itemView.setOnClickListener(view -> {
                    PostDetailFragment postDetailFrag = new PostDetailFragment();
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    transaction.detach(manager.findFragmentById(R.id.content));
                    Bundle bundle = new Bundle();
                    bundle.putString("id", post.getId());
                    postDetailFrag.setArguments(bundle);

                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, postDetailFrag);
                    transaction.commit();
                });

                // A new pager adapter is built on every bind from this post's photo list.
                ImagePagerAdapter2 imageAdapter = new ImagePagerAdapter2((AppCompatActivity) context, posts.get(position).getPhotos());
                vh.imagePager.setAdapter(imageAdapter);
                vh.imagePager.setClipToPadding(false);
                vh.imagePager.setPageMargin(1);

                // For example, 4 posts plus the footer give a count of 5, so position 3 hides its
                // bubble. With loading false and 4 posts, position 3 is also the one hidden.
                try {
                    // The bubble is hidden on the last post: the row at getItemCount() - 2 while
                    // the footer is present, otherwise the last row.
                    if (position == getItemCount() - (loading ? 2 : 1))
                        vh.rlBubble.setVisibility(View.GONE);
                    else
                        vh.rlBubble.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                break;
            case ITEM_LOAD_MORE:
                LoadMoreViewHolder vh2 = (LoadMoreViewHolder) holder;
                // The error state shows the message from showError, or the generic unknown-error
                // string if no message was ever given.
                if (hasError) {
                    vh2.errorLayout.setVisibility(View.VISIBLE);
                    vh2.progressBar.setVisibility(View.GONE);
                    vh2.errorText.setText(errorMessage != null ?
                            errorMessage :
                            context.getString(R.string.error_msg_unknown));
                } else {
                    vh2.errorLayout.setVisibility(View.GONE);
                    vh2.progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled here.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM_POST:
                View v1 = inflater.inflate(R.layout.list_item_profile_posts, parent, false);
                viewHolder = new PostsViewHolder(v1);
                break;
            case ITEM_LOAD_MORE:
                View v2 = inflater.inflate(R.layout.community_item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(v2);
                break;
        }

        return viewHolder;
    }

    protected class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ElaProgressBar progressBar;
        private ImageButton retryButton;
        private TextView errorText;
        private LinearLayout errorLayout;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
            retryButton = itemView.findViewById(R.id.loadmore_retry);
            errorText = itemView.findViewById(R.id.loadmore_errortxt);
            errorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            // The retry button and the whole error area both trigger a retry.
            retryButton.setOnClickListener(this);
            errorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Clears the error first so the footer rebinds as a spinner, then asks the
                    // host fragment for the next page.
                    showError(false, null);
                    pagingListener.onLoadMore();
                    break;
            }
        }
    }
}
