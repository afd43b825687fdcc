/*
 * Holds the views of one discover-user row: profile and level images, the name, a follow button
 * and a chat button. The constructor binds the annotated fields through ButterKnife, so they are
 * set as soon as the holder exists.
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

class DiscoverUserViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private so that DiscoverUserViewHolder_ViewBinding in the same
     * package can assign them.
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



    DiscoverUserViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }




    public void recycle() {


    }
}
