/*
 * Holds the radio button and card of one period suggestion row. Both are looked up once, when the
 * row view is created, so binding does not search the view tree again.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valmerel.android.R;

class PeriodSuggestionViewHolder extends RecyclerView.ViewHolder {
    AppCompatRadioButton radioButton;
    CardView cardView;

    PeriodSuggestionViewHolder(View itemView) {
        super(itemView);
        radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.arb_suggestion);
        cardView = (CardView) itemView.findViewById(R.id.cv_suggestion);
    }

    public void reset() {
    }
}
