/*
 * Holds the date label, percentage label, container and heart icon of one fertility-day entry.
 * ButterKnife fills these fields when the holder is built, and clearHighlight lets the adapter
 * reset the icon tint before rebinding.
 */
package com.valmerel.android.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

class HeartRecyclerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.conceive_day_tv)
    TextViewWithCustomFont conceiveDayTv;
    @BindView(R.id.conceive_day_perc_tv)
    TextViewWithCustomFont conceiveDayPercTv;
    @BindView(R.id.h_lay)
    RelativeLayout hLay;
    @BindView(R.id.iv_conceive_day_h)
    ImageView ivConceiveDayH;

    HeartRecyclerViewHolder(View itemView) {
        super(itemView);
        // The @BindView fields are null until this bind call runs. It must therefore happen in the
        // constructor, before the adapter reads the fields.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Removes any colour filter, so the icon draws in its own drawable colours.
     */
    public void clearHighlight() {
        this.ivConceiveDayH.clearColorFilter();
    }
}
