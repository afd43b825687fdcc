/*
 * Holds the views of one recent-consult chat row, which ButterKnife binds in the constructor, plus
 * a context used to read resources. resetViews returns the row to a base look so that it can be
 * bound again for another item.
 */
package com.valmerel.android.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

class RecentChatConsultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_profile)
    SimpleDraweeView ivProfile;
    @BindView(R.id.tv_user_name)
    TextViewWithCustomFont tvUserName;
    @BindView(R.id.tv_chat_msg)
    TextViewWithCustomFont tvChatMsg;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_time)
    TextViewWithCustomFont tvTime;
    @BindView(R.id.tv_count)
    TextViewWithCustomFont tvCount;
    Context context;

    RecentChatConsultViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void resetViews(){
        // Hides the count, clears the picture and sets the time colour back to black_text. A
        // reused row that showed a count or another colour then starts plain, and only a bind that
        // needs those changes makes them again.
        tvCount.setVisibility(View.GONE);
        ivProfile.setImageURI("");
        // Reads the colour through the stored context, which the constructor must have received as
        // non-null.
        tvTime.setTextColor(context.getResources().getColor(R.color.black_text));
    }
}
