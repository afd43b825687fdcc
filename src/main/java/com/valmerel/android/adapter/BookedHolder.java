/*
 * Holds the views of a booking row, found by id through ButterKnife.bind in the constructor, which
 * must run before any field is read. hideEditAndHint removes the edit control and the hint from
 * the layout. No method here shows them again, so a recycled holder stays that way until a caller
 * resets them.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

class BookedHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_date_value)
    TextView tvDateValue;

    @BindView(R.id.tv_time_value)
    TextView tvTimeValue;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.tv_ela_expert_value)
    TextView tvElaExpertValue;

    @BindView(R.id.tv_con_status_value)
    TextView tvConStatusValue;

    @BindView(R.id.iv_edit_booking)
    TextViewWithCustomFont editBooking;
    @BindView(R.id.hint_tv)
    TextViewWithCustomFont tvHint;

    BookedHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void hideEditAndHint(){
        editBooking.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
    }

}
