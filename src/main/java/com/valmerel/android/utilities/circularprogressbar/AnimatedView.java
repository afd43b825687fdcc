/*
 * Runs a self-sustaining frame loop for a custom view. Each onDraw measures the milliseconds since
 * the previous frame, lets the subclass advance its animation by that much and paint it, and
 * requests another draw until the subclass reports it has nothing left to animate.
 */
package com.valmerel.android.utilities.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class AnimatedView extends View {
    private long lastFrameTime;

    public AnimatedView(Context context) {
        super(context);
        lastFrameTime = getCurrentTimeInMillis();
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastFrameTime = getCurrentTimeInMillis();
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastFrameTime = getCurrentTimeInMillis();
    }

    /**
     * Call this when restarting after an idle stretch; the next delta then starts now, not at the
     * last drawn frame, and invalidate schedules that draw.
     */
    protected void resetFrameTime() {
        lastFrameTime = getCurrentTimeInMillis();
        invalidate();
    }

    protected abstract void advance(long deltaMs);

    protected abstract boolean needsInvalidate();

    protected abstract void drawFrame(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long currentTime = getCurrentTimeInMillis();
        // The first delta is measured from construction or the last resetFrameTime.
        long deltaTime = currentTime - lastFrameTime;
        lastFrameTime = currentTime;
        advance(deltaTime);

        drawFrame(canvas);

        if (needsInvalidate()) {
            invalidate();
        }
    }

    private long getCurrentTimeInMillis() {
        // nanoTime is monotonic, so changes to the wall clock cannot make a delta negative.
        return System.nanoTime() / 1000000L;
    }
}
