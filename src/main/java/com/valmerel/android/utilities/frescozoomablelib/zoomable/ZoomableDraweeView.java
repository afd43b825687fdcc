/*
 * Applies a pan-and-zoom Matrix to a Fresco drawee when drawing, and updates that matrix from
 * touch gestures. Every touch goes to a ScaleGestureDetector, whose pinches call zoomBy. It also
 * goes to a GestureDetector, whose drags pan only while zoomed and whose taps, double taps and
 * long presses pass to the settable tap listener. Zooming and panning both end in
 * limitTranslation, which clamps the matrix so the scaled image keeps covering the view. The
 * current scale is always read back from the matrix rather than stored.
 */
package com.valmerel.android.utilities.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco image view that can be zoomed with two fingers (1x to 4x) and panned while zoomed.
 * Taps, double taps and long presses go to the tap listener. While zoomed the parent (for example
 * a pager) is kept from taking the touch, unless touch interception is allowed.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    private static final float MAX_SCALE = 4f;

    private final Matrix transform = new Matrix();
    /**
     * A scratch array for reading and writing the matrix, shared by getScale and limitTranslation.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Defaults to a listener that ignores taps, so the view works before one is set.
     */
    private GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener();
    private boolean allowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returns false when not zoomed, so an image at 1x does not pan.
                if (!isZoomed()) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                transform.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return tapListener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tapListener.onLongPress(e);
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public float getScale() {
        transform.getValues(values);
        // Both axes are scaled by the same factor here, so the X scale stands for both.
        return values[Matrix.MSCALE_X];
    }

    public boolean isZoomed() {
        // The small margin above 1 keeps float rounding, after zooming back out, from counting as
        // zoomed.
        return getScale() > 1.001f;
    }

    /**
     * Scales by factor around the point (x, y), keeping the scale between 1x and 4x.
     */
    public void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling by the ratio target/scale lands exactly on target. For example, at 3x a factor
        // of 2 clamps to 4x, and the matrix is post-scaled by 4/3 around (x, y).
        transform.postScale(target / scale, target / scale, x, y);
        limitTranslation();
        invalidate();
    }

    /**
     * Keeps the zoomed image covering the view, so no empty edge shows.
     */
    private void limitTranslation() {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Translation must stay between the view size times (1 - scale) and 0. At 2x in a 1000 px
        // wide view, X may run from -1000 to 0; at 1x it is forced to 0.
        float minX = getWidth() * (1 - scale);
        float minY = getHeight() * (1 - scale);
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.setValues(values);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Checked after both detectors have run, so a pinch that has just zoomed in already keeps
        // the parent from intercepting.
        if (isZoomed() && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event so both detectors receive the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The transform is applied only between save and restore, so only the drawee's own drawing
        // is zoomed and panned.
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
