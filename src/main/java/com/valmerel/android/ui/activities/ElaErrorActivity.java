/*
 * Shows the error layout in a window without a title bar.
 */
package com.valmerel.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.valmerel.android.R;

public class ElaErrorActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this runs first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.error_activity);
  }
}
