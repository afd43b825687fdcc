/*
 * Finds the views of one article row once, at construction: image, title, group label, root layout
 * and separator. An adapter can then bind them on every reuse without calling findViewById again.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ArticleViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout layout;
    SimpleDraweeView image;
    TextView title;
    TextView group;
    View separator;

    /**
     * findViewById returns null for an id that the inflated layout lacks, so the view passed in
     * must contain all five ids before any field is used.
     */
    ArticleViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.sdv_trending_image);
        title = itemView.findViewById(R.id.titleTextView);
        group = itemView.findViewById(R.id.groupTextView);
        layout = itemView.findViewById(R.id.rl_article_main);
        separator = itemView.findViewById(R.id.sep);
    }

    public void reset() {

    }
}
