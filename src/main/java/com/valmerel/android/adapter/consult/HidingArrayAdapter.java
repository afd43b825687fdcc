/*
 * An ArrayAdapter of strings whose dropdown hides the item at hiddenPosition by returning a new
 * TextView with zero height and visibility GONE. The closed view drawn by getView is left
 * unchanged.
 */
package com.valmerel.android.adapter.consult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HidingArrayAdapter extends ArrayAdapter<String> {
    private int hiddenPosition;

    public HidingArrayAdapter(final Context context, final int textViewResourceId,
                              final ArrayList<String> objects, final int hiddenPosition) {
        super(context, textViewResourceId, objects);
        this.hiddenPosition = hiddenPosition;
    }

    @Override
    public View getDropDownView(final int position, final View convertView,
                                final ViewGroup parent) {
        if (position == hiddenPosition) {
            final TextView textView = new TextView(getContext());
            textView.setVisibility(View.GONE);
            textView.setHeight(0);
            textView.setVisibility(View.GONE);
            return textView;
        } else {
            // convertView is passed as null so the base class inflates a new row and never reuses
            // the hidden placeholder for a visible item.
            return super.getDropDownView(position, null, parent);
        }
    }
}
