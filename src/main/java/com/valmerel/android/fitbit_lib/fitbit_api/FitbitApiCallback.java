package com.valmerel.android.fitbit_lib.fitbit_api;

/**
 * Told the result of a Fitbit request, or its error message. A screen that only shows errors leaves
 * onResult alone.
 */
public interface FitbitApiCallback {

    default void onResult(Object data) {
    }

    void onError(String message);
}
