/*
 * Binds the insight screen's toolbar, tab layout and view pager fields from the root view, and
 * nulls them again in unbind(). No click listeners are attached, so unbinding only clears fields.
 */
package com.valmerel.android.ui.fragments.insight;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class InsightHomeFragment_ViewBinding implements Unbinder {
  private InsightHomeFragment target;

  public InsightHomeFragment_ViewBinding(InsightHomeFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain toolbar, tabs and container ids of
    // these types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InsightHomeFragment target = this.target;
    // Calling unbind() a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.mViewPager = null;
  }
}
