/*
 * Posts a request with a list of photo entries behind a non-cancelable spinner dialog.
 * doInBackground calls ServerClient.postWithPhotoList with action, params and items, and
 * handleResult dismisses the dialog on the main thread. A "true" reply then goes to
 * callback.onComplete, an "abuse" reply shows its text in a message dialog, and any other reply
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class ListRequestTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String params;
    private Context context;
    /**
     * The constructor keeps the caller's list itself, and doInBackground hands it to
     * postWithPhotoList on the worker thread.
     */
    private ArrayList<String> items;
    private ProgressDialog progressDialog;
    private RequestCallback callback;

    public ListRequestTask(Context context, String action, String params, ArrayList<String> items, RequestCallback callback) {
        this.context = context;
        this.action = action;
        this.params = params;
        this.items = items;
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
        return ServerClient.postWithPhotoList(action, this.params, this.items, context);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        // Relies on onPreExecute having created the dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            // Handle result
            try {
                boolean success = result.startsWith("true");
                if (success) {
                    callback.onComplete(action, result);
                } else if (result.startsWith("abuse")) {
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.showMessageDialog(context, error[1]);
                } else {
                    // The text after the first separator is the error code. A reply with no
                    // separator throws on error[1] and ends in the toast below.
                    String[] error = result.split("\\|\\*\\+\\^\\+\\*\\|");
                    AppUtils.handleErrorCode(context, error[1]);
                }
            } catch (Exception e) {
                // The raw reply is logged as well, which shows what failed to parse.
                Log.e("Ela", "Exception during parsing the result of send request data at: "+result+e.getMessage());
                ThrowableExtension.printStackTrace(e);
                Toast.makeText(context, context.getString(R.string.something_wrong_msg),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // No response from the server
            Toast.makeText(context, context.getString(R.string.something_wrong_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
