/*
 * Binds CommunityGroupFragment's views. The constructor looks up each required view by id, casts
 * it to the field's type and stores it in the fragment, then attaches a debounced click listener
 * that calls onRetryClick to the retry button. unbind clears those fields and the listener and may
 * run only once.
 */
package com.valmerel.android.ui.fragments.community;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

/**
 * Butterknife view binding for the Class CommunityGroupFragment.java
 */
public class CommunityGroupFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, and its null value is what marks the bindings as already released.
   */
  private CommunityGroupFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View retryView;

  public CommunityGroupFragment_ViewBinding(final CommunityGroupFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.mainRecycler = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mainRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'progressBar'", ElaProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'txtError'", TextViewWithCustomFont.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.error_btn_retry, "method 'onRetryClick'");
    retryView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // first-page loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommunityGroupFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRecycler = null;
    target.progressBar = null;
    target.txtError = null;
    target.errorLayout = null;
    target.emptyLayout = null;
    target.swipeRefreshLayout = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
