/*
 * Posts a form off the main thread behind a non-cancelable spinner dialog and routes the server's
 * reply on the main thread. handleResult dismisses the dialog and then sends a "true" reply to
 * callback.onComplete. A reply starting with "invite" has its text shown in a message dialog, and
 * any other reply has its error code handed to AppUtils.handleErrorCode. A null reply or any
 * exception, including one thrown by the callback, ends in a toast, and onFailure is never called.
 */
package com.valmerel.android.network2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ServerClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class InviteRequestTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String params;
    private Context context;
    private ProgressDialog progressDialog;
    private RequestCallback callback;

    public InviteRequestTask(Context context, String action, String params, RequestCallback callback) {
        this.context = context;
        this.action = action;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Sends the form through ServerClient.postForm on the worker thread; its return value,
        // which may be null, becomes the result.
        return ServerClient.postForm(action, this.params, context);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        // The null check lets handleResult run even when onPreExecute has not created the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            // Handle result
            try {
                boolean success = result.startsWith("true");
                if (success) {
                    callback.onComplete(action, result);
                } else if (result.startsWith("invite")) {
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.showMessageDialog(context, error[1]);
                } else {
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.handleErrorCode(context, error[1]);
                }
            } catch (Exception e) {
                // The log line includes the action, so it shows which request failed.
                Log.e("Ela", "Exception during parsing the result of " + action + " data at: " + e.getMessage());
                // Prints the full stack trace in addition to the one-line log.
                ThrowableExtension.printStackTrace(e);
                Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            // No response from the server
            Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
