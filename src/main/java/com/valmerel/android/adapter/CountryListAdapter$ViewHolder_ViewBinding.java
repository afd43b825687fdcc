/*
 * Attaches the flag image and the name text of a CountryListAdapter row to its ViewHolder and
 * detaches them again. Each lookup requires its id to exist in source with the named type and
 * throws otherwise.
 */
package com.valmerel.android.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class CountryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryListAdapter.ViewHolder target;

  public CountryListAdapter$ViewHolder_ViewBinding(CountryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCitySelectionHeaderFlag = Utils.findRequiredViewAsType(source, R.id.iv_city_selection_header_flag, "field 'ivCitySelectionHeaderFlag'", SimpleDraweeView.class);
    target.tvCitySelectionHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_city_selection_header_text, "field 'tvCitySelectionHeaderText'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    CountryListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCitySelectionHeaderFlag = null;
    target.tvCitySelectionHeaderText = null;
  }
}
