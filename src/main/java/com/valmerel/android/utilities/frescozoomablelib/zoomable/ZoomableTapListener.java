package com.valmerel.android.utilities.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the view 2x around the tapped point, or back to 1x when it is zoomed.
 */
public class ZoomableTapListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView view;

    public ZoomableTapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float factor = view.isZoomed() ? 1f / view.getScale() : DOUBLE_TAP_SCALE;
        view.zoomBy(factor, e.getX(), e.getY());
        return true;
    }
}
