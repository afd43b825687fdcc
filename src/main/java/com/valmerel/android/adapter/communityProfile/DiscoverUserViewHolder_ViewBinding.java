/*
 * Binds the views of a DiscoverUserViewHolder: the constructor looks up each view by id in the
 * source view and stores it in the holder's field, and unbind clears those fields again. An
 * instance serves one holder and can be unbound only once.
 */
package com.valmerel.android.adapter.communityProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoverUserViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private DiscoverUserViewHolder target;

  public DiscoverUserViewHolder_ViewBinding(DiscoverUserViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view has another
    // type; the quoted field name appears in that error.
    target.ivProfile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
    target.tvUserName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
    target.ivLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
    target.btnFollow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
    target.btnChat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", ImageButton.class);
  }

  @Override
  public void unbind() {
    DiscoverUserViewHolder target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views even if the holder
    // itself lives on.
    target.ivProfile = null;
    target.tvUserName = null;
    target.ivLevel = null;
    target.btnFollow = null;
    target.btnChat = null;
  }
}
