/*
 * Binds the views of a FollowersViewHolder: the constructor finds each of the six views by id in
 * the source view and assigns it to the holder's field, and unbind sets them back to null. One
 * instance serves one holder and may be unbound only once.
 */
package com.valmerel.android.adapter.communityProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowersViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private FollowersViewHolder target;

  public FollowersViewHolder_ViewBinding(FollowersViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is of another type, naming the field
    // in the error.
    target.ivProfile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
    target.tvUserName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
    target.ivLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
    target.btnFollow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
    target.ivMenu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    // The crown view is stored in crownIV, whose name differs from the id pattern of the other
    // fields.
    target.crownIV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'crownIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    FollowersViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views even if the holder
    // object is kept.
    target.ivProfile = null;
    target.tvUserName = null;
    target.ivLevel = null;
    target.btnFollow = null;
    target.ivMenu = null;
    target.crownIV = null;
  }
}
