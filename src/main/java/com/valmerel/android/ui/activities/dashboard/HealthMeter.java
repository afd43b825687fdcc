/*
 * Shows the health meter screen: onCreate inflates its layout, keeps the activity as its context,
 * fills a list with five hex colour strings and looks up the circle indicator view. All three
 * ViewPager.OnPageChangeListener callbacks have empty bodies, so page scrolls and selections
 * trigger nothing here.
 */
package com.valmerel.android.ui.activities.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomCircleIndicator;

import java.util.ArrayList;

public class HealthMeter extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * Starts empty and receives its five entries in onCreate, in the order they are added there.
     */
    private ArrayList<String> colorHexes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_meter);
        context = this;
        colorHexes.add("#e9392c");
        colorHexes.add("#0091ea");
        colorHexes.add("#a0bc4b");
        colorHexes.add("#f15994");
        colorHexes.add("#ffa360");

        CustomCircleIndicator circleIndicator = (CustomCircleIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
