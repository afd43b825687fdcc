/*
 * Shows home-screen articles as rows and opens an article's detail screen when its row is tapped.
 * Binding fills author, group, title, counters and a thumbnail from each Article. The click
 * handler stacks an ArticleDetailFragment on top of the content area.
 */
package com.valmerel.android.adapter.home;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.Article;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;

import java.util.ArrayList;

public class HomeArticlesAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<Article> articles;

    public HomeArticlesAdapter(Activity activity, ArrayList<Article> articles) {
        this.activity = activity;
        this.articles = articles;
    }

    public ArticleViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_articles_item_new, parent, false));
    }

    public void bindHolder(ArticleViewHolder holder, int position) {
        if (holder != null) {
            holder.hideCounters();
            final Article article = this.articles.get(position);
            holder.author.setText(article.getScreenName());
            holder.group.setText(article.getGroupName());
            // The stored colour has no leading '#', so one is added; for example "FF4081" becomes
            // "#FF4081". An unparsable value makes parseColor throw IllegalArgumentException,
            // which is not caught here.
            holder.group.setTextColor(Color.parseColor("#" + article.getGroupColor()));
            holder.title.setText(article.getTitle());
            // The like label is visible only for positive counts, though its text is set either
            // way.
            holder.likes.setVisibility(article.getUpvoteCount().intValue() > 0 ? View.VISIBLE : View.GONE);
            article.getUpvoteCount().intValue();
            holder.likes.setText(String.valueOf(article.getUpvoteCount()) + this.activity.getResources().getString(R.string.str_likes));
            holder.comments.setVisibility(article.getReplyCount().intValue() > 0 ? View.VISIBLE : View.GONE);
            TextView textView = holder.comments;
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(article.getReplyCount()));
            // Only counts above one use the plural string: 1 gives the singular and 2 the plural.
            // A count of 0 is hidden by the visibility line above.
            sb.append(article.getReplyCount().intValue() > 1 ? this.activity.getResources().getString(R.string.str_comments) : this.activity.getResources().getString(R.string.str_comment));
            textView.setText(sb.toString());
            // Only the first photo is shown. A null URI clears the view, so a recycled row does
            // not keep the previous article's picture.
            if (article.getPhotos().size() != 0) {
                holder.trendingImage.setImageURI(Uri.parse(article.getPhotos().get(0)));
            } else {
                holder.trendingImage.setImageURI((Uri) null);
            }
            // The tap adds the detail fragment over the existing content rather than replacing it,
            // and puts it on the back stack so Back returns to the list. The activity must be an
            // AppCompatActivity, or the cast throws.
            holder.articleMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleDetailFragment articleDetails = new ArticleDetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail fragment receives the article id under the key "id".
                    bundle.putString("id", article.getId());
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) HomeArticlesAdapter.this.activity).getSupportFragmentManager().beginTransaction();
                    articleDetails.setArguments(bundle);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.content, articleDetails);
                    fragmentTransaction.commit();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
