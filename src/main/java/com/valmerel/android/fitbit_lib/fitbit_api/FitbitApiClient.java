package com.valmerel.android.fitbit_lib.fitbit_api;

import android.app.Activity;

import com.google.gson.Gson;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.AccessToken;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one resource of the Fitbit Web API (served under AppConstants.SERVER + "fitbit/") with
 * the signed-in token, off the main thread, and hands the parsed reply or an error message back
 * on the activity's main thread.
 */
public final class FitbitApiClient {

    public static final String BASE_URL = AppConstants.SERVER + "fitbit/";

    private FitbitApiClient() {
    }

    public interface ResultHandler<T> {
        void onResult(T result);
    }

    /**
     * GETs BASE_URL + path as JSON of type; the result goes to handler, a failure to
     * callback.onError.
     */
    public static <T> void get(final Activity activity, final String path, final Class<T> type,
                               final FitbitApiCallback callback, final ResultHandler<T> handler) {
        final AccessToken token = FitbitAuthManager.getAccessToken();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                if (token != null) {
                    connection.setRequestProperty("Authorization", "Bearer " + token.getAccessToken());
                }
                try {
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        final String message = "Fitbit request failed (" + status + ")";
                        activity.runOnUiThread(() -> callback.onError(message));
                        return;
                    }
                    final T result;
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        result = new Gson().fromJson(reader, type);
                    }
                    activity.runOnUiThread(() -> handler.onResult(result));
                } finally {
                    connection.disconnect();
                }
            } catch (final Exception e) {
                activity.runOnUiThread(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
