/*
 * Finds the image, title, author, like, comment and group views and the index layout of a trending
 * row once, at construction. An adapter can then fill them on each reuse without calling
 * findViewById again.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class TrendingViewHolder extends RecyclerView.ViewHolder {
    final SimpleDraweeView image;
    final TextView title;
    final TextView author;
    final TextView like;
    final TextView comment;
    final TextView group;
    final LinearLayout indexLayout;

    /**
     * The fields are final and set only here, so the layout passed in must define every id, or
     * that field stays null.
     */
    TrendingViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.sdv_trending_image);
        title = itemView.findViewById(R.id.titleTextView);
        author = itemView.findViewById(R.id.authorTextView);
        like = itemView.findViewById(R.id.likeTextView);
        comment = itemView.findViewById(R.id.commentTextView);
        indexLayout = itemView.findViewById(R.id.ll_trending_index_main);
        group = itemView.findViewById(R.id.groupTextView);
    }
}
