/*
 * Both methods check the sleep scope first and throw MissingScopesException on the calling thread
 * when it is missing; otherwise they fetch through FitbitApiClient, which parses on a worker
 * thread and calls callback.onResult or callback.onError on the main thread.
 */
package com.valmerel.android.fitbit_lib.fitbit_api.services;

import android.app.Activity;

import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.models.SleepResponse;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.EnumSet;

/**
 * Loads the account's sleep: the sleep log (load) or the minutes asleep per day as a series
 * (launch).
 */
public final class FitbitLoginLauncher {

    private FitbitLoginLauncher() {
    }

    public static void load(Activity activity, FitbitApiCallback callback) throws MissingScopesException {
        FitbitAuthManager.checkScopes(EnumSet.of(Scope.sleep));
        FitbitApiClient.get(activity, "1/user/-/sleep/date/today.json", SleepResponse.class, callback, callback::onResult);
    }

    public static void launch(Activity activity, FitbitApiCallback callback) throws MissingScopesException {
        FitbitAuthManager.checkScopes(EnumSet.of(Scope.sleep));
        // Asks for minutes asleep per day over the three months ending today; the reply's
        // "sleep-minutesAsleep" array fills HeartRateResponse through the alternate name on its
        // entries field.
        FitbitApiClient.get(activity, "1/user/-/sleep/minutesAsleep/date/today/3m.json", HeartRateResponse.class, callback, callback::onResult);
    }
}
