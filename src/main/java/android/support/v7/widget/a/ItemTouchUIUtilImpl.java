/*
 * Draws RecyclerView items while they are dragged or swiped. BaseImpl only moves the view by
 * translation and undoes that in clearView. Api21Impl also raises the active view above its
 * siblings on its first active draw and keeps the old elevation in a view tag. Its clearView
 * restores that elevation and clears the tag, so each drag starts fresh.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

class ItemTouchUIUtilImpl {
    /**
     * Shows a dragged or swiped view by translating it. The clearView override puts the translation
     * back to zero.
     */
    static class BaseImpl implements ItemTouchUIUtil {
        BaseImpl() {
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int state, boolean active) {
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int state, boolean active) {
        }

        @Override
        public void clearView(View view) {
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
        }

        @Override
        public void onSelected(View view) {
        }
    }

    /**
     * Adds elevation handling on top of BaseImpl's translation.
     */
    static class Api21Impl extends BaseImpl {
        Api21Impl() {
        }

        /**
         * Returns the largest elevation among the other children, or 0 when the view has no
         * siblings.
         */
        private float findMaxElevation(RecyclerView recyclerView, View view) {
            int childCount = recyclerView.getChildCount();
            float max = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                // Leaves out the view itself so that its own raised elevation never feeds into the
                // maximum.
                if (childAt != view) {
                    float m = ViewCompat.getElevation(childAt);
                    if (m > max) {
                        max = m;
                    }
                }
            }
            return max;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int state, boolean active) {
            // Lift the active view above its siblings and remember its original elevation
            if (active && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = Float.valueOf(ViewCompat.getElevation(view));
                // Siblings at most at elevation 4 put the view at 5.
                ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                // While this tag is set, later onDraw calls skip the lift, so the elevation is
                // worked out once per drag.
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
            super.onDraw(canvas, recyclerView, view, dX, dY, state, active);
        }

        @Override
        public void clearView(View view) {
            Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // A missing or non-Float tag leaves the elevation as it is.
            if (tag != null && (tag instanceof Float)) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }
            // The tag is cleared so that the next drag captures the elevation again.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
