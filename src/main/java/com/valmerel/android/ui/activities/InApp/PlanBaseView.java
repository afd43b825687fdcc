/*
 * Inflates the premium plan base layout as a plain activity screen, with no state or behavior
 * beyond showing it.
 */
package com.valmerel.android.ui.activities.InApp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valmerel.android.R;

public class PlanBaseView extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_plan_base);
    }
}
