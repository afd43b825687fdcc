/*
 * Shows consult countries as rows of flag image and name in a RecyclerView. Each bind resets the
 * recycled row, fills it from the country at that position, and sets a click listener. That
 * listener hands the country to the static ConsultHome.settings and pops the top fragment off the
 * activity's back stack, returning to the previous screen. The row count follows the size of the
 * countries list, which starts empty.
 */
package com.valmerel.android.adapter.consult;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.models.response.ConsultCountryObject;
import com.valmerel.android.ui.fragments.consult.ConsultHome;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Adapter to display the list of consult countries
 */
public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ConsultCountryObject> countries = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_consult_country, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below assumes every holder here is a CountryViewHolder, which holds because
        // onCreateViewHolder creates only that type.
        if (holder != null) {
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;

            //Reset
            countryViewHolder.reset();

            //Get Current
            final ConsultCountryObject country = countries.get(position);

            //Set Country Data
            countryViewHolder.ivCitySelectionHeaderFlag.setImageURI(Uri.parse(country.getImage()));
            countryViewHolder.tvCountrySelectionHeaderText.setText(country.getCountryName());

            //Set On Click Listener
            countryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // The view's context is cast to AppCompatActivity, so this list must be hosted in
                // one; the selection is delivered before the back stack is popped.
                @Override
                public void onClick(View view) {

                    //Set our country selection
                    ConsultHome.settings.onConsultCountry(country);

                    //Pop the current fragment off the back stack
                    ((AppCompatActivity) view.getContext()).getSupportFragmentManager().popBackStack();
                }
            });



        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * ButterKnife.bind fills its two fields through the generated view binding, which throws if
     * either id is missing from the row layout.
     */
    static class CountryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_city_selection_header_flag)
        SimpleDraweeView ivCitySelectionHeaderFlag;
        @BindView(R.id.tv_city_selection_header_text)
        TextViewWithCustomFont tvCountrySelectionHeaderText;

        CountryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Clears the flag and name so a recycled row keeps nothing from its previous country
         * before new data is set.
         */
        void reset() {
            ivCitySelectionHeaderFlag.setImageURI("");
            tvCountrySelectionHeaderText.setText("");
        }
    }

}
