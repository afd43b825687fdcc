/*
 * Looks up the flag and name views by id in the row view and stores them on the CountryViewHolder,
 * failing if either view is missing or of another type. unbind clears both fields and this
 * binder's target, so calling unbind twice throws.
 */
package com.valmerel.android.adapter.consult;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Butterknife binder
 */
public class CountryListAdapter$CountryViewHolder_ViewBinding implements Unbinder {
    private CountryListAdapter.CountryViewHolder target;

    public CountryListAdapter$CountryViewHolder_ViewBinding(CountryListAdapter.CountryViewHolder target, View source) {
        this.target = target;

        target.ivCitySelectionHeaderFlag = Utils.findRequiredViewAsType(source, R.id.iv_city_selection_header_flag, "field 'ivCitySelectionHeaderFlag'", SimpleDraweeView.class);
        target.tvCountrySelectionHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_city_selection_header_text, "field 'tvCountrySelectionHeaderText'", TextViewWithCustomFont.class);
    }

    @Override
    public void unbind() {
        CountryListAdapter.CountryViewHolder target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCitySelectionHeaderFlag = null;
        target.tvCountrySelectionHeaderText = null;
    }
}
