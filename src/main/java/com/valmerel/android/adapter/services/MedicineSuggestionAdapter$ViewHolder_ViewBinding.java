/*
 * Connects the five views of a MedicineSuggestionAdapter row holder to its fields and later
 * disconnects them. The constructor looks up each id in the row view and stores it in the matching
 * holder field. Lookup fails right away if an id is missing or has an unexpected view type. unbind
 * sets those fields back to null and may run only once per binding.
 */
package com.valmerel.android.adapter.services;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class MedicineSuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedicineSuggestionAdapter.ViewHolder target;

  /**
   * The quoted field names appear in the lookup failure message, so a missing id in the layout can
   * be traced to the holder field that needed it.
   */
  public MedicineSuggestionAdapter$ViewHolder_ViewBinding(MedicineSuggestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The view types requested here must match the declared types of the holder fields.
    target.ivMedicine = Utils.findRequiredViewAsType(source, R.id.iv_medicine, "field 'ivMedicine'", SimpleDraweeView.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tvMedicineName'", TextViewWithCustomFont.class);
    target.ivRatings = Utils.findRequiredViewAsType(source, R.id.iv_ratings, "field 'ivRatings'", CustomRatingBar.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tvRatings'", TextViewWithCustomFont.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    MedicineSuggestionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the guard above instead of
    // clearing the fields again.
    this.target = null;

    target.ivMedicine = null;
    target.tvMedicineName = null;
    target.ivRatings = null;
    target.tvRatings = null;
    target.tvPrice = null;
  }
}
