/*
 * Caches the views of a post card, each looked up once by id when the holder is built, so that an
 * adapter can fill them without searching the view tree on every bind. The views cover the author
 * area (profile image, level icon, crown and name), the text and age, the photo pager with its
 * container, and the like and dislike controls. The separator starts in whatever state the layout
 * gives it.
 */
package com.valmerel.android.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class PostCardViewHolder extends RecyclerView.ViewHolder {
    LinearLayout imageContainer;
    SimpleDraweeView profileImage;
    ImageView crownIcon;
    TextView nameText;
    TextView descText;
    TextView daysAgoText;
    TextView likeButton;
    SimpleDraweeView levelIcon;
    ViewPager imagePager;
    ImageView dislikeIcon;
    RelativeLayout baseLayout;
    LinearLayout likeLayout;
    ImageView likesActionIcon;
    /**
     * Kept as a plain View, so any view type with the id sep_list fits.
     */
    View separator;

    PostCardViewHolder(View itemView) {
        super(itemView);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_img);
        profileImage = (SimpleDraweeView) itemView.findViewById(R.id.profile_iv);
        crownIcon = (ImageView) itemView.findViewById(R.id.iv_crown);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        descText = (TextView) itemView.findViewById(R.id.desc_tv);
        daysAgoText = (TextView) itemView.findViewById(R.id.days_ago_tv);
        likeButton = (TextView) itemView.findViewById(R.id.like_btn);
        levelIcon = (SimpleDraweeView) itemView.findViewById(R.id.level_iv);
        imagePager = (ViewPager) itemView.findViewById(R.id.imagePager);
        dislikeIcon = (ImageView) itemView.findViewById(R.id.dislike_iv);
        baseLayout = (RelativeLayout) itemView.findViewById(R.id.baseLayout);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
        likesActionIcon = (ImageView) itemView.findViewById(R.id.likes_action_iv);
        separator = itemView.findViewById(R.id.sep_list);

    }

    /**
     * Only ever makes the separator visible. Nothing in this class hides it again, so a reused
     * holder keeps it shown unless the caller resets it.
     */
    public void showSeparator() {
        separator.setVisibility(View.VISIBLE);
    }
}
