package com.valmerel.android.utilities;

import android.support.v4.view.s;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.au;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * SlideFadeItemAnimator extends a ItemAnimator to provide custom adding and removing animations
 */

public class SlideFadeItemAnimator extends au {

    /**
     * Filled by the a(holder) and b(holder) overrides and drained on each a() call.
     */
    List<RecyclerView.w> pendingAdds = new ArrayList<RecyclerView.w>();
    List<RecyclerView.w> pendingRemovals = new ArrayList<RecyclerView.w>();

    private void animateAddImpl(final RecyclerView.w holder) {
        final android.support.v4.view.w animation = s.l(holder.itemView);
        animation.c(0.0F).a(1.0F).a(f()).a(new DecelerateInterpolator()).a(new android.support.v4.view.x() {
            @Override
            public void a(View view) {
                n(holder);
            }

            @Override
            public void b(View view) {
                animation.a((android.support.v4.view.x) null);
                k(holder);
                // Restores the rest position and opacity so the view is at rest when the holder is
                // reused.
                view.setTranslationY(0);
                view.setAlpha(1);

            }

            @Override
            public void c(View view) {

            }
        }).c();
    }

    private void animateRemoveImpl(final RecyclerView.w holder) {
        final View view = holder.itemView;
        final android.support.v4.view.w animation = s.l(view);
        animation.b((float) view.getWidth()).a(0.0F).a(g()).a(
                new AccelerateInterpolator()).a(new android.support.v4.view.x() {
            @Override
            public void a(View view) {
                l(holder);
            }

            @Override
            public void b(View view) {
                animation.a((android.support.v4.view.x) null);
                i(holder);
                view.setTranslationX(0);
                view.setAlpha(1);
            }

            @Override
            public void c(View view) {

            }
        }).c();
    }

    @Override
    public void a() {
        // Fresh lists are swapped in first, so holders queued while these batches run go into the
        // next batch, not the lists being iterated.
        final List<RecyclerView.w> adds = this.pendingAdds;
        final List<RecyclerView.w> removals = this.pendingRemovals;
        this.pendingAdds = new ArrayList<RecyclerView.w>();
        this.pendingRemovals = new ArrayList<RecyclerView.w>();
        for (RecyclerView.w holder : removals) {
            animateRemoveImpl(holder);
        }
        removals.clear();
        if (!adds.isEmpty()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    for (RecyclerView.w holder : adds) {
                        animateAddImpl(holder);
                    }
                    adds.clear();
                }
            };
            // The first queued view only serves as the target to post on; adds wait for the same
            // g() value each removal is given.
            View view = adds.get(0).itemView;
            s.a(view, r, g());
        }
    }

    @Override
    public boolean a(RecyclerView.w holder) {
        pendingRemovals.add(holder);
        return true;
    }

    /**
     * Returns false because nothing is queued for a move.
     */
    @Override
    public boolean a(RecyclerView.w holder, int fromX, int fromY, int toX, int toY) {
        j(holder);
        return false;
    }

    @Override
    public boolean a(RecyclerView.w oldHolder, RecyclerView.w holder, int fromLeft, int fromTop, int toLeft, int toTop) {
        if (holder != null) {
            a(holder, false);
        }
        a(oldHolder, true);
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean b(RecyclerView.w holder) {
        // Queued views start 300 px down and transparent so they stay hidden until a() posts their
        // animation.
        pendingAdds.add(holder);
        holder.itemView.setTranslationY(300);
        holder.itemView.setAlpha(0);
        return true;
    }

    @Override
    public void d() {
    }

    @Override
    public void d(RecyclerView.w item) {
    }
}
