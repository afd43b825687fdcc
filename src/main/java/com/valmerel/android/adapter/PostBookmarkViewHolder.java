/*
 * Caches the views of one bookmarked post row, found once by id when the row is created, so that
 * PostBookmarkAdapter can fill them on each bind. The fields are package-private, and the adapter
 * in the same package reads them directly. The casts must match the view types in
 * post_bookmark_index_view, or the constructor throws a ClassCastException.
 */
package com.valmerel.android.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class PostBookmarkViewHolder extends RecyclerView.ViewHolder {
    LinearLayout imageContainer;
    SimpleDraweeView profileImage;
    TextView nameText;
    TextView titleText;
    ImageView crownIcon;
    TextView descText;
    TextView daysAgoText;
    TextView likesText;
    TextView commentsText;
    SimpleDraweeView levelIcon;
    LinearLayout rootLayout;
    /**
     * Shows the post's photos through an ImagePagerAdapter2; imageContainer wraps it and is hidden
     * when the post has none.
     */
    ViewPager imagePager;

    PostBookmarkViewHolder(View itemView) {
        super(itemView);
        imageContainer = (LinearLayout)itemView.findViewById(R.id.ll_img);
        profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_iv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        crownIcon = (ImageView) itemView.findViewById(R.id.iv_crown);
        descText = (TextView) itemView.findViewById(R.id.desc_tv);
        daysAgoText = (TextView) itemView.findViewById(R.id.days_ago_tv);
        likesText = (TextView) itemView.findViewById(R.id.likes_tv);
        commentsText = (TextView) itemView.findViewById(R.id.comments_tv);
        levelIcon = (SimpleDraweeView) itemView.findViewById(R.id.level_iv);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
        imagePager = (ViewPager)itemView.findViewById(R.id.imagePager);

    }
}
