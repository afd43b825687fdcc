// Stand-in for ShawnLin013's NumberPicker (com.shawnlin:number-picker 2.4.6, not served; later versions need
// AndroidX): a plain picker with "-" and "+" around the value.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a whole number between min and max, read from the layout attributes np_min, np_max and np_value
 * (defaults 1, 100 and 1, as in the library).
 */
public class NumberPicker extends LinearLayout {
    private final Button decrement;
    private final Button increment;
    private final TextView valueView;
    private int minValue = 1;
    private int maxValue = 100;
    private int value = 1;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("np_min".equals(name)) {
                    minValue = attrs.getAttributeIntValue(i, minValue);
                } else if ("np_max".equals(name)) {
                    maxValue = attrs.getAttributeIntValue(i, maxValue);
                } else if ("np_value".equals(name)) {
                    value = attrs.getAttributeIntValue(i, value);
                }
            }
        }
        decrement = new Button(context);
        decrement.setText("-");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        increment = new Button(context);
        increment.setText("+");
        addView(decrement);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(increment);
        decrement.setOnClickListener(view -> setValue(value - 1));
        increment.setOnClickListener(view -> setValue(value + 1));
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Values outside min..max are clamped.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueView.setText(String.valueOf(this.value));
    }

    /**
     * The "-" and "+" buttons stand in for the dividers around the selected value.
     */
    public void setDividerColor(int color) {
        decrement.setTextColor(color);
        increment.setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        valueView.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrement.setEnabled(enabled);
        increment.setEnabled(enabled);
    }
}
