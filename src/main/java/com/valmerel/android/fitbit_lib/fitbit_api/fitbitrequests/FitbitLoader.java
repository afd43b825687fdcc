package com.valmerel.android.fitbit_lib.fitbit_api.fitbitrequests;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiCallback;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_api.MissingScopesException;
import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiData;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;

/**
 * Checks that the account granted every scope the app requires, then loads the body
 * measurements of its profile.
 */
public final class FitbitLoader {

    private FitbitLoader() {
    }

    public static void load(Activity activity, final FitbitScopeCallback callback) throws MissingScopesException {
        FitbitAuthManager.checkScopes(FitbitAuthManager.getConfiguration().getRequiredScopes());
        FitbitApiCallback errors = new FitbitApiCallback() {
            @Override
            public void onError(String message) {
                callback.showMessage(message);
            }
        };
        // The profile comes as {"user": {...}}; its height and weight fill a BmiData.
        FitbitApiClient.get(activity, "1/user/-/profile.json", JsonObject.class, errors,
                profile -> callback.onBodyMeasurementLoaded(new Gson().fromJson(profile.get("user"), BmiData.class)));
    }

    /**
     * Told the profile's body measurements, or a message when they cannot be loaded.
     */
    public interface FitbitScopeCallback {
        void onBodyMeasurementLoaded(BmiData bmi);

        void showMessage(String message);
    }
}
