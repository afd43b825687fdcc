/*
 * Builds a sign-in screen in code and runs one token request per tap. signIn checks the typed
 * account on the UI thread and sends the form request from a new background thread. It then hands
 * the result back to the UI thread through runOnUiThread: either the saved token and a finished
 * activity, or an error message. requestToken owns the connection for a single request and
 * releases it on every path.
 */
package com.valmerel.android.fitbit_lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmerel.android.fitbit_lib.fitbit_api.FitbitApiClient;
import com.valmerel.android.fitbit_lib.fitbit_auth.authentication.FitbitAuthManager;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fitbit sign-in (stand-in): the user types a Fitbit account name, the token service under
 * FitbitApiClient.BASE_URL gives a token for it with the configured scopes, and the screen
 * closes with RESULT_OK. Nothing is verified.
 */
public class RootActivity extends Activity {

    private EditText accountInput;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 density-independent pixels into pixels, giving 32 at density 2.0, with any
        // fraction dropped.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Sign in to Fitbit");
        layout.addView(title);
        accountInput = new EditText(this);
        accountInput.setHint("Fitbit account");
        layout.addView(accountInput);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(signIn);
        messageView = new TextView(this);
        layout.addView(messageView);
        setContentView(layout);
    }

    private void signIn() {
        // The input is trimmed first, so an entry of only spaces counts as empty and never reaches
        // the network.
        final String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            messageView.setText("Enter your Fitbit account");
            return;
        }
        final String scopes = TextUtils.join(" ", FitbitAuthManager.getConfiguration().getAllScopes());
        // The request runs off the UI thread, because Android rejects network calls on the main
        // thread. Views and the activity result are only touched inside runOnUiThread.
        new Thread(() -> {
            try {
                JsonObject reply = requestToken(account, scopes);
                // A reply without access_token makes this throw, and the catch below turns that
                // into a failure message.
                String token = reply.get("access_token").getAsString();
                // When the reply names no scope, the requested scopes are saved as the granted
                // ones.
                String granted = reply.has("scope") ? reply.get("scope").getAsString() : scopes;
                runOnUiThread(() -> {
                    // saveToken is called before setResult and finish, so it has already run by
                    // the time the caller receives RESULT_OK.
                    FitbitAuthManager.saveToken(token, granted);
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> messageView.setText("Sign-in failed: " + e.getMessage()));
            }
        }).start();
    }

    private JsonObject requestToken(String account, String scopes) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FitbitApiClient.BASE_URL + "oauth2/token").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Both values are form-encoded, so the space between scopes is sent as "+": "profile
            // weight" becomes "profile+weight".
            String body = "username=" + URLEncoder.encode(account, "UTF-8") + "&scope=" + URLEncoder.encode(scopes, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Only 200 counts as success. Any other status, including other 2xx codes, throws with
            // the code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("token service answered " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }
}
