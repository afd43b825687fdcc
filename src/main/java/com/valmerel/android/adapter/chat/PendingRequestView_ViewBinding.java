/*
 * Connects and disconnects the view fields of a PendingRequestView. The constructor finds each
 * field's view in the row by id and assigns it, and unbind sets every one of them back to null.
 * ButterKnife.bind in the holder's constructor creates this object, and unbind may run only once.
 */
package com.valmerel.android.adapter.chat;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class PendingRequestView_ViewBinding implements Unbinder {
    private PendingRequestView target;

    public PendingRequestView_ViewBinding(PendingRequestView target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or holds a view of another class, and
        // the error names the field. A row layout must therefore contain all six views.
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
        target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
        target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", Button.class);
    }

    @Override
    public void unbind() {
        PendingRequestView target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.tvUserName = null;
        target.ivLevel = null;
        target.rlName = null;
        target.btnAccept = null;
        target.btnReject = null;
    }
}
