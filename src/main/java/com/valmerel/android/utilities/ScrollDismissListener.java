/*
 * Turns RecyclerView scroll deltas into direction callbacks that fire only after a run of
 * same-direction scrolling passes the paging touch slop.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

/**
 * Fires the scroll-up or scroll-down callback once the scroll distance in one direction exceeds the paging touch slop.
 */
public abstract class ScrollDismissListener extends ScrollListener {

  private final int touchSlop;

  /**
   * Signed running total of the current scroll run, negative for up and positive for down; a
   * change of direction restarts it from that delta.
   */
  private int accumulatedScroll;

  public ScrollDismissListener(Context context) {
    super();
    this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
  }

  @Override
  public final void onScrolledUp(int dy) {
    // With a slop of 16, up deltas of -10 then -10 give -20, which passes -16 and fires; every
    // further up delta in the same run fires again.
    accumulatedScroll = accumulatedScroll < 0 ? accumulatedScroll + dy : dy;
    if (accumulatedScroll < -touchSlop) {
      onScrolledUp();
    }
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      accumulatedScroll = 0;
    }
  }

  @Override
  public final void onScrolledDown(int dy) {
    accumulatedScroll = accumulatedScroll > 0 ? accumulatedScroll + dy : dy;
    if (accumulatedScroll > touchSlop) {
      onScrolledDown();
    }
  }

}
