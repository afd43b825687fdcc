/*
 * Holds the views of one past-chat row, which ButterKnife binds from the row layout when the
 * holder is built. PastChatAdapter calls resetViews before each bind and then fills in the name
 * and picture.
 */
package com.valmerel.android.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

class PastChatViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_profile)
    SimpleDraweeView ivProfile;
    @BindView(R.id.tv_user_name)
    TextViewWithCustomFont tvUserName;
    @BindView(R.id.tv_type)
    TextViewWithCustomFont tvType;
    @BindView(R.id.iv_crown)
    ImageView ivCrown;
    @BindView(R.id.iv_level)
    SimpleDraweeView ivLevel;
    Context context;

    PastChatViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * Only the profile image is reset. The adapter overwrites the name on every bind, and the
     * type, crown and level views are left as they were.
     */
    public void resetViews() {
        ivProfile.setImageURI("");
    }
}
