/*
 * Wires Terms to its layout. It finds the title, web view and progress bar by id, assigns them to
 * Terms' package-private fields, and sends clicks on the close icon to onCloseClick through a
 * debouncing listener. unbind clears those fields and the listener, and may be called only once.
 */
package com.valmerel.android.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class Terms_ViewBinding implements Unbinder {
  private Terms target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View closeView;

  public Terms_ViewBinding(final Terms target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and quotes
    // the field name in the message.
    target.tvTitleWebview = Utils.findRequiredViewAsType(source, R.id.tv_title_webview, "field 'tvTitleWebview'", TextViewWithCustomFont.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close_webview, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    Terms target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleWebview = null;
    target.mWebView = null;
    target.mProgressBar = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
