/*
 * Holds the views of one pending-request row, which ButterKnife binds in the constructor.
 * PendingRequestAdapter sets the picture, name and level icon on every bind, along with the click
 * listeners on the buttons and profile views.
 */
package com.valmerel.android.adapter.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

class PendingRequestView extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_profile)
    SimpleDraweeView ivProfile;
    @BindView(R.id.tv_user_name)
    TextViewWithCustomFont tvUserName;
    @BindView(R.id.iv_level)
    SimpleDraweeView ivLevel;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.btn_accept)
    Button btnAccept;
    @BindView(R.id.btn_reject)
    Button btnReject;

    PendingRequestView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }
}
