/*
 * Connects the connect button of a FitBitHomeFragment layout to its btnConnect field, and to
 * onConnectClicked through a debouncing listener, and unbind undoes both.
 */
package com.valmerel.android.ui.fragments.insight.fitbit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;

public class FitBitHomeFragment_ViewBinding implements Unbinder {
  private FitBitHomeFragment target;

  /**
   * Held so that unbind can detach the listener, whose anonymous class keeps the fragment.
   */
  private View btnConnectView;

  public FitBitHomeFragment_ViewBinding(final FitBitHomeFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field when the layout has no such view.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onConnectClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", ButtonWithCustomFont.class);
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FitBitHomeFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnect = null;

    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
  }
}
