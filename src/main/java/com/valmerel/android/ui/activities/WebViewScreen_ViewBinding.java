/*
 * Connects WebViewScreen to its layout. It looks up the back icon, title, web view and progress
 * bar by id into that class's fields, and sends clicks on the close icon to onBackClick through a
 * debouncing listener. unbind nulls those fields and removes the listener, and calling it a second
 * time throws IllegalStateException.
 */
package com.valmerel.android.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.AdvancedWebView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class WebViewScreen_ViewBinding implements Unbinder {
  private WebViewScreen target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View closeView;

  public WebViewScreen_ViewBinding(final WebViewScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and quotes
    // the field name in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_webview, "field 'ivBack'", ImageView.class);
    target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_webview, "field 'webViewTitle'", TextViewWithCustomFont.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The close icon, not iv_back_webview, is the view wired to onBackClick.
    view = Utils.findRequiredView(source, R.id.iv_close_webview, "method 'onBackClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewScreen target = this.target;
    // Fails fast on a repeated unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.webViewTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
