/*
 * Holds a city-selection header row's title text and flag image, and gives the title the Open Sans
 * Regular font from the app's assets.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class CityHeaderHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    SimpleDraweeView flagView;

    CityHeaderHolder(View itemView, Activity activity) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_city_selection_header_text);
        flagView = (SimpleDraweeView) itemView.findViewById(R.id.iv_city_selection_header_flag);

        // The font is loaded from assets in the constructor, once for each header holder created.
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        titleView.setTypeface(typefaceRegular);
    }

    /**
     * Removes the current flag image, so a recycled holder shows no flag until a new one is set.
     */
    void clearFlag() {
        flagView.setImageDrawable(null);
    }
}
