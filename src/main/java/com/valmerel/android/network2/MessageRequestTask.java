/*
 * Posts a form behind a non-cancelable spinner dialog whose text the caller supplies. onPreExecute
 * shows that text, doInBackground calls ServerClient.postForm, and handleResult dismisses the
 * dialog on the main thread. A "true" reply then goes to callback.onComplete, and any other reply
 * has its error code handed to AppUtils.handleErrorCode. A null reply or any exception shows a
 * toast, and onFailure is never called.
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

public class MessageRequestTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String params;
    /**
     * Shown in the dialog in place of the standard loading string.
     */
    private String message;
    private Context context;
    private ProgressDialog progressDialog;
    private RequestCallback callback;

    public MessageRequestTask(Context context, String action, String params, String message, RequestCallback callback) {
        this.context = context;
        this.action = action;
        this.params = params;
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        // A null message gives a dialog with no text.
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            // Handle result
            try {
                boolean success = result.startsWith("true");
                if (success) {
                    // Exceptions thrown by the callback are caught below and reported the same way
                    // as a reply that could not be parsed.
                    callback.onComplete(action, result);
                } else {
                    // The separator is the literal "|*+^+*|". A reply without it throws on
                    // error[1] and is logged and reported to the user.
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.handleErrorCode(context, error[1]);
                }
            } catch (Exception e) {
                // The exception is passed to Log.e, so the stack trace is logged with the message.
                Log.e("Ela", "Exception during parsing the result of send request data at: "+e.getMessage(), e);
                Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            // No response from the server
            Toast.makeText(context, context.getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
