/*
 * Maps animation progress t to 1 − e^(−t/damping)·cos(frequency·t), starting at 0 and swinging
 * around 1 with shrinking swings.
 */
package com.valmerel.android.utilities;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

    private double damping = 1.0;
    private double frequency = 10.0;

    public DampedOscillationInterpolator(double mDamping, double mFrequency) {
        damping = mDamping;
        frequency = mFrequency;
    }

    @Override
    public float getInterpolation(float interval) {

        // With damping 1 and frequency 10, t=0 gives 0 and t=1 gives about 1 + 0.37·0.84 ≈ 1.31.
        return (float) ((-1 * Math.pow(Math.E, -interval / damping)) * Math.cos(frequency * interval) + 1);
    }

}
