package com.valmerel.android.utilities;

import android.content.Context;
import android.util.AttributeSet;

import me.relex.circleindicator.CircleIndicator;

/**
 * The app's page indicator: the served CircleIndicator under the name the layouts use.
 */
public class CustomCircleIndicator extends CircleIndicator {

    public CustomCircleIndicator(Context context) {
        super(context);
    }

    public CustomCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
