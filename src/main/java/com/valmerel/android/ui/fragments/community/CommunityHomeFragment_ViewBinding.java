/*
 * Binds CommunityHomeFragment's wait progress bar and toolbar by id into its fields, and unbind
 * sets both back to null.
 */
package com.valmerel.android.ui.fragments.community;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

/**
 * ButterKnife view binding for the Class CommunityHomeFragment.java
 */
public class CommunityHomeFragment_ViewBinding implements Unbinder {
  private CommunityHomeFragment target;

  /**
   * Each lookup fails if the view is missing or has the wrong type.
   */
  public CommunityHomeFragment_ViewBinding(CommunityHomeFragment target, View source) {
    this.target = target;

    target.waitPB = Utils.findRequiredViewAsType(source, R.id.wait_progress_bar, "field 'waitPB'", ElaProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CommunityHomeFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitPB = null;
    target.toolbar = null;
  }
}
