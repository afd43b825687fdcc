/*
 * Shows a help popup whose theme, toolbar title, toolbar color and body text all come from the
 * launching intent's extras, and closes it with a slide-down animation.
 */
package com.valmerel.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.valmerel.android.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CustomPopupActivity extends AppCompatActivity {
  Bundle extras = null;

  private void setUpToolbar(String title, int color) {
    //Toolbar will now take on default Action Bar characteristics
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(title);
    toolbar.setBackgroundColor(color);
    toolbar.setNavigationIcon(R.drawable.ic_action_cross_white);
    setSupportActionBar(toolbar);
    // The navigation icon reuses onBackPressed so it gets the same exit animation.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    finish();
    overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    extras = getIntent().getExtras();

    // getIdentifier returns 0 when the named style is absent, and a failed lookup also leaves 0,
    // so either way the manifest theme stays.
    int id = 0;
    try {
      id = getResources().getIdentifier(extras.getString("theme"), "style", getPackageName());
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    // setTheme must come before setContentView so the layout is inflated with the chosen style.
    if (id != 0) {
      this.setTheme(id);
    }

    setContentView(R.layout.activity_custom_popup);

    final TextView tvHelpContent = findViewById(R.id.tv_help_content);

    setUpToolbar(extras.getString("titleInfo"), extras.getInt("colorInfo"));

    tvHelpContent.setText(extras.getString("helpInfo"));
  }
}
