/*
 * Shows the first sleep record's date and duration, plus summary totals, as HTML lines.
 * setupBinding sets a no-data placeholder. showSleep builds the text and always replaces the
 * placeholder, even when building stops early.
 */
package com.valmerel.android.fitbit_lib.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmerel.android.R;
import com.valmerel.android.databinding.LayoutInfoBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.models.SleepResponse;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class UserSleepView extends LinearLayout {

    private LayoutInfoBinding binding;

    public UserSleepView(Context context) {
        super(context);
        setupBinding();
    }

    public UserSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBinding();
    }

    public UserSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBinding();
    }

    public UserSleepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupBinding();
    }

    private void setupBinding() {
        // Same inflation as the other info views: attached to this view, with an Activity context
        // required.
        binding = DataBindingUtil.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.layout_info, this, true);
        binding.setTextResId(R.string.sleep_info);
        binding.setText(getContext().getString(R.string.no_data));
    }

    public void showSleep(SleepResponse sleepResponse) {
        StringBuilder stringBuilder = new StringBuilder();

        // Any exception, such as an empty sleep list at get(0) or a null summary, stops the
        // appends, and the lines built so far are still shown below. For example, an empty list
        // leaves only "<b>Date</b>: ", so the view shows a bare "Date:" label.
        try {
            stringBuilder.append("<b>Date</b>: ");
            stringBuilder.append(sleepResponse.getSleep().get(0).getDateOfSleep());
            stringBuilder.append("<br />");

            stringBuilder.append("<b>Duration</b>: ");
            // Only element 0 is read; any further sleep records are not shown.
            stringBuilder.append(sleepResponse.getSleep().get(0).getDuration());
            stringBuilder.append("<br />");

            stringBuilder.append("<b>Total minute asleep</b>: ");
            stringBuilder.append(sleepResponse.getSummary().getTotalMinutesAsleep());
            stringBuilder.append("<br />");

            stringBuilder.append("<b>Total time in bed</b>: ");
            stringBuilder.append(sleepResponse.getSummary().getTotalTimeInBed());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        binding.setText(AppUtils.fromHtmlText(stringBuilder.toString()));
    }
}
