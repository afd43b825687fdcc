/*
 * Finds the image, title, group label, root layout and separator of a compact article row once, at
 * construction, so an adapter can fill them on each reuse without searching the view tree again.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ArticleViewHolderCompact extends RecyclerView.ViewHolder {
    SimpleDraweeView image;
    TextView title;
    TextView group;
    View separator;
    RelativeLayout layout;

    /**
     * Uses the same view ids as ArticleViewHolder, so both holders can wrap any layout that
     * defines those five ids.
     */
    ArticleViewHolderCompact(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.sdv_trending_image);
        title = itemView.findViewById(R.id.titleTextView);
        group = itemView.findViewById(R.id.groupTextView);
        layout = itemView.findViewById(R.id.rl_article_main);
        separator = itemView.findViewById(R.id.sep);
    }
}
