/*
 * Shows step, floor and distance totals from an activity response as three bold-labelled HTML
 * lines. setupBinding inflates the shared info layout with a no-data placeholder. showActivity
 * reads the totals, formats each number for the device locale and replaces the placeholder.
 */
package com.valmerel.android.fitbit_lib.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmerel.android.R;
import com.valmerel.android.databinding.LayoutInfoBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.models.ActivityResponse;
import com.valmerel.android.fitbit_lib.fitbit_api.models.ActivityTotals;
import com.valmerel.android.utilities.AppUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class UserActivityView extends LinearLayout {

    private LayoutInfoBinding binding;

    public UserActivityView(Context context) {
        super(context);
        setupBinding();
    }

    public UserActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBinding();
    }

    public UserActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBinding();
    }

    public UserActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupBinding();
    }

    /**
     * Uses the default locale's grouping and decimal rules, so 12345 becomes "12,345" in a US
     * locale; a null number falls through to concatenation and yields the text "null".
     */
    private String formatNumber(Number number) {
        if (number != null) {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
        }
        return "" + number;
    }

    private void setupBinding() {
        // The layout is attached to this view as its child, and the context must be an Activity or
        // the cast throws.
        binding = DataBindingUtil.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.layout_info, this, true);
        binding.setTextResId(R.string.activity_info);
        binding.setText(getContext().getString(R.string.no_data));
    }

    public void showActivity(ActivityResponse activityResponse) {
        // getStats() and getTotals() must both be non-null, or this throws NullPointerException;
        // nothing here catches it.
        ActivityTotals activityTotals = activityResponse.getStats().getTotals();
        String totalSteps = formatNumber(activityTotals.getSteps());
        String totalFloors = formatNumber(activityTotals.getFloors());
        String totalDistance = formatNumber(activityTotals.getDistance());
        binding.setText(AppUtils.fromHtmlText("<b>Total Steps:</b> " + totalSteps
                + "<br /><b>Total Floors Climbed:</b> " + totalFloors +
                "<br /><b>Total Distance Traveled:</b> " + totalDistance));
    }
}
