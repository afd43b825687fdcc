/*
 * Shows community posts, or a single empty-state row when the list is empty. The empty row's text
 * depends on mode. In "selectPost" mode, matched ignoring case, the empty row also offers a button
 * that opens CreatePostFragment; any other mode shows a no-bookmarks message. Each post row fills
 * in the name, title, description with mention links, age, like and comment counts, level and
 * premium icons, photos and profile image. Tapping the level icon, the name or the profile image
 * opens the creator's UserProfileFragment, and tapping the row opens PostDetailFragment. Every
 * transaction adds to R.id.content and goes on the back stack without detaching the current
 * fragment, so back returns to this list.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.Post;
import com.valmerel.android.ui.fragments.community.CommunityHomeFragment;
import com.valmerel.android.ui.fragments.community.CreatePostFragment;
import com.valmerel.android.ui.fragments.community.PostDetailFragment;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

public class PostBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<Post> posts;
    private Activity activity;
    /**
     * Compared ignoring case with "selectPost" only when the list is empty; it has no effect on
     * post rows.
     */
    private String mode;

    public PostBookmarkAdapter(Activity activity, ArrayList<Post> items, String mode) {
        this.posts = items;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the empty-state view has a place; that row
        // is given type 88.
        if (posts.size() > 0) {
            return posts.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (posts.size() == 0) {
            return 88;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder.getItemViewType() == 88) {

            EmptyStateViewHolder newHolder = (EmptyStateViewHolder) holder;
            if (!mode.equalsIgnoreCase("selectPost")) {
                // setY places the text's top edge 50 pixels above its parent's top. Both branches
                // do this before setting their own message.
                newHolder.emptyText.setY(-50);
                newHolder.emptyText.setText(activity.getResources().getString(R.string.no_bookmark_msg));
                newHolder.emptyText.setVisibility(View.VISIBLE);
            } else {

                newHolder.emptyText.setY(-50);
                newHolder.emptyText.setText(activity.getResources().getString(R.string.new_post_msg));
                newHolder.emptyText.setVisibility(View.VISIBLE);
                // Only this mode makes the add button visible and gives it a click handler.
                newHolder.addButton.setVisibility(View.VISIBLE);

                newHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment createPostFragment = new CreatePostFragment();
                        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Bundle argument = new Bundle();
                        argument.putString("action", "create");
                        argument.putString("GROUP_DATA", "");
                        // The group choices are read from the static
                        // CommunityHomeFragment.postGroups field when the button is clicked.
                        argument.putParcelableArrayList("groups", CommunityHomeFragment.postGroups);
                        createPostFragment.setArguments(argument);
                        ft.addToBackStack(null);
                        ft.add(R.id.content, createPostFragment);
                        ft.commit();
                    }
                });
            }

        } else {
            PostBookmarkViewHolder newHolder = (PostBookmarkViewHolder) holder;
            final Post post = posts.get(position);
            newHolder.nameText.setText(post.getScreenName());
            newHolder.titleText.setText(post.getTitle());

            // Mentions are linked only when tagging data is present and non-empty; otherwise the
            // cleaned text is set as plain text.
            if (post.getTaggingData() != null && post.getTaggingData().size() > 0) {
                AppUtils.linkifyMentions(activity, newHolder.descText, AppUtils.cleanText(post.getText()),
                        post.getTaggingData());
            } else {
                newHolder.descText.setText(AppUtils.cleanText(post.getText()));
            }

            // Only the text before the first comma is shown. For example, "3 days, 2 hours"
            // becomes "3 days", and a value with no comma is shown whole.
            String old = post.getOld().split(",")[0];
            newHolder.daysAgoText.setText(old);
            // A count of 0 hides the label. A count of 1 appends str_like, and anything above 1
            // appends str_likes, with no separator added by the code: 5 becomes "5" followed by
            // the str_likes text.
            newHolder.likesText.setVisibility(post.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
            newHolder.likesText.setText(String.valueOf(post.getUpvoteCount()) + (post.getUpvoteCount() > 1 ? (activity.getResources().getString(R.string.str_likes)) : (activity.getResources().getString(R.string.str_like))));
            newHolder.levelIcon.setImageURI(Uri.parse(post.getUserLevel().getIcon()));
            // Both branches set the crown's visibility, so a reused holder cannot show a crown
            // left over from another post.
            if (post.getIsCreatorPremium()) {
                newHolder.crownIcon.setVisibility(View.VISIBLE);
            } else {
                newHolder.crownIcon.setVisibility(View.GONE);
            }
            // The level icon, the name and the profile image each get the same handler, which
            // opens the creator's profile using the creator id of the post bound here.
            newHolder.levelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment userProfileFragment = new UserProfileFragment();
                    FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("user_id", post.getCreatorId());
                    userProfileFragment.setArguments(args);
                    ft.addToBackStack(null);
                    ft.add(R.id.content, userProfileFragment);
                    ft.commit();
                }
            });
            newHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment userProfileFragment = new UserProfileFragment();
                    FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("user_id", post.getCreatorId());
                    userProfileFragment.setArguments(args);
                    ft.addToBackStack(null);
                    ft.add(R.id.content, userProfileFragment);
                    ft.commit();
                }
            });
            newHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment userProfileFragment = new UserProfileFragment();
                    FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("user_id", post.getCreatorId());
                    userProfileFragment.setArguments(args);
                    ft.addToBackStack(null);
                    ft.add(R.id.content, userProfileFragment);
                    ft.commit();
                }
            });

            // Posts without photos hide the photo area, but a pager adapter is still attached
            // below.
            if (post.getPhotos().size() == 0) {
                newHolder.imageContainer.setVisibility(View.GONE);
            } else {
                newHolder.imageContainer.setVisibility(View.VISIBLE);
            }

            // A new pager adapter is built on every bind, so a reused row shows only the current
            // post's photos.
            ImagePagerAdapter2 imagePagerAdapter = new ImagePagerAdapter2(activity, post.getPhotos());
            newHolder.imagePager.setAdapter(imagePagerAdapter);
            newHolder.imagePager.setClipToPadding(false);
            // A little space between pages
            newHolder.imagePager.setPageMargin(1);
            // An empty profile picture path clears the image view.
            if (post.getProfilePic().length() != 0) {
                Uri uri = Uri.parse(post.getProfilePic());
                newHolder.profileImage.setImageURI(uri);
            } else {
                newHolder.profileImage.setImageURI((Uri) null);
            }

            // Comments follow the same rule as likes: hidden at 0, singular at 1, plural above 1.
            newHolder.commentsText.setVisibility(post.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
            newHolder.commentsText.setText(String.valueOf(post.getReplyCount()) + (post.getReplyCount() > 1 ? activity.getResources().getString(R.string.str_comments) : activity.getResources().getString(R.string.str_comment)));
            // Opens the post's detail view, passing the post id under "id".
            newHolder.rootLayout.setOnClickListener(view -> {
                Fragment postDetailFragment = new PostDetailFragment();
                Bundle b = new Bundle();
                b.putString("id", post.getId());
                FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                postDetailFragment.setArguments(b);
                ft.addToBackStack(null);
                ft.add(R.id.content, postDetailFragment);
                ft.commit();
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 88) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            // The empty holder exposes emptyText and addButton, which the type-88 branch of
            // onBindViewHolder fills.
            holder = new EmptyStateViewHolder(itemView);
            return holder;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_bookmark_index_view, parent, false);
        holder = new PostBookmarkViewHolder(itemView);
        return holder;
    }
}
