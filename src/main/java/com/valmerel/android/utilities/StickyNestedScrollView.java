package com.valmerel.android.utilities;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A NestedScrollView whose children tagged "sticky" stay pinned to the top once scrolled past.
 * Only the last sticky child above the scroll position is pinned; the next one pushes it away.
 */
public class StickyNestedScrollView extends NestedScrollView {

    private static final String STICKY_TAG = "sticky";

    public StickyNestedScrollView(Context context) {
        super(context);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        updateStickyViews(top);
    }

    private void updateStickyViews(int scrollY) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        View pinned = null;
        View next = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (!STICKY_TAG.equals(child.getTag())) {
                continue;
            }
            child.setTranslationY(0);
            ViewCompat.setTranslationZ(child, 0f);
            if (child.getTop() <= scrollY) {
                pinned = child;
            } else if (next == null) {
                next = child;
            }
        }
        if (pinned != null) {
            float offset = scrollY - pinned.getTop();
            if (next != null) {
                offset = Math.min(offset, next.getTop() - pinned.getBottom());
            }
            pinned.setTranslationY(offset);
            // Raised so the children below it scroll underneath.
            ViewCompat.setTranslationZ(pinned, 1f);
        }
    }
}
