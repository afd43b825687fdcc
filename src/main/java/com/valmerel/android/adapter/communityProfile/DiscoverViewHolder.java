/*
 * Holds the views of a discover row, namely profile and level images, name, follow button and chat
 * button, under the same ids as DiscoverUserViewHolder, and binds them through ButterKnife in the
 * constructor.
 */
package com.valmerel.android.adapter.communityProfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

class DiscoverViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private so that DiscoverViewHolder_ViewBinding can assign them.
     */
    @BindView(R.id.iv_profile)
    SimpleDraweeView ivProfile;

    @BindView(R.id.tv_user_name)
    TextViewWithCustomFont tvUserName;

    @BindView(R.id.iv_level)
    SimpleDraweeView ivLevel;

    @BindView(R.id.btn_follow)
    Button btnFollow;

    @BindView(R.id.btn_chat)
    ImageButton btnChat;



    DiscoverViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
