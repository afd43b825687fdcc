/*
 * Lists bookmarked articles in a RecyclerView, with one placeholder row when the list is empty.
 * getItemCount and getItemViewType agree on that case: an empty list gives a count of one and the
 * type VIEW_TYPE_EMPTY. onCreateViewHolder inflates the placeholder layout for that type, and
 * onBindViewHolder fills it with the no-bookmarks message. Otherwise each row shows one article's
 * author, group, title, counts and first photo, and a tap opens that article's detail screen over
 * the content container.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.Article;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;

import java.util.ArrayList;

public class ArticleBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder view type; it only has to differ from the 0 that the base adapter returns for
     * article rows.
     */
    private static final int VIEW_TYPE_EMPTY = 88;

    private ArrayList<Article> articles;

    /**
     * Must be an AppCompatActivity, because the row click casts it to reach the support fragment
     * manager.
     */
    private Activity activity;

    public ArticleBookmarkAdapter(Activity activity, ArrayList<Article> articles) {
        super();
        this.articles = articles;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder is drawn: 0 articles give 1, 3
        // articles give 3.
        return articles.size() > 0 ? articles.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.articles.size() == 0) {
            // A single empty view is shown when there are no bookmarks
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder holdView = (EmptyViewHolder) holder;
            holdView.emptyText.setText(activity.getResources().getString(R.string.no_blog_bookmarks_msg));
            holdView.emptyText.setVisibility(View.VISIBLE);
        } else {
            final TrendingViewHolder holdView = (TrendingViewHolder) holder;
            final Article article = this.articles.get(position);
            holdView.author.setText(article.getScreenName());
            holdView.group.setText(article.getGroupName());
            // The stored color gets a '#' prefix, so it must be bare hex digits; Color.parseColor
            // throws IllegalArgumentException otherwise.
            holdView.group.setTextColor(Color.parseColor("#"+article.getGroupColor()));

            holdView.title.setText(article.getTitle());
            holdView.like.setVisibility(article.getUpvoteCount() > 0 ? View.VISIBLE : View.GONE);
            holdView.comment.setVisibility(article.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
            // The singular is used only for exactly one: 1 gives "1" plus str_like, 2 gives "2"
            // plus str_likes, and zero is hidden above. The comment label follows the same rule.
            holdView.like.setText(String.valueOf(article.getUpvoteCount()) + (article.getUpvoteCount() > 1 ? activity.getResources().getString(R.string.str_likes) : activity.getResources().getString(R.string.str_like)));
            holdView.comment.setText(String.valueOf(article.getReplyCount()) + (article.getReplyCount() > 1 ? activity.getResources().getString(R.string.str_comments) : activity.getResources().getString(R.string.str_comment)));
            // Only the first photo is shown. When there are none, the image view is cleared.
            if (article.getPhotos().size() != 0) {
                holdView.image.setImageURI(Uri.parse(article.getPhotos().get(0)));
            } else {
                holdView.image.setImageURI((Uri) null);
            }
            // The listener is set again on every bind so it captures this position's article, not
            // one from the holder's earlier use.
            holdView.indexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleDetailFragment fragInfo = new ArticleDetailFragment();
                    Bundle args = new Bundle();
                    args.putString("id", article.getId());
                    FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    fragInfo.setArguments(args);
                    // The back-stack entry lets Back remove the detail fragment, and add rather
                    // than replace keeps the current content of R.id.content in place underneath.
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, fragInfo);
                    transaction.commit();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.article_bookmark_index_view, parent, false);
            return new TrendingViewHolder(view);
        }
    }



}
