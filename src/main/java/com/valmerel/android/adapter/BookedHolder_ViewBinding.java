/*
 * Fills a BookedHolder's view fields from a row view and later releases them. The constructor
 * looks each view up by id and checks its type. unbind nulls those same fields, so it may run only
 * once per binding.
 */
package com.valmerel.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class BookedHolder_ViewBinding implements Unbinder {
  private BookedHolder target;

  public BookedHolder_ViewBinding(BookedHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // named class; the quoted field name appears in that error message.
    target.tvDateValue = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tvDateValue'", TextView.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tvTimeValue'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvElaExpertValue = Utils.findRequiredViewAsType(source, R.id.tv_ela_expert_value, "field 'tvElaExpertValue'", TextView.class);
    target.tvConStatusValue = Utils.findRequiredViewAsType(source, R.id.tv_con_status_value, "field 'tvConStatusValue'", TextView.class);
    target.editBooking = Utils.findRequiredViewAsType(source, R.id.iv_edit_booking, "field 'editBooking'", TextViewWithCustomFont.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'tvHint'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    BookedHolder target = this.target;
    // A second unbind fails here instead of quietly nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateValue = null;
    target.tvTimeValue = null;
    target.tvType = null;
    target.tvElaExpertValue = null;
    target.tvConStatusValue = null;
    target.editBooking = null;
    target.tvHint = null;
  }
}
