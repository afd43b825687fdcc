/*
 * Binds ConsultConversation's annotated fields to views in the inflated layout and clears them
 * again. The constructor looks up each required view by id, casts it to the field's type and
 * attaches a debounced click listener to the empty-state text view that calls onEmptyClick. unbind
 * works once: it nulls the target, every bound field and the listener, and a second call throws
 * IllegalStateException.
 */
package com.valmerel.android.ui.fragments.consult;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultConversation_ViewBinding implements Unbinder {
  private ConsultConversation target;

  private View viewTvEmptyConsList;

  public ConsultConversation_ViewBinding(final ConsultConversation target, View source) {
    this.target = target;

    View view;
    target.rvUserBookList = Utils.findRequiredViewAsType(source, R.id.rv_user_book_list, "field 'rvUserBookList'", RecyclerView.class);
    target.rlProgressMain = Utils.findRequiredViewAsType(source, R.id.rl_progress_main, "field 'rlProgressMain'", ElaProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // This view is both a field and a click source, so it is looked up once and kept so that
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_empty_cons_list, "field 'tvEmpty' and method 'onEmptyClick'");
    target.tvEmpty = Utils.castView(view, R.id.tv_empty_cons_list, "field 'tvEmpty'", TextViewWithCustomFont.class);
    viewTvEmptyConsList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEmptyClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ConsultConversation target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserBookList = null;
    target.rlProgressMain = null;
    target.swipeRefreshLayout = null;
    target.tvEmpty = null;
    target.toolbar = null;

    viewTvEmptyConsList.setOnClickListener(null);
    viewTvEmptyConsList = null;
  }
}
