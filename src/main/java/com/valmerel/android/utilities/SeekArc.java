/*
 * Draws a progress ring that fills clockwise from twelve o'clock and turns touches on the ring
 * into progress values. onDraw fits a square ring into the view and draws the track, the filled
 * sweep and a thumb dot. The arcRect it computes is reused by touch handling to find the ring's
 * centre and radius, so touches rely on a prior draw. A press or drag maps the touch angle to a
 * value from 0 to max through the private setProgress. That method clamps the value, skips
 * unchanged values and notifies the listener. The three cycle fields are only stored and read
 * back; drawing and touch handling do not use them.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a full ring starting at the top whose filled part, drawn clockwise, shows
 * progress out of max, with a thumb at its end. Dragging along the ring changes the progress.
 * It also keeps the cycle's period length (mPD) and fertile start and end days (mFSP, mFEP) for
 * the screen that colours itself by them.
 */
public class SeekArc extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private boolean touchInside = true;
    private int mPD;
    private int mFSP;
    private int mFEP;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        arcPaint.setStrokeWidth(4);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.DKGRAY);
        progressPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        // The ring is inset by the wider stroke on each side. The stroke, and the thumb whose
        // radius equals that stroke width, then stay within the view.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);
        // Degrees of filled arc. For example, progress 25 of max 100 sweeps 90 degrees and ends at
        // three o'clock. A max of 0 or less draws no fill.
        float sweep = max > 0 ? 360f * progress / max : 0;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        // The thumb: a dot at the end of the filled part.
        double angle = Math.toRadians(sweep - 90);
        // The thumb sits on the ring's centre line at sweep - 90 degrees, because the arc starts
        // at -90, which is twelve o'clock on the canvas.
        float thumbX = arcRect.centerX() + (float) (size / 2 * Math.cos(angle));
        float thumbY = arcRect.centerY() + (float) (size / 2 * Math.sin(angle));
        canvas.drawCircle(thumbX, thumbY, stroke, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With touchInside false, a press near the centre returns false, so this view
                // receives no further events of that gesture.
                if (!touchInside && isInsideRing(event.getX(), event.getY())) {
                    return false;
                }
                // Keeps a scrolling parent from taking over once a drag starts on the ring.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * True for a point well inside the ring (closer to the centre than a third of its radius).
     */
    private boolean isInsideRing(float x, float y) {
        float radius = arcRect.width() / 2f;
        // For example, a 300 px ring has radius 150, so presses within 50 px of its centre count
        // as inside.
        return Math.hypot(x - arcRect.centerX(), y - arcRect.centerY()) < radius / 3f;
    }

    private void updateOnTouch(MotionEvent event) {
        // Adding 90 makes the angle zero at twelve o'clock and grow clockwise. atan2 returns
        // -180..180, so negative results are wrapped. Touches at the right, bottom and left give
        // 90, 180 and 270, which with max 100 become 25, 50 and 75.
        double angle = Math.toDegrees(Math.atan2(event.getY() - arcRect.centerY(), event.getX() - arcRect.centerX())) + 90;
        if (angle < 0) {
            angle += 360;
        }
        // A touch just left of twelve o'clock gives about 359 degrees, which rounds up to max.
        setProgress((int) Math.round(angle / 360 * max), true);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamped to 0..max. An unchanged value returns early, so the listener hears only real
        // changes and no redraw is requested.
        value = Math.max(0, Math.min(max, value));
        if (value == progress) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Changes made in code reach the listener with fromUser false.
        setProgress(progress, false);
    }

    public void setMax(int max) {
        this.max = max;
        // Keeps progress within the new max; a negative max sets progress to 0. The listener is
        // not told of this change.
        progress = Math.min(progress, Math.max(0, max));
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setArcWidth(int width) {
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRoundedEdges(boolean rounded) {
        // Applied to both paints so the track and the filled arc end in the same way.
        Paint.Cap cap = rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT;
        arcPaint.setStrokeCap(cap);
        progressPaint.setStrokeCap(cap);
        invalidate();
    }

    /**
     * With false, a touch near the centre of the ring is not taken as a drag.
     */
    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getmPD() {
        return mPD;
    }

    public void setmPD(int periodDays) {
        mPD = periodDays;
    }

    public int getmFSP() {
        return mFSP;
    }

    public void setmFSP(int fertileStart) {
        mFSP = fertileStart;
    }

    public int getmFEP() {
        return mFEP;
    }

    public void setmFEP(int fertileEnd) {
        mFEP = fertileEnd;
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
