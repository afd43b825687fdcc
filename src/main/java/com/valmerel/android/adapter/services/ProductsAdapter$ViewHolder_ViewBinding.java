/*
 * Connects the seven views of a ProductsAdapter row holder to its fields and later disconnects
 * them. The constructor looks up each id in the row view and assigns it to the matching holder
 * field. Lookup fails immediately if an id is missing from list_item_product or has an unexpected
 * view type. unbind nulls every field again and may run only once per binding.
 */
package com.valmerel.android.adapter.services;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.CustomRatingBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ViewHolder target;

  /**
   * Each quoted field name appears in the lookup failure message, which ties a missing id to the
   * field that needed it.
   */
  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMedicine = Utils.findRequiredViewAsType(source, R.id.iv_medicine, "field 'ivMedicine'", SimpleDraweeView.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tvMedicineName'", TextViewWithCustomFont.class);
    target.ivRatings = Utils.findRequiredViewAsType(source, R.id.iv_ratings, "field 'ivRatings'", CustomRatingBar.class);
    target.tvRatings = Utils.findRequiredViewAsType(source, R.id.tv_ratings, "field 'tvRatings'", TextViewWithCustomFont.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextViewWithCustomFont.class);
    // The views and ratings count views exist only in the product row, which is why this binding
    // has two more fields than the medicine suggestion binding.
    target.tvViewsCount = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tvViewsCount'", TextViewWithCustomFont.class);
    target.tvRatingsCount = Utils.findRequiredViewAsType(source, R.id.tv_ratings_count, "field 'tvRatingsCount'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the guard above.
    this.target = null;

    // Nulling the fields lets the holder stop holding references to the row's views.
    target.ivMedicine = null;
    target.tvMedicineName = null;
    target.ivRatings = null;
    target.tvRatings = null;
    target.tvPrice = null;
    target.tvViewsCount = null;
    target.tvRatingsCount = null;
  }
}
