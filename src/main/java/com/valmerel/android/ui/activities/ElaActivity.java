/*
 * Opens an activity that sets no content and only makes its window background transparent.
 */
package com.valmerel.android.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ElaActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Color 0 has zero alpha, so the window background shows nothing.
    ColorDrawable backgroundColor = new ColorDrawable(0);
    this.getWindow().setBackgroundDrawable(backgroundColor);
  }
}
