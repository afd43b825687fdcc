/*
 * Looks up and keeps the views of one trending article row, so ArticleTrendingAdapter can bind
 * text, counts and the image and attach like, share and open handlers without repeated
 * findViewById calls. All fields are final and are set once in the constructor.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class TrendingArticleHolder extends RecyclerView.ViewHolder {
    final LinearLayout mainLayout;
    final SimpleDraweeView trendingImage;
    final TextView title;
    final TextView groupName;
    final TextView author;
    final TextView likeCount;
    final TextView commentCount;
    final LinearLayout likeLayout;
    final LinearLayout commentLayout;
    final LinearLayout shareLayout;
    final ImageView likeIcon;

    TrendingArticleHolder(View itemView, Activity activity) {
        super(itemView);
        trendingImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_trending_image);
        title = (TextView) itemView.findViewById(R.id.titleTextView);
        author = (TextView) itemView.findViewById(R.id.authorTextView);
        likeCount = (TextView) itemView.findViewById(R.id.likeTextView);
        commentCount = (TextView) itemView.findViewById(R.id.commentTextView);
        mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_trending_index_main);
        this.groupName = (TextView) itemView.findViewById(R.id.groupTextView);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
        likeIcon = (ImageView) itemView.findViewById(R.id.likes_action_iv);

    }

    /**
     * ArticleTrendingAdapter calls this at the start of every item bind, before it sets an image
     * only for articles that have photos.
     */
    public void clearImage() {
        this.trendingImage.setImageURI("");
    }
}
