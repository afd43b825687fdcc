// Stand-in for Google Sign-In's SignInHubActivity (play-services-auth): one plain screen where the user enters
// the Google account's name and email. Nothing is verified.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with Google");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = addField(form, "Name");
        EditText email = addField(form, "Email");
        Button signIn = new Button(this);
        signIn.setText("Continue");
        // Any input, even empty, ends with RESULT_OK and these two trimmed strings.
        signIn.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_NAME, name.getText().toString().trim())
                    .putExtra(EXTRA_EMAIL, email.getText().toString().trim()));
            finish();
        });
        form.addView(signIn);
        setContentView(form);
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }
}
