/*
 * Binds ConsultChatHomeFragment's toolbar, app bar and view pager to the views with the matching
 * ids in a given root, and nulls them on unbind. Each lookup throws if its id is missing or has
 * the wrong type, and a second unbind throws IllegalStateException.
 */
package com.valmerel.android.ui.fragments.consult.chat;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class ConsultChatHomeFragment_ViewBinding implements Unbinder {
  private ConsultChatHomeFragment target;

  public ConsultChatHomeFragment_ViewBinding(ConsultChatHomeFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // The pager's id is container, which is why the field name and the id differ.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ConsultChatHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.mViewPager = null;
  }
}
