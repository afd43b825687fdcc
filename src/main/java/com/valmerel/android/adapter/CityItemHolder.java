/*
 * Holds a city-selection list row's name text, divider and root layout, with the name set in Open
 * Sans Regular from assets; applyDefaultStyle puts the row back to its plain look.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;

class CityItemHolder extends RecyclerView.ViewHolder {
    Activity activity;
    TextView nameView;
    View divider;
    private LinearLayout rootLayout;


    CityItemHolder(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;
        nameView = (TextView) itemView.findViewById(R.id.tv_city_selection_item_text);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_city_selection_index_root);
        divider = (View) itemView.findViewById(R.id.v_city_selection_item_divider);

        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        nameView.setTypeface(typefaceRegular);
    }

    /**
     * Restores a visible divider, gray text and a 14 sp size; setTextSize with one argument uses
     * scaled pixels, and these values stay on a recycled holder until they are changed again.
     */
    void applyDefaultStyle() {
        divider.setVisibility(View.VISIBLE);
        nameView.setTextColor(activity.getResources().getColor(R.color.gray_text));
        nameView.setTextSize(14);
    }
}
