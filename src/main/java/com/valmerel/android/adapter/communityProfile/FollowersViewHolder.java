/*
 * Holds the views of a follower row: profile and level images, the name, a follow button, a menu
 * icon and a crown image, each field tied to a layout id by @BindView.
 */
package com.valmerel.android.adapter.communityProfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

class FollowersViewHolder  extends RecyclerView.ViewHolder{

    @BindView(R.id.iv_profile)
    SimpleDraweeView ivProfile;

    @BindView(R.id.tv_user_name)
    TextViewWithCustomFont tvUserName;

    @BindView(R.id.iv_level)
    SimpleDraweeView ivLevel;

    @BindView(R.id.btn_follow)
    Button btnFollow;

    @BindView(R.id.iv_menu)
    ImageView ivMenu;

    @BindView(R.id.iv_crown)
    ImageView crownIV;

    /**
     * Only hands the row to RecyclerView.ViewHolder; the fields receive their views when
     * FollowersViewHolder_ViewBinding is constructed for this holder.
     */
    protected FollowersViewHolder(View itemView) {
        super(itemView);
    }
}
