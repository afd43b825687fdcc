package com.valmerel.android.fitbit_lib.fitbit_api;

/**
 * Told the result of a Fitbit request, or its error message. The screens implement this under
 * several names; the clients call onResult and onError, and each name passes the call along to
 * the next until it reaches the one a screen overrides.
 */
public interface FitbitApiCallback {

    default void onResult(Object data) {
        onDataReceived(data);
    }

    default void onDataReceived(Object data) {
        onSuccess(data);
    }

    default void onSuccess(Object data) {
        onFitbitDataReceived(data);
    }

    default void onFitbitDataReceived(Object data) {
    }

    default void onError(String message) {
        onFitbitMessage(message);
    }

    default void onFitbitMessage(String message) {
    }
}
