/*
 * Connects and disconnects the view fields of a SelectContactViewHolder. The constructor finds
 * each field's view in the row by id and assigns it, and unbind sets every one of them back to
 * null. ButterKnife.bind in the holder's constructor creates this object, and unbind may run only
 * once.
 */
package com.valmerel.android.adapter.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class SelectContactViewHolder_ViewBinding implements Unbinder {
    private SelectContactViewHolder target;

    public SelectContactViewHolder_ViewBinding(SelectContactViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or holds a view of another class, and the
        // quoted name says which field failed.
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextViewWithCustomFont.class);
        target.ivCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'ivCrown'", ImageView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SelectContactViewHolder target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.tvUserName = null;
        target.tvType = null;
        target.ivCrown = null;
        target.ivLevel = null;
    }
}
