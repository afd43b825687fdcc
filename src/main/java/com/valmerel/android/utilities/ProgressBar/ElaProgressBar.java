package com.valmerel.android.utilities.ProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's loading indicator: an indeterminate spinner that screens show and hide while a request
 * runs.
 */
public class ElaProgressBar extends ProgressBar {

    public ElaProgressBar(Context context) {
        this(context, null);
    }

    public ElaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
