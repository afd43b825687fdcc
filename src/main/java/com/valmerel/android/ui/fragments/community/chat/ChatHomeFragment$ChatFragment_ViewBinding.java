/*
 * Connects a ChatFragment to the views of its inflated layout: the constructor fills the
 * fragment's five view fields from the source view, and unbind clears them again, so unbind may
 * run at most once after construction.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ChatHomeFragment$ChatFragment_ViewBinding implements Unbinder {
    private ChatHomeFragment.ChatFragment target;

    public ChatHomeFragment$ChatFragment_ViewBinding(ChatHomeFragment.ChatFragment target, View source) {
        this.target = target;

        // The list uses the rv_profile_posts id because this page inflates the shared
        // fragment_chat_recent layout; a missing view, or one of another type, makes the lookup
        // fail at once.
        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvChat'", RecyclerView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
        target.btnNoData = Utils.findRequiredViewAsType(source, R.id.btn_no_data, "field 'btnNoData'", Button.class);
        target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", RelativeLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithCustomFont.class);
    }

    @Override
    public void unbind() {
        ChatHomeFragment.ChatFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvChat = null;
        target.rlProgressView = null;
        target.btnNoData = null;
        target.rlViewToShown = null;
        target.tvNoData = null;
    }
}
