/*
 * Checks the heartrate scope, then fetches today's heart rate through FitbitApiClient; the parsed
 * HeartRateIntradayResponse reaches callback.onResult on the main thread and failures reach
 * callback.onError.
 */
package com.valmerel.android.fitbit_lib.fitbit_api.services;

import android.app.Activity;

import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateIntradayResponse;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.EnumSet;

/**
 * Loads the account's heart-rate readings as a HeartRateIntradayResponse.
 */
public final class FitbitHeartRateClient {

    private FitbitHeartRateClient() {
    }

    public static void requestHeartRate(Activity activity, FitbitApiCallback callback) throws MissingScopesException {
        FitbitAuthManager.checkScopes(EnumSet.of(Scope.heartrate));
        // The path asks for one day ("1d") of readings at one-minute detail ("1min"); getEntries
        // later pairs each reading with that day's date and resting rate.
        FitbitApiClient.get(activity, "1/user/-/activities/heart/date/today/1d/1min.json", HeartRateIntradayResponse.class, callback, callback::onResult);
    }
}
