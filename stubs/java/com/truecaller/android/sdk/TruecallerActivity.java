// Stand-in for the Truecaller app's profile-sharing screen (the truesdk 0.7 SDK asks that app, absent here): one
// plain screen where the user enters the profile Truecaller would share. Nothing is verified.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TruecallerActivity extends Activity {
    static final String EXTRA_FIRST_NAME = "firstName";
    static final String EXTRA_LAST_NAME = "lastName";
    static final String EXTRA_PHONE_NUMBER = "phoneNumber";
    static final String EXTRA_COUNTRY_CODE = "countryCode";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_GENDER = "gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Share your Truecaller profile");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        String[] keys = {EXTRA_FIRST_NAME, EXTRA_LAST_NAME, EXTRA_PHONE_NUMBER, EXTRA_COUNTRY_CODE, EXTRA_EMAIL, EXTRA_GENDER};
        String[] hints = {"First name", "Last name", "Phone number", "Country (ISO code)", "Email", "Gender"};
        EditText[] fields = new EditText[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(hints[i]);
            form.addView(fields[i]);
        }
        Button share = new Button(this);
        share.setText("Continue");
        share.setOnClickListener(view -> {
            Intent result = new Intent();
            for (int i = 0; i < keys.length; i++) {
                result.putExtra(keys[i], fields[i].getText().toString().trim());
            }
            // Continue always returns RESULT_OK, with empty strings for blank fields, so
            // TrueClient reports success; Truecaller's own screen shares the profile from the
            // user's Truecaller account instead.
            setResult(RESULT_OK, result);
            finish();
        });
        form.addView(share);
        setContentView(form);
    }
}
