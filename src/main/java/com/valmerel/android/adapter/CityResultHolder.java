/*
 * Holds the single text view of a city search result row.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class CityResultHolder extends RecyclerView.ViewHolder {

    TextView resultText;

    CityResultHolder(View itemView) {
        super(itemView);
        resultText = (TextView) itemView.findViewById(R.id.tv_city_result);
    }
}
