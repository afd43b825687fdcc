package com.valmerel.android.utilities;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Top is tested first, so content too short to scroll either way reports onReachedTop
        // only, never onReachedBottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachedTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachedBottom();
        }
        // A zero dy, as in a layout pass, fires neither direction callback.
        if (dy < 0) {
            onScrolledUp(dy);
        } else if (dy > 0) {
            onScrolledDown(dy);
        }
    }

    /**
     * Delta overloads forward to the no-argument versions, so subclasses can override whichever
     * form they need.
     */
    public void onScrolledUp(int dy) {
        onScrolledUp();
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledDown(int dy) {
        onScrolledDown();
    }

    public void onReachedTop() {
    }

    public void onReachedBottom() {
    }

}
