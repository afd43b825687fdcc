/*
 * Shows a RecyclerView of Post rows, or one placeholder row with a no-posts message when the list
 * is empty. Binding fills a row with the author, title, mention-aware text, age, like and comment
 * counts, level icon, profile picture and a photo pager. Binding the last row asks the load-more
 * listener for another page while the shared cursor is not "0". Tapping a row starts
 * CommunityBaseActivity with that post's id and the ordered ids of the posts present at
 * construction.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.Post;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Post> posts;
    private Activity activity;
    private StringBuilder nextPageCursor;
    private ActionListener loadMoreListener;
    /**
     * Post ids in list order, filled once in the constructor and passed whole to the detail
     * activity. Posts appended to the list later are not in it.
     */
    private ArrayList<String> postIds;

    public PostAdapter(Activity activity, ArrayList<Post> posts, String text,
                       StringBuilder nextPageCursor, ActionListener loadMoreListener) {
        this.activity = activity;
        this.posts = posts;
        this.nextPageCursor = nextPageCursor;
        this.loadMoreListener = loadMoreListener;
        postIds = new ArrayList<String>();
        for (int i = 0; i < posts.size(); i++) {
            Post post = posts.get(i);
            postIds.add(post.getId());
        }
    }

    @Override
    public int getItemCount() {
        if (posts.size() > 0) {
            return posts.size();
        }
        // An empty list still yields one row, so the type 88 placeholder can show.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 88 marks the empty-list placeholder row
        if (posts.size() == 0) {
            return 88;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 88) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyPlaceholderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_search_index_layout, parent,
                    false);
            return new PostViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            if (viewHolder.getItemViewType() == 88) {
                EmptyPlaceholderViewHolder holder = (EmptyPlaceholderViewHolder) viewHolder;
                holder.emptyText.setText(activity.getResources().getString(R.string.no_post_msg));
                holder.emptyText.setVisibility(View.VISIBLE);
            } else {
                final Post post = posts.get(position);
                final PostViewHolder holder = (PostViewHolder) viewHolder;
                holder.clearState();

                // Each bind of the last row calls the listener again while the cursor text is not
                // "0".
                if (position == getItemCount() - 1) {
                    if (!nextPageCursor.toString().equals("0")) {
                        loadMoreListener.onAction();
                    }
                }

                holder.nameText.setText(post.getScreenName());
                holder.titleText.setText(post.getTitle());

                // Posts with tagging data get their mentions linked in the text; otherwise the
                // text is set plainly. Both paths pass the text through AppUtils.cleanText first.
                if (post.getTaggingData() != null && post.getTaggingData().size() > 0){
                    AppUtils.linkifyMentions(activity, holder.descText, AppUtils.cleanText(post.getText()), post.getTaggingData());
                }else {
                    holder.descText.setText(AppUtils.cleanText(post.getText()));
                }

                // Shows only the text before the first comma: "a,b" becomes "a", and a value with
                // no comma shows whole.
                holder.daysAgoText.setText(post.getOld().split(",")[0]);
                if (post.getUpvoteCount() > 0) {
                    holder.likesText.setVisibility(View.VISIBLE);
                } else {
                    holder.likesText.setVisibility(View.GONE);
                }
                // The suffix is plural only above one, so 1 reads with str_like and 5 with
                // str_likes; at 0 the view is already hidden above.
                holder.likesText.setText(String.valueOf(post.getUpvoteCount()) + (post.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
                Uri uri = Uri.parse(post.getUserLevel().getIcon());
                holder.levelIcon.setImageURI(uri);
                // The pager below still gets an adapter when there are no photos; only its
                // container is hidden.
                if (post.getPhotos().size() == 0) {
                    holder.imageContainer.setVisibility(View.GONE);
                } else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                }

                ImagePagerAdapter2 adapter = new ImagePagerAdapter2(activity, post.getPhotos());
                holder.imagePager.setAdapter(adapter);
                holder.imagePager.setClipToPadding(false);
                holder.imagePager.setPageMargin(1);
                // An empty profile URL clears the image with null, so a recycled holder does not
                // keep the previous author's picture.
                if (post.getProfilePic().length() != 0) {
                    Uri imageUri = Uri.parse(post.getProfilePic());
                    holder.profileImage.setImageURI(imageUri.toString());
                } else {
                    holder.profileImage.setImageURI((String) null);
                }
                // Same rule as likes: the plural string is used only for counts above one, and the
                // view is hidden at zero.
                holder.commentsText.setText(String.valueOf(post.getReplyCount()) + (post.getReplyCount() > 1 ? activity.getResources().getString(R.string.str_comments) :
                        activity.getResources().getString(R.string.str_comment)));
                if (post.getReplyCount() > 0) {
                    holder.commentsText.setVisibility(View.VISIBLE);
                } else {
                    holder.commentsText.setVisibility(View.GONE);
                }

                // The lambda captures this row's post, so each tap opens that post, sending
                // "homePost" as the type along with the shared id list.
                holder.trendingRoot.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, CommunityBaseActivity.class);
                    intent.putExtra("id", post.getId());
                    intent.putExtra("type", "homePost");
                    intent.putStringArrayListExtra("id_list", postIds);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                });
            }
        }
    }
}
