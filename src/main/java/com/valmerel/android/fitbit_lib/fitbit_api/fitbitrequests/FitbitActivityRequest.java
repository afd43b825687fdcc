/*
 * Checks the activity scope, then fetches the activity resource through FitbitApiClient, which
 * parses it into an ActivityResponse on a worker thread and hands it to callback.onResult on the
 * main thread.
 */
package com.valmerel.android.fitbit_lib.fitbit_api.fitbitrequests;

import android.app.Activity;

import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.ActivityResponse;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.EnumSet;

/**
 * Loads the account's activity statistics as an ActivityResponse.
 */
public final class FitbitActivityRequest {

    private FitbitActivityRequest() {
    }

    public static void load(Activity activity, FitbitApiCallback callback) throws MissingScopesException {
        // Runs on the caller's thread before any request, so a missing scope throws here, no
        // thread starts and the callback is not told.
        FitbitAuthManager.checkScopes(EnumSet.of(Scope.activity));
        FitbitApiClient.get(activity, "1/user/-/activities.json", ActivityResponse.class, callback, callback::onResult);
    }
}
