/*
 * Holds four custom-font text views of a period row (tvDates, tvDuration, tvCycleLength and
 * tvLoadPrev), bound by id in the constructor before any use.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

class PeriodViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_dates)
    TextViewWithCustomFont tvDates;

    @BindView(R.id.tv_duration)
    TextViewWithCustomFont tvDuration;

    @BindView(R.id.tv_cycle_length)
    TextViewWithCustomFont tvCycleLength;

    @BindView(R.id.tv_load_prev)
    TextViewWithCustomFont tvLoadPrev;

    PeriodViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
