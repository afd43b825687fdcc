/*
 * Holds the views of one home-screen article row so the adapter can fill them without searching
 * the layout on every bind. The constructor looks each child up once by id, and hideCounters
 * resets the like and comment counters before the new values are bound.
 */
package com.valmerel.android.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ArticleViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView trendingImage;
    TextView title;
    TextView author;
    TextView likes;
    TextView comments;
    RelativeLayout articleMain;
    TextView group;

    /**
     * Each cast assumes the layout gives that id the matching view type. A mismatch throws
     * ClassCastException when the row is created, not later when it is bound.
     */
    ArticleViewHolder(View itemView) {
        super(itemView);
        this.trendingImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_trending_image);
        this.title = (TextView) itemView.findViewById(R.id.titleTextView);
        this.author = (TextView) itemView.findViewById(R.id.authorTextView);
        this.likes = (TextView) itemView.findViewById(R.id.likeTextView);
        this.comments = (TextView) itemView.findViewById(R.id.commentTextView);
        this.articleMain = (RelativeLayout) itemView.findViewById(R.id.rl_article_main);
        this.group = (TextView) itemView.findViewById(R.id.groupTextView);
    }

    /**
     * Called before binding so a recycled row never shows the previous article's counts.
     */
    public void hideCounters() {
        this.likes.setVisibility(View.GONE);
        this.comments.setVisibility(View.GONE);
    }
}
