/*
 * Binds the four text views of a PeriodViewHolder from a row view and releases them. Each lookup
 * needs its id present with the custom-font text view type, or it throws. unbind clears the holder
 * reference and all four fields.
 */
package com.valmerel.android.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class PeriodViewHolder_ViewBinding implements Unbinder {
  private PeriodViewHolder target;

  public PeriodViewHolder_ViewBinding(PeriodViewHolder target, View source) {
    this.target = target;

    target.tvDates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'tvDates'", TextViewWithCustomFont.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextViewWithCustomFont.class);
    target.tvCycleLength = Utils.findRequiredViewAsType(source, R.id.tv_cycle_length, "field 'tvCycleLength'", TextViewWithCustomFont.class);
    target.tvLoadPrev = Utils.findRequiredViewAsType(source, R.id.tv_load_prev, "field 'tvLoadPrev'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    PeriodViewHolder target = this.target;
    // Only the first unbind succeeds; later ones throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDates = null;
    target.tvDuration = null;
    target.tvCycleLength = null;
    target.tvLoadPrev = null;
  }
}
