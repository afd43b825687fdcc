// Stand-in for Account Kit's AccountKitActivity (account-kit-sdk; the service has shut down): one plain
// screen where the user enters a phone number or an email, as the configuration asks. Nothing is verified.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    public static final String EXTRA_PHONE_NUMBER = "phoneNumber";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        Intent result = new Intent();
        Button next = new Button(this);
        next.setText("Continue");
        if (configuration.loginType == LoginType.PHONE) {
            setTitle("Enter your phone number");
            EditText countryCode = addField(form, "Country code");
            EditText phoneNumber = addField(form, "Phone number");
            if (configuration.initialPhoneNumber != null) {
                countryCode.setText(configuration.initialPhoneNumber.getCountryCode());
                phoneNumber.setText(configuration.initialPhoneNumber.getPhoneNumber());
            }
            // The country code and number are returned as typed, with any "+" removed, and no
            // confirmation code is asked for. Account Kit would send a code to the number before
            // it accepted it.
            next.setOnClickListener(view -> finishWith(result
                    .putExtra(EXTRA_COUNTRY_CODE, countryCode.getText().toString().trim().replace("+", ""))
                    .putExtra(EXTRA_PHONE_NUMBER, phoneNumber.getText().toString().trim())));
        } else {
            setTitle("Enter your email");
            EditText email = addField(form, "Email");
            email.setText(configuration.initialEmail);
            next.setOnClickListener(view -> finishWith(result.putExtra(EXTRA_EMAIL, email.getText().toString().trim())));
        }
        form.addView(next);
        setContentView(form);
    }

    private void finishWith(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    /**
     * TOKEN is the only response type here. Account Kit also offers AUTHORIZATION_CODE.
     */
    public enum ResponseType {
        TOKEN
    }
}
