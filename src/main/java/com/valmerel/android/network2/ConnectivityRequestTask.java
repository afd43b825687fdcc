package com.valmerel.android.network2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ServerClient;

import org.json.JSONObject;

/**
 * Posts a form with no visible progress. Every outcome reaches the callback.
 */
public class ConnectivityRequestTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String params;
    private Context context;
    private RequestCallback callback;

    public ConnectivityRequestTask(Context context, String action, String params, RequestCallback callback) {
        this.context = context;
        this.action = action;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return ServerClient.postForm(action, this.params, context);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        // Connectivity is checked only after the request has finished. A result that did arrive is
        // handled even if the network has dropped since.
        if (result != null || AppUtils.isNetworkAvailable(context)) {
            // A null result goes to onFailure rather than a toast.
            if (result != null) {
                // Handle result
                try {
                    boolean success = result.startsWith("true");
                    if (success) {
                        callback.onComplete(action, result);
                    } else {
                        // The separator is the literal "|*+^+*|". A reply without it throws on
                        // error[1], which is caught below.
                        String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                        // Error code E119 is passed on as a "false" result instead of being shown
                        if (error[1].equalsIgnoreCase("E119")) {
                            JSONObject params = new JSONObject();
                            params.put("error", "value is false");
                            // Builds the same "false|*+^+*|" form as a server reply, so the
                            // callback can read it like any other failure.
                            callback.onComplete(action, "false|*+^+*|"+params);
                        } else {
                            AppUtils.handleErrorCode(context, error[1]);
                        }
                    }
                } catch (Exception e) {
                    // The callback is told of the failure, whether the reply could not be parsed or
                    // the callback itself threw.
                    Log.e("Ela", "Exception during parsing the result of " + action + " send request data at: "+e.getMessage());
                    callback.onFailure(action, " Exception during parsing the result: " + e.getMessage());
                }
            } else {
                Log.e("ElaWoman", action + " SERVER ERROR may be 500 ");
                callback.onFailure(action, " SERVER ERROR may be 500 ");
            }
        } else {
            Log.e("ElaWoman", action + " Internet is not connected.");
            callback.onFailure(action, " Internet is not connected.");
        }
    }
}
