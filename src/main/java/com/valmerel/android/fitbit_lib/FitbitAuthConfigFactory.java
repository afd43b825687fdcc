package com.valmerel.android.fitbit_lib;

import android.app.Activity;
import android.content.Context;

import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AuthenticationConfiguration;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.EnumSet;

/**
 * The app's Fitbit sign-in settings: the profile and weight are required (the insight screen
 * shows the BMI from them); heart rate, sleep and activity are asked for and used when granted.
 * Sign-in happens on signInActivity, which the screens open themselves.
 */
public final class FitbitAuthConfigFactory {

    private FitbitAuthConfigFactory() {
    }

    public static AuthenticationConfiguration create(Context context, Class<? extends Activity> signInActivity) {
        return new AuthenticationConfiguration(EnumSet.of(Scope.profile, Scope.weight),
                EnumSet.of(Scope.heartrate, Scope.sleep, Scope.activity));
    }
}
