/*
 * Checks the weight scope, then fetches BMI per day for the three months ending today through
 * FitbitApiClient; the BmiSeries reaches callback.onResult on the main thread and errors reach
 * callback.onError.
 */
package com.valmerel.android.fitbit_lib.fitbit_api.services;

import android.app.Activity;

import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiSeries;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.Scope;

import java.util.EnumSet;

/**
 * Loads the account's BMI time series (one BMI value per day) as a BmiSeries.
 */
public final class FitbitWeightApi {

    private FitbitWeightApi() {
    }

    public static void fetchWeight(Activity activity, FitbitApiCallback callback) throws MissingScopesException {
        FitbitAuthManager.checkScopes(EnumSet.of(Scope.weight));
        // Gson fills BmiSeries.entries from the reply's "body-bmi" array through the alternate
        // name on that field.
        FitbitApiClient.get(activity, "1/user/-/body/bmi/date/today/3m.json", BmiSeries.class, callback, callback::onResult);
    }
}
