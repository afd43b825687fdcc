/*
 * Connects the five view fields of a following-row holder to views found by id in the row layout,
 * and clears them again on unbind. The constructor must run before the holder's fields are read.
 * Unbind may run only once: it nulls the stored target, so a second call finds null and throws.
 */
package com.valmerel.android.adapter.communityProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfilePagingFollowingAdapter$FollowingViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. Unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ProfilePagingFollowingAdapter.FollowingViewHolder target;

  public ProfilePagingFollowingAdapter$FollowingViewHolder_ViewBinding(
      ProfilePagingFollowingAdapter.FollowingViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, so a layout
    // change fails here rather than as a null field later.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
    target.crownIV = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'crownIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfilePagingFollowingAdapter.FollowingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvUserName = null;
    target.ivLevel = null;
    target.btnFollow = null;
    target.crownIV = null;
  }
}
