/*
 * Connects and disconnects the view fields of a RecentChatViewHolder. The constructor finds each
 * field's view in the row by id and assigns it, and unbind sets every one of them back to null.
 * ButterKnife.bind in the holder's constructor creates this object, and unbind may run only once.
 */
package com.valmerel.android.adapter.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecentChatViewHolder_ViewBinding implements Unbinder {
    private RecentChatViewHolder target;

    public RecentChatViewHolder_ViewBinding(RecentChatViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or holds a view of another class, and
        // the error names the field. A row layout must therefore contain all six views.
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
        target.tvChatMsg = Utils.findRequiredViewAsType(source, R.id.tv_chat_msg, "field 'tvChatMsg'", TextViewWithCustomFont.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextViewWithCustomFont.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextViewWithCustomFont.class);
    }

    @Override
    public void unbind() {
        RecentChatViewHolder target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.tvUserName = null;
        target.tvChatMsg = null;
        target.rlName = null;
        target.tvTime = null;
        target.tvCount = null;
    }
}
