/*
 * Posts a form while showing an ElaProgressBar view instead of a dialog, so the screen stays
 * usable. onPreExecute shows the bar unless visibilityMode is 1, doInBackground calls
 * ServerClient.postForm, and handleResult hides the bar on the main thread. A "true" reply then
 * goes to callback.onComplete, and any other reply has its error code handed to
 * AppUtils.handleErrorCode. A null reply shows a toast and also calls onFailure, while parse
 * errors only show a toast.
 */
package com.valmerel.android.network2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.ServerClient;

public class ProgressBarRequestTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String params;
    private Context context;
    private ElaProgressBar progressBar;
    private RequestCallback callback;
    /**
     * Only the value 1 is checked; any other value shows the bar.
     */
    private int visibilityMode;

    public ProgressBarRequestTask(Context context, ElaProgressBar progressBar, String action, String params,
                                  int visibilityMode, RequestCallback callback) {
        this.context = context;
        this.progressBar = progressBar;
        this.action = action;
        this.params = params;
        this.visibilityMode = visibilityMode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Mode 1 leaves the progress bar hidden
        if (visibilityMode != 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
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
        // The bar is set to GONE in every mode, including mode 1, where it was never shown.
        progressBar.setVisibility(View.GONE);
        if (result != null) {
            // Handle result
            try {
                boolean success = result.startsWith("true");
                if (success) {
                    callback.onComplete(action, result);
                } else {
                    // The separator is the literal "|*+^+*|". A reply without it throws on
                    // error[1], which is logged and reported to the user.
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.handleErrorCode(context, error[1]);
                }
            } catch (Exception e) {
                // Exceptions thrown by the callback are also caught, logged and reported here.
                Log.e("Ela", "Exception during parsing the result of send request data at: "+e.getMessage());
                Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            // No response from the server
            Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
            // The callback is told of the missing reply after the toast; error codes and parse
            // failures do not reach onFailure.
            callback.onFailure(action, " SERVER ERROR may be 500 ");
        }
    }
}
