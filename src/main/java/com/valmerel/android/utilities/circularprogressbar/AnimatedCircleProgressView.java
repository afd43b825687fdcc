/*
 * Draws a progress ring as a time-driven state machine. While idle, a filled circle pulses. It
 * then shrinks to a dot, rides up to the top of the ring and sweeps out the track, after which an
 * arc eases toward the progress value; a finish state replays those steps in reverse. The frame
 * loop inherited from AnimatedView passes elapsed milliseconds to advance, which routes them to
 * the current state and phase, and drawFrame then paints from the fields those handlers wrote.
 * Every timed step reads stateElapsed through interpolate, which also records fraction, and
 * setState uses that fraction to hold off switches while a loading or finish transition is
 * mid-way.
 */
package com.valmerel.android.utilities.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.valmerel.android.R;

public class AnimatedCircleProgressView extends AnimatedView {

    /**
     * Values for state: RELOAD pulses the fill circle, LOADING and FINISH run the phased
     * transitions into and out of progress, IN_PROGRESS eases the arc, and FROZEN leaves the
     * picture still.
     */
    private static final int STATE_RELOAD = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_IN_PROGRESS = 2;
    private static final int STATE_FROZEN = 3;
    private static final int STATE_FINISH = 4;
    /**
     * Sign kept in direction: 1 grows the pulsing circle and -1 shrinks it; animateSpin flips it
     * every SPIN_DURATION.
     */
    private static final int SWEEP_DIR_UP = 1;
    /**
     * Durations are in milliseconds and divide stateElapsed, so each transition phase and each
     * pulse lasts 500 ms.
     */
    private static final float SWEEP_DURATION = 500;
    private static final float RADIUS_DURATION = SWEEP_DURATION;
    private static final float MOVE_CIRCLE_Y_DURATION = SWEEP_DURATION;
    private static final float SPIN_DURATION = SWEEP_DURATION;
    private static final long PROGRESS_DURATION = 1500;
    private static final float SCALE_MAX = 1;
    private static final float RATIO_DEFAULT = 0.8f;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts every arc at the top of the
     * ring.
     */
    private static final float START_ANGLE = -90;
    /**
     * Smallest arc sweep, in degrees, drawn while progress is active.
     */
    private static final float SWEEP_DEFAULT_MIN = 0.1f;
    /**
     * Tolerance for treating two progress values as equal.
     */
    private static final float PARAM_MIN = 0.0001f;
    private static final int DEFAULT_STROKE_WIDTH_DP = 16;
    /**
     * Progress runs from 0 to 2: values up to 1 fill one lap in the primary color, and values
     * above 1 grow the secondary arc.
     */
    private static final float PROGRESS_MAX = 1 + SCALE_MAX;
    private static final float PROGRESS_MIN = 0;
    private Paint fillPaint;
    private Paint trackPaint;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private DecelerateInterpolator decelerateInterpolator;
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;
    /**
     * Fill circle radius; drawFillCircle skips the circle when this is 0 or below.
     */
    private float radius;
    /**
     * Set in onSizeChanged; the pulse moves the radius between innerRadius and innerRadius plus
     * ringWidth.
     */
    private float innerRadius, ringWidth;
    private float strokeWidth;
    private float centerX, centerY;
    private RectF arcBounds;
    /**
     * Vertical center of the fill circle, moved between centerY and arcBounds.top by the
     * transitions.
     */
    private float circleY;
    private float fromRadius;
    private float fromCircleY;
    private float minRadius;
    /**
     * Clamped target in 0..2, while animatedProgress is the value actually drawn as it eases
     * toward it.
     */
    private float progress;
    private float fromProgress;
    /**
     * sweepAngle is the track's sweep in degrees, grown from 0 to 360 while loading and shrunk
     * back while finishing.
     */
    private float fromSweep, sweepAngle;
    private float animatedProgress;
    private int direction = SWEEP_DIR_UP;
    /**
     * Step within LOADING or FINISH, 0 to 4; it is not part of the saved state.
     */
    private int phase = 0;
    private int state = STATE_RELOAD;
    /**
     * Milliseconds since the current state or phase began, zeroed at every phase change.
     */
    private long stateElapsed;
    private long progressElapsed;
    /**
     * Normalized time of the latest interpolate call, compared with 1 by isAnimationDone.
     */
    private float fraction;
    private int secondaryColor, primaryColor, fillColor, trackColor;
    private AnimationListener endListener;

    public AnimatedCircleProgressView(Context context) {
        super(context);
        // With no attributes, the colors and stroke width take the attribute defaults.
        readAttributes(context, null);
        initPaints();
    }

    public AnimatedCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, because createPaint takes its colors and
        // stroke width from them.
        readAttributes(context, attrs);
        initPaints();
    }

    public AnimatedCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    @Override
    protected void advance(long deltaMs) {
        stateElapsed += deltaMs;
        // FROZEN has no case, so a frame drawn while frozen changes nothing.
        switch (state) {
            case STATE_LOADING:
                updatePhase(deltaMs);
                break;
            case STATE_IN_PROGRESS:
                animateProgress(deltaMs);
                break;
            case STATE_RELOAD:
                animateSpin();
                break;
            case STATE_FINISH:
                updateReverse(deltaMs);
                break;
        }
    }

    @Override
    protected boolean needsInvalidate() {
        // Returning false stops the self-invalidating loop; setProgress restarts it through
        // resetFrameTime.
        return state != STATE_FROZEN;
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        drawFillCircle(canvas);
        drawArcs(canvas);
    }

    /**
     * Returns the clamped target, not the value currently on screen.
     */
    public float getProgress() {
        return progress;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (!(state instanceof SavedState)) {
            return;
        }

        SavedState savedState = (SavedState) state;
        progress = savedState.progress;
        // The parameter named state shadows the field, hence this.state; phase and the timers are
        // not restored.
        this.state = savedState.state;
        // The loading steps that draw the track and the arcs are over in these states.
        if (isProgressActive()) {
            sweepAngle = 360;
            animatedProgress = progress;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // The drawn value is not saved; onRestoreInstanceState rebuilds it from progress for the
        // progress states.
        return new SavedState(parcelable, progress, state);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w * 0.5f;
        centerY = h * 0.5f;
        // Example: a 200 by 300 view has center (100, 150) and maxRadius 100, giving innerRadius
        // 80 and ringWidth 20.
        float maxRadius = Math.min(centerX, centerY);
        innerRadius = maxRadius * RATIO_DEFAULT;
        ringWidth = maxRadius - innerRadius;
        // The arc square is inset by strokeWidth on each side, so arcBounds.top is the top of the
        // ring path, where every arc starts and the loading dot parks.
        arcBounds.left = centerX - maxRadius + strokeWidth;
        arcBounds.right = centerX + maxRadius - strokeWidth;
        arcBounds.top = centerY - maxRadius + strokeWidth;
        arcBounds.bottom = centerY + maxRadius - strokeWidth;
        circleY = centerY;
        // The dot that the fill circle shrinks to is as thick as the stroke.
        minRadius = strokeWidth * 0.5f;
    }

    public void setOnAnimationEndListener(AnimationListener listener) {
        endListener = listener;
    }

    public void setProgress(float progress) {
        // From RELOAD this enters LOADING instead; in a LOADING or FINISH phase that is not done,
        // the state stays and only the target below changes.
        setState(STATE_IN_PROGRESS);
        // Easing restarts from the value on screen, so a new target mid-animation continues
        // without a jump; near-zero values start from 0.
        fromProgress = animatedProgress > PARAM_MIN ? animatedProgress : PROGRESS_MIN;
        // Clamps to 0..2, e.g. 2.5 becomes 2 and -1 becomes 0.
        if (progress > PROGRESS_MAX) {
            this.progress = PROGRESS_MAX;
        } else if (progress < PROGRESS_MIN) {
            this.progress = PROGRESS_MIN;
        } else {
            this.progress = progress;
        }
        // Restarts the loop that FROZEN stopped, and drops the idle gap so the next delta does not
        // span the frozen time.
        resetFrameTime();
    }

    /**
     * Each arc paint is a round-capped stroke of strokeWidth as it is at the time of the call.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        trackPaint = createPaint(trackColor);
        primaryPaint = createPaint(primaryColor);
        secondaryPaint = createPaint(secondaryColor);
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // onSizeChanged fills this rectangle in place, so it must exist before the first layout.
        arcBounds = new RectF();
    }

    private void animateSpin() {
        // Subtracting instead of zeroing keeps the overshoot, so pulses do not drift; with
        // innerRadius 80 and ringWidth 20, growing runs 80 to 100 and shrinking runs 100 to 80.
        if (stateElapsed > SPIN_DURATION) {
            direction = -direction;
            stateElapsed -= SPIN_DURATION;
        }
        float start = innerRadius;
        float end = innerRadius;
        if (direction > 0) {
            end += ringWidth;
        } else {
            start += ringWidth;
        }
        radius = interpolateDecelerate(SPIN_DURATION, start, end);
    }

    private void updatePhase(long deltaMs) {
        // A finished phase zeroes stateElapsed and calls back in, so the next phase draws its
        // start in the same frame: shrink to a dot, move up, sweep the track, then hand over to
        // progress.
        switch (phase) {
            case 0:
                prepareSweep();
                // fall through
            case 1:
                animateRadius(deltaMs);
                break;
            case 2:
                animateCircleY(deltaMs);
                break;
            case 3:
                animateSweep(deltaMs);
                break;
            case 4:
                beginProgress(deltaMs);
        }
    }

    private void prepareSweep() {
        // The shrink starts from wherever the pulse left the radius.
        fromRadius = radius;
        fromSweep = PROGRESS_MIN;
        phase = 1;
    }

    private void animateRadius(long deltaMs) {
        radius = interpolateAccelerate(RADIUS_DURATION, fromRadius, minRadius);
        if (isAnimationDone()) {
            // fraction can pass 1 by part of a frame, so the end value is set exactly.
            radius = minRadius;
            fromCircleY = circleY;
            phase = 2;
            stateElapsed = 0;
            updatePhase(deltaMs);
        }
    }

    private void animateCircleY(long deltaMs) {
        circleY = interpolateAccelerate(MOVE_CIRCLE_Y_DURATION, fromCircleY, arcBounds.top);
        if (isAnimationDone()) {
            circleY = arcBounds.top;
            phase = 3;
            stateElapsed = 0;
            updatePhase(deltaMs);
        }
    }

    private void animateSweep(long deltaMs) {
        sweepAngle = interpolateAccelerate(SWEEP_DURATION, fromSweep, 360);
        // The state is still LOADING, so reaching the target does not freeze yet; progressElapsed
        // is not reset on leaving LOADING, so time spent in the sweep counts toward the 1500 ms
        // easing.
        animateProgress(deltaMs);
        if (isAnimationDone()) {
            sweepAngle = 360;
            phase = 4;
            stateElapsed = 0;
            updatePhase(deltaMs);
        }
    }

    private void beginProgress(long deltaMs) {
        if (endListener != null) {
            // Fires once per loading transition, after the track has fully swept.
            endListener.onCycleStart();
        }
        // Leaving LOADING passes the done check because fraction still holds the finished sweep's
        // value.
        setState(STATE_IN_PROGRESS);
        // a negative radius hides the fill circle
        radius = -1.0f;
        animateProgress(deltaMs);
    }

    private boolean isProgressActive() {
        return state == STATE_IN_PROGRESS || state == STATE_FROZEN;
    }

    private void animateProgress(long deltaMs) {
        progressElapsed += deltaMs;
        float input = Math.min(progressElapsed / (float) PROGRESS_DURATION, 1);
        // Checked before easing, so the freeze comes on the frame after the drawn value lands, and
        // only in IN_PROGRESS.
        if (Math.abs(animatedProgress - progress) < PARAM_MIN && state == STATE_IN_PROGRESS) {
            if (endListener != null) {
                endListener.onProgressReached();
            }
            setState(STATE_FROZEN);
            return;
        }

        // Example: easing from 0.2 to 0.8 with 750 ms elapsed gives input 0.5, the decelerate
        // curve gives 1 - 0.5 * 0.5 = 0.75, and the drawn value is 0.2 + 0.6 * 0.75 = 0.65.
        float factor = decelerateInterpolator.getInterpolation(input);
        animatedProgress = fromProgress + (progress - fromProgress) * factor;
        if (Math.abs(animatedProgress - progress) < PARAM_MIN
                && (fromProgress < progress || progress < fromProgress)) {
            animatedProgress = progress;
            return;
        }
    }

    private void updateReverse(long deltaMs) {
        // Reverses updatePhase: shrink the track, move the dot down to the center, grow it to
        // innerRadius, then return to the pulse.
        switch (phase) {
            case 0:
                resetProgress();
                // fall through
            case 1:
                animateSweepBack(deltaMs);
                break;
            case 2:
                animateCircleYTo(deltaMs);
                break;
            case 3:
                animateRadiusBack(deltaMs);
                break;
            case 4:
                finishCycle();
        }
    }

    private void resetProgress() {
        // With both ends at 0, animateProgress sets the drawn value to 0 on the first frame, so
        // the colored arcs vanish while the track shrinks.
        progress = PROGRESS_MIN;
        fromProgress = PROGRESS_MIN;
        fromSweep = sweepAngle;
        phase = 1;
    }

    private void animateSweepBack(long deltaMs) {
        sweepAngle = interpolateAccelerate(SWEEP_DURATION, fromSweep, PROGRESS_MIN);
        animateProgress(deltaMs);
        if (isAnimationDone()) {
            sweepAngle = PROGRESS_MIN;
            phase = 2;
            stateElapsed = 0;
            // The fill circle, hidden with -1 during progress, reappears here as the dot.
            radius = minRadius;
            updateReverse(deltaMs);
        }
    }

    private void animateCircleYTo(long deltaMs) {
        circleY = interpolateAccelerate(MOVE_CIRCLE_Y_DURATION, arcBounds.top, centerY);
        if (isAnimationDone()) {
            circleY = centerY;
            phase = 3;
            stateElapsed = 0;
            updateReverse(deltaMs);
        }
    }

    private void animateRadiusBack(long deltaMs) {
        // Grows the dot back to innerRadius, the radius a growing pulse starts from.
        radius = interpolateAccelerate(RADIUS_DURATION, minRadius, innerRadius);
        if (isAnimationDone()) {
            radius = innerRadius;
            fromCircleY = centerY;
            phase = 4;
            stateElapsed = 0;
            updateReverse(deltaMs);
        }
    }

    private void finishCycle() {
        if (endListener != null) {
            endListener.onCycleEnd();
        }
        // Leaving FINISH passes the done check because fraction still holds the finished radius
        // animation's value.
        setState(STATE_RELOAD);
        animateSpin();
    }

    /**
     * Switches state, inserting the loading transition when leaving the spin
     * and the finish transition when going back to it.
     */
    private void setState(int newState) {
        // Leaving RELOAD: a request for IN_PROGRESS or FROZEN becomes LOADING at phase 0, so
        // progress always enters through the loading transition.
        switch (state) {
            case STATE_RELOAD: {
                switch (newState) {
                    case STATE_RELOAD:
                        break;
                    case STATE_IN_PROGRESS:
                    case STATE_FROZEN:
                        phase = 0;
                        stateElapsed = 0;
                        state = STATE_LOADING;
                        break;
                    default:
                        state = newState;
                }
                return;
            }
            case STATE_FINISH:
            // LOADING and FINISH refuse every switch until their current animation is done.
            case STATE_LOADING:
                if (!isAnimationDone()) {
                    return;
                }
                stateElapsed = 0;
                break;
            case STATE_FROZEN:
            case STATE_IN_PROGRESS:
                // Going back to RELOAD from progress runs FINISH first; any switch out of these
                // states restarts the progress timer.
                if (newState == STATE_RELOAD) {
                    phase = 0;
                    stateElapsed = 0;
                    newState = STATE_FINISH;
                }
                progressElapsed = 0;
        }
        state = newState;
    }

    private boolean isAnimationDone() {
        return fraction >= 1.0f;
    }

    private float interpolateDecelerate(float max, float start, float end) {
        return interpolate(max, start, end, decelerateInterpolator);
    }

    private float interpolateAccelerate(float max, float start, float end) {
        return interpolate(max, start, end, accelerateDecelerateInterpolator);
    }

    private float interpolate(float max, float start, float end, Interpolator interpolator) {
        // fraction is not clamped. Example: at 250 of 500 ms it is 0.5, the accelerate-decelerate
        // curve gives 0.5, and the result lies halfway between start and end.
        fraction = stateElapsed / max;
        return start + interpolator.getInterpolation(fraction) * (end - start);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // A null attrs yields every default below.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.AnimatedCircleProgressView, 0, 0);

        try {
            readColors(typedArray);
            readProgress(typedArray);
            readStrokeWidth(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    private void readColors(TypedArray typedArray) {
        fillColor = typedArray.getColor(R.styleable.AnimatedCircleProgressView_acpFillColor, Color.GREEN);
        trackColor = typedArray.getColor(R.styleable.AnimatedCircleProgressView_acpTrackColor, 0x6000FF00);
        primaryColor = typedArray.getColor(R.styleable.AnimatedCircleProgressView_acpPrimaryColor, Color.BLUE);
        secondaryColor = typedArray.getColor(R.styleable.AnimatedCircleProgressView_acpSecondaryColor, Color.RED);
    }

    private void readProgress(TypedArray typedArray) {
        // Only the target is set; animatedProgress stays 0, so nothing is drawn for it while the
        // view pulses.
        progress = typedArray.getFloat(R.styleable.AnimatedCircleProgressView_acpProgress, 0.0f);
    }

    private void readStrokeWidth(TypedArray typedArray) {
        strokeWidth = typedArray.getDimension(R.styleable.AnimatedCircleProgressView_acpStrokeWidth, DEFAULT_STROKE_WIDTH_DP);
    }

    /**
     * Progress above 1 is shown by the secondary arc from the top, the primary arc
     * covering the remaining part of the circle.
     */
    private void drawArcs(Canvas canvas) {
        // Example: a drawn value of 1.25 gives primary 0.75 and secondary 0.25, so the secondary
        // arc covers 90 degrees from the top and the primary arc the next 270; at 2 the only
        // colored arc is the secondary one, a full circle.
        float primaryProgress;
        float secondaryProgress;
        if (animatedProgress >= SCALE_MAX) {
            primaryProgress = PROGRESS_MAX - animatedProgress;
            secondaryProgress = animatedProgress - SCALE_MAX;
        } else {
            primaryProgress = animatedProgress;
            secondaryProgress = PROGRESS_MIN;
        }

        // The track starts where the primary arc ends, and is skipped when primary covers a full
        // lap, as at exactly 1.
        if (primaryProgress < SCALE_MAX) {
            canvas.drawArc(arcBounds, START_ANGLE + primaryProgress * 360,
                    sweepAngle, false, trackPaint);
        }
        if (primaryProgress >= PROGRESS_MIN && secondaryProgress < SCALE_MAX) {
            float primarySweep = primaryProgress * 360;
            // While progress is active, a zero sweep is raised to 0.1 degree so the round-capped
            // stroke still shows a dot.
            if (isProgressActive() && primarySweep < SWEEP_DEFAULT_MIN) {
                primarySweep = SWEEP_DEFAULT_MIN;
            }
            canvas.drawArc(arcBounds, START_ANGLE + secondaryProgress * 360,
                    primarySweep, false, primaryPaint);
        }
        if (secondaryProgress > PROGRESS_MIN) {
            float secondarySweep = secondaryProgress * 360;
            if (isProgressActive() && secondarySweep < SWEEP_DEFAULT_MIN) {
                secondarySweep = SWEEP_DEFAULT_MIN;
            }
            canvas.drawArc(arcBounds, START_ANGLE, secondarySweep, false, secondaryPaint);
        }
    }

    private void drawFillCircle(Canvas canvas) {
        if (radius > 0) {
            canvas.drawCircle(centerX, circleY, radius, fillPaint);
        }
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same order, progress then state.
     */
    static class SavedState extends View.BaseSavedState {
        private float progress;
        private int state;

        private SavedState(Parcelable parcelable, float progress, int state) {
            super(parcelable);
            this.progress = progress;
            this.state = state;
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readFloat();
            state = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(progress);
            dest.writeInt(state);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Callbacks run inside onDraw, between advancing the animation and painting the frame.
     */
    public interface AnimationListener {
        void onCycleStart();

        /**
         * Fires each time the drawn value settles on the target in IN_PROGRESS, just before the
         * switch to FROZEN.
         */
        void onProgressReached();

        void onCycleEnd();
    }
}
