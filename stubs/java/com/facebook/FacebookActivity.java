// Stand-in for the Facebook SDK's FacebookActivity (facebook-common): one plain screen where the user enters
// the profile Facebook would return. Nothing is verified.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GENDER = "gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = addField(form, "Name");
        EditText email = addField(form, "Email");
        EditText gender = addField(form, "Gender");
        Button logIn = new Button(this);
        logIn.setText("Continue");
        logIn.setOnClickListener(view -> {
            // Continue returns RESULT_OK even when every field is empty, because this stub checks
            // nothing, whereas the Facebook SDK returns only what its own login produced.
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_NAME, name.getText().toString().trim())
                    .putExtra(EXTRA_EMAIL, email.getText().toString().trim())
                    .putExtra(EXTRA_GENDER, gender.getText().toString().trim()));
            finish();
        });
        form.addView(logIn);
        setContentView(form);
    }

    private EditText addField(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }
}
