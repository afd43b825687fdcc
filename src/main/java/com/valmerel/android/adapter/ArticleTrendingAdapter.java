/*
 * Supplies one section of a sectioned RecyclerView list: rows of trending articles, optionally
 * topped by a header holding a horizontal gallery of article groups. The caller owns the articles
 * list and the loadState builder and passes them by reference, so items it appends and the state
 * it writes are seen on the next bind. Binding the last row asks for more through loadMoreListener
 * unless loadState reads "0". Each row's like, share and body taps act on the bound Article:
 * liking flips local state and posts a vote, sharing opens a chooser, and tapping the body or a
 * group opens a detail or list fragment in R.id.content.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.Article;
import com.valmerel.android.models.ArticleGroup;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;
import com.valmerel.android.ui.fragments.article.ArticleListFragment;
import com.valmerel.android.utilities.DampedOscillationInterpolator;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

import org.json.JSONObject;

public class ArticleTrendingAdapter extends StatelessSection {
    private Activity activity;
    private ArrayList<Article> articles;
    /**
     * Shared with the caller, who writes it; the value "0" stops further load-more calls, and any
     * other content allows them.
     */
    private StringBuilder loadState;
    /**
     * Supplied only by the second constructor; the first leaves it null.
     */
    private ArrayList<ArticleGroup> groups;
    private ActionListener loadMoreListener;
    private Boolean hasGroups = false;
    private LayoutInflater inflater;

    /**
     * Builds a section with items only: only the item layout goes to StatelessSection, so the
     * section has no header and groups stays null.
     */
    public ArticleTrendingAdapter(Activity activity, ArrayList<Article> articles, StringBuilder loadState,
                                  ActionListener loadMoreListener) {
        super(R.layout.article_trending_list_index);
        this.activity = activity;
        this.articles = articles;
        this.loadState = loadState;
        this.loadMoreListener = loadMoreListener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a section with a header layout for the group gallery above the article items.
     */
    public ArticleTrendingAdapter(Activity activity, ArrayList<Article> articles, StringBuilder loadState,
                                  ActionListener loadMoreListener, ArrayList<ArticleGroup> groups) {
        super(R.layout.article_trending_header, R.layout.article_trending_list_index);
        this.activity = activity;
        this.articles = articles;
        this.loadState = loadState;
        this.groups = groups;
        this.loadMoreListener = loadMoreListener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Creates the holder for an article item.
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TrendingArticleHolder(view, this.activity);
    }

    // Creates the holder for the section header.
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new GalleryHeaderHolder(view);
    }

    // Number of article items in this section.
    @Override
    public int getContentItemsTotal() {
        return articles.size();
    }

    // Binds the section header.
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final GalleryHeaderHolder galleryHeaderHolder = (GalleryHeaderHolder) holder;
        // Each holder's gallery is marked only after a non-empty list has been added, so group
        // views go into that gallery once. While groups is empty, each bind adds nothing and the
        // header stays as inflated.
        if (galleryHeaderHolder.imageGallery.getTag() == null) {
            addGroupViews(galleryHeaderHolder.imageGallery, galleryHeaderHolder.headerView);
            if (!groups.isEmpty()) {
                galleryHeaderHolder.imageGallery.setTag(Boolean.TRUE);
            }
        }
    }

    /**
     * Inflates one tile per group into the gallery, each showing the group's image and name, and
     * makes the header visible when there is at least one group. Tiles are appended, not replaced,
     * so calling this again on the same gallery would add a second set; onBindHeaderViewHolder
     * guards against that with the gallery's tag. With an empty list it changes nothing.
     */
    private void addGroupViews(LinearLayout imageGallery, RelativeLayout headerView) {
        int size = groups.size();
        if (size > 0) {
            hasGroups = true;
            headerView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < groups.size(); i++) {
            final ArticleGroup group = groups.get(i);
            // Inflated without a parent, so the XML root's layout attributes aren't applied;
            // addView below gives the tile the gallery's default layout params.
            View groupView = LayoutInflater.from(activity).inflate(R.layout.list_item_group_photo, null);
            SimpleDraweeView groupIV = (SimpleDraweeView) groupView.findViewById(R.id.pic_iv);
            groupIV.setImageURI(Uri.parse(group.getImage()));
            TextView groupNameTV = (TextView) groupView.findViewById(R.id.pic_name_tv);
            groupNameTV.setText(group.getName());
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds the group's article list over the current content without detaching the
                    // current fragment; the back stack entry lets Back remove it again.
                    ArticleListFragment articleListFragment = new ArticleListFragment();
                    FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "rec");
                    bundle.putString("GROUP_DATA", group.getId());
                    bundle.putString("GROUP_NAME", group.getName());
                    articleListFragment.setArguments(bundle);
                    transaction.add(R.id.content, articleListFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
            imageGallery.addView(groupView);
        }
    }

    // Binds an article item.
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TrendingArticleHolder itemHolder = (TrendingArticleHolder) holder;
        if (itemHolder != null) {
            // Resets the image first because holders are recycled; the photo below is set only
            // when the article has one.
            itemHolder.clearImage();
            // Load-more trigger: with 10 articles, binding position 9 calls onAction unless
            // loadState is "0". It fires on every bind of that last row, so the listener may be
            // called again before new items arrive.
            if (position == getContentItemsTotal() - 1 && !loadState.toString().equals("0")) {
                loadMoreListener.onAction();
            }
            final Article article = articles.get(position);
            itemHolder.author.setText(article.getScreenName());
            itemHolder.groupName.setText(article.getGroupName());
            // The group colour is prefixed with "#", so a value like "3F51B5" becomes "#3F51B5";
            // Color.parseColor throws IllegalArgumentException for text it can't parse, and that
            // isn't caught here.
            itemHolder.groupName.setTextColor(Color.parseColor("#" + article.getGroupColor()));
            itemHolder.title.setText(article.getTitle());
            // A count of zero hides its label; 1 uses the singular string and 2 or more the
            // plural, e.g. 3 upvotes gives "3" followed by str_likes.
            itemHolder.likeCount.setVisibility(article.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
            itemHolder.commentCount.setVisibility(article.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
            itemHolder.likeCount.setText(String.valueOf(article.getUpvoteCount()) + (article.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) :
                    activity.getResources().getString(R.string.str_like)));
            itemHolder.commentCount.setText(String.valueOf(article.getReplyCount()) + (article.getReplyCount() > 1 ? activity.getResources().getString(R.string.str_comments) :
                    activity.getResources().getString(R.string.str_comment)));
            if (article.getPhotos().size() != 0) {
                final Uri uri = Uri.parse(article.getPhotos().get(0));
                itemHolder.trendingImage.setImageURI(uri);
            }
            if (article.getIsUpvote()) {
                itemHolder.likeIcon.setImageResource(R.drawable.ic_new_like_red);
            } else {
                itemHolder.likeIcon.setImageResource(R.drawable.ic_new_like);
            }
            // Toggles the like optimistically: the Article and the row change before the server
            // answers, and neither callback below changes them back. The count goes up by one on
            // like and down by one on unlike, never below 0.
            itemHolder.likeLayout.setOnClickListener(view -> {
                final Boolean updateValue = !article.getIsUpvote();
                article.setIsUpvote(updateValue);
                Integer upvoteCount;
                // Like and unlike play the same bounce animation, with different interpolator
                // arguments for each.
                if (article.getIsUpvote()) {
                    itemHolder.likeIcon.setImageResource(R.drawable.ic_new_like_red);
                    Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    DampedOscillationInterpolator interpolator =
                            new DampedOscillationInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    itemHolder.likeIcon.startAnimation(myAnim);
                    upvoteCount = article.getUpvoteCount() + 1;
                } else {
                    itemHolder.likeIcon.setImageResource(R.drawable.ic_new_like);
                    Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    DampedOscillationInterpolator interpolator =
                            new DampedOscillationInterpolator(0.1, 10);
                    myAnim.setInterpolator(interpolator);
                    itemHolder.likeIcon.startAnimation(myAnim);
                    upvoteCount = article.getUpvoteCount() > 0 ? article.getUpvoteCount() - 1 : 0;
                }
                // Writing the count back into the Article keeps later binds of this row in step
                // with the toggle.
                article.setUpvoteCount(upvoteCount);
                if (article.getUpvoteCount() > 0) {
                    itemHolder.likeCount.setVisibility(View.VISIBLE);
                    itemHolder.likeCount.setText(String.valueOf(article.getUpvoteCount()) +
                            (article.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) :
                                    activity.getResources().getString(R.string.str_like)));
                } else {
                    itemHolder.likeCount.setVisibility(View.GONE);
                }

                try {
                    JSONObject params = new JSONObject();
                    params.put("id", article.getId());
                    params.put("type", "article");
                    params.put("updown", "up");
                    // updateValue is the new state, so true sends a like and false withdraws it.
                    params.put("value", updateValue);
                    ConnectivityRequestTask connectivityRequestTask =
                            new ConnectivityRequestTask(activity, "voting", params.toString(), new RequestCallback() {
                                @Override
                                public void onComplete(String response, String full_response) {
                                    // A response with no delimiter has no element 1; that
                                    // exception, like a JSON parse error, is caught and logged,
                                    // and the parsed result is otherwise discarded.
                                    try {
                                        // The JSON payload follows the delimiter; it is only parsed to validate it.
                                        String[] splitResponse =
                                                full_response.split("\\|\\*\\+\\^\\+\\*\\|");
                                        new JSONObject(splitResponse[1]);
                                    } catch (Exception e) {
                                        Log.e("Ela", "Exception during parse the result of voting at: " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(String response, String full_response) {
                                }
                            });
                    // Exceptions thrown while building the params or starting the task are logged
                    // below, and the local toggle is kept.
                    connectivityRequestTask.execute();
                } catch (Exception e) {
                    Log.e("Ela", "Exception during send request of voting at: " + e.getMessage());
                }
            });
            itemHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Titles longer than 20 characters keep only their first 20. ".." is appended
                    // either way, so the quoted text always ends with two dots followed by a
                    // period, then the share URL and the invite link.
                    String title = article.getTitle().length() > 20 ? article.getTitle().substring(0, 20) : article.getTitle();
                    String shareText = activity.getResources().getString(R.string.found_this_on_ela_msg) + "\n" + "\"" + title
                            + "..\"" + "." + "\n" + article.getShareUrl() + "\n\n" + activity.getResources().getString(R.string.share_via_txt) + AppConstants.oneLinkUrl;
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setData(Uri.parse("mailto:"));
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, activity.getString(R.string.share_subject_list));
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject_list));
                    // Wrapping the intent in createChooser lets the user pick the sharing app each
                    // time.
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_title)));
                }
            });
            itemHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detaches the fragment now in R.id.content and adds the detail screen there;
                    // the back stack entry reverses both, so Back re-attaches the list.
                    ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", article.getId());
                    FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentById(R.id.content);
                    transaction.detach(prev);
                    articleDetailFragment.setArguments(bundle);
                    transaction.add(R.id.content, articleDetailFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
    }

}
