/*
 * Animates RecyclerView item additions and removals. animateAdd and animateRemove only queue
 * holders, and runPendingAnimations later starts removals at once and adds after a delay equal to
 * the removal duration. Removed views slide right by their width while fading out, and added views
 * rise from 300 px below while fading in. Moves and changes are reported finished at once with no
 * animation. Each end listener dispatches the finish callback and resets translation and alpha, so
 * recycled views reappear in place.
 */
package com.valmerel.android.utilities;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * SlideFadeItemAnimator extends a ItemAnimator to provide custom adding and removing animations
 */

public class SlideFadeItemAnimator extends SimpleItemAnimator {

    /**
     * Filled by the animateAdd(holder) and animateRemove(holder) overrides and drained on each
     * runPendingAnimations() call.
     */
    List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
    List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<RecyclerView.ViewHolder>();

    /**
     * Brings a queued view back to its resting offset and full opacity with a decelerating curve
     * over the add duration.
     */
    private void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final android.support.v4.view.ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        animation.translationY(0.0F).alpha(1.0F).setDuration(getAddDuration()).setInterpolator(new DecelerateInterpolator()).setListener(new android.support.v4.view.ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // The listener is cleared first because ViewCompat.animate returns the animator
                // tied to the view, and a stale listener could fire again for this holder on the
                // view's next animation.
                animation.setListener(null);
                dispatchAddFinished(holder);
                // Resetting translation and alpha after the finish dispatch leaves the view fully
                // visible in place for reuse.
                view.setTranslationY(0);
                view.setAlpha(1);

            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    /**
     * Slides the view right by its own width with an accelerating curve while fading it to
     * transparent.
     */
    private void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final android.support.v4.view.ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.translationX((float) view.getWidth()).alpha(0.0F).setDuration(getRemoveDuration()).setInterpolator(
                new AccelerateInterpolator()).setListener(new android.support.v4.view.ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animation.setListener(null);
                dispatchRemoveFinished(holder);
                // The view returns to its normal offset and opacity so a recycled holder does not
                // reappear hidden or shifted.
                view.setTranslationX(0);
                view.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    @Override
    public void runPendingAnimations() {
        // Both queues are swapped for fresh lists before anything starts, so holders queued while
        // these animations run go into the next batch instead of the lists being iterated.
        final List<RecyclerView.ViewHolder> adds = this.pendingAdds;
        final List<RecyclerView.ViewHolder> removals = this.pendingRemovals;
        this.pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
        this.pendingRemovals = new ArrayList<RecyclerView.ViewHolder>();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        removals.clear();
        if (!adds.isEmpty()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    for (RecyclerView.ViewHolder holder : adds) {
                        animateAddImpl(holder);
                    }
                    adds.clear();
                }
            };
            // The first queued view only serves as the target to post on; adds wait for the same
            // getRemoveDuration() value each removal is given.
            View view = adds.get(0).itemView;
            ViewCompat.postOnAnimationDelayed(view, r, getRemoveDuration());
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Moves are not animated; finishing at once and returning false tells RecyclerView no
        // pending run is needed for this call.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder holder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // The new holder can be null, so it is dispatched only when present, while the old holder
        // is always dispatched as finished.
        if (holder != null) {
            dispatchChangeFinished(holder, false);
        }
        dispatchChangeFinished(oldHolder, true);
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Queued views start 300 px down and transparent so they stay hidden until
        // runPendingAnimations() posts their animation.
        pendingAdds.add(holder);
        holder.itemView.setTranslationY(300);
        holder.itemView.setAlpha(0);
        return true;
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }
}
