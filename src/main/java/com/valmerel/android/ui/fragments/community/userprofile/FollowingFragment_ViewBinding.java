/*
 * Connects FollowingFragment's seven view fields to views found by id in the inflated layout and
 * clears them on unbind. The constructor fails on a missing or mistyped id, and unbind can run
 * only once because target is cleared before the fields are nulled.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException naming the field when an id is
   * missing or of another type, so layout problems surface at bind time.
   */
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.rvFollowings = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvFollowings'", RecyclerView.class);
    target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
    target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", FrameLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'emptyText'", TextViewWithCustomFont.class);
    target.errorTxtCause = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'errorTxtCause'", TextViewWithCustomFont.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFollowings = null;
    target.rlProgressView = null;
    target.rlViewToShown = null;
    target.emptyText = null;
    target.errorTxtCause = null;
    target.errorLayout = null;
    target.emptyLayout = null;
  }
}
