/*
 * Connects an OverviewFragment to its inflated layout by looking up the tv_data view and storing
 * it in the fragment's tvData field, then clears that field again on unbind.
 */
package com.valmerel.android.ui.fragments.services;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ProductsDetailFragment$OverviewFragment_ViewBinding implements Unbinder {
  private ProductsDetailFragment.OverviewFragment target;

  @UiThread
  public ProductsDetailFragment$OverviewFragment_ViewBinding(ProductsDetailFragment.OverviewFragment target,
      View source) {
    this.target = target;

    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextViewWithCustomFont.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsDetailFragment.OverviewFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvData = null;
  }
}
