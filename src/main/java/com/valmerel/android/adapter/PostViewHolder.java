/*
 * Holds the views of one post row for PostAdapter, which reads and sets these package-private
 * fields directly during binding.
 */
package com.valmerel.android.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class PostViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView profileImage;
    TextView nameText;
    TextView titleText;
    TextView descText;
    TextView daysAgoText;
    TextView likesText;
    TextView commentsText;
    SimpleDraweeView levelIcon;
    /**
     * Pages through the post's photos; PostAdapter gives it a new adapter on every bind.
     */
    ViewPager imagePager;
    LinearLayout imageContainer;
    LinearLayout trendingRoot;

    /**
     * Each view is looked up by id once per holder. A view whose type differs from its cast throws
     * ClassCastException, and an id absent from the layout leaves its field null.
     */
    PostViewHolder(View itemView) {
        super(itemView);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_img);
        profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_iv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        descText = (TextView) itemView.findViewById(R.id.desc_tv);
        daysAgoText = (TextView) itemView.findViewById(R.id.days_ago_tv);
        likesText = (TextView) itemView.findViewById(R.id.likes_tv);
        levelIcon = (SimpleDraweeView) itemView.findViewById(R.id.level_iv);
        commentsText = (TextView) itemView.findViewById(R.id.comments_tv);
        trendingRoot = (LinearLayout) itemView.findViewById(R.id.ll_trending_root);
        imagePager = (ViewPager) itemView.findViewById(R.id.imagePager);
    }

    public void clearState() {

    }
}
