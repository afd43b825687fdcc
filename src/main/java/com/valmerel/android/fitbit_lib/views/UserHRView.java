/*
 * Lists the resting heart rate for each date as a two-column HTML table spaced out with text.
 * setupBinding shows a no-data placeholder in the shared info layout. showHeartRate builds a
 * header row, adds one row per entry and replaces the placeholder.
 */
package com.valmerel.android.fitbit_lib.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmerel.android.R;
import com.valmerel.android.databinding.LayoutInfoBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.models.HeartRateIntradayResponse;
import com.valmerel.android.utilities.AppUtils;

public class UserHRView extends LinearLayout {

    private LayoutInfoBinding binding;

    public UserHRView(Context context) {
        super(context);
        setupBinding();
    }

    public UserHRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBinding();
    }

    public UserHRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBinding();
    }

    public UserHRView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupBinding();
    }

    private void setupBinding() {
        // Inflates layout_info attached to this view; the context must be an Activity or the cast
        // throws.
        binding = DataBindingUtil.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.layout_info, this, true);
        binding.setTextResId(R.string.hr_info);
        binding.setText(getContext().getString(R.string.no_data));
    }

    public void showHeartRate(HeartRateIntradayResponse heartRateResponse) {
        StringBuilder stringBuilder = new StringBuilder();
        // Non-breaking spaces set the column gap, because HTML collapses a run of ordinary spaces
        // into one.
        stringBuilder.append("<b>Date</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        stringBuilder.append("<b>Resting Heart Rate</b>");
        stringBuilder.append("<br />");

        // An empty entry list leaves only the header row; each entry adds its date, padding,
        // resting rate and a line break.
        for (int i = 0; i < heartRateResponse.getEntries().size(); ++i) {
            HeartRateIntradayResponse.HeartRateEntry entry = heartRateResponse.getEntries().get(i);
            stringBuilder.append(entry.getDateTime());
            stringBuilder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            // getValue() must be non-null for every entry, or this throws NullPointerException.
            stringBuilder.append(entry.getValue().getRestingHeartRate());
            stringBuilder.append("<br />");
        }
        binding.setText(AppUtils.fromHtmlText(stringBuilder.toString()));
    }
}
