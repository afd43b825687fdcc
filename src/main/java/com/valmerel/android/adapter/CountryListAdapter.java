/*
 * Shows the selectable countries and records a tapped country as the user's choice. Each row's
 * click stores the country's name and flag image in static fields on ElaApp and in the default
 * shared preferences, then pops the current back-stack entry. It then branches on the stored
 * country: India pushes CitySelectionFragment and reports index 1 to ServicesHomeFragment's static
 * listener, and any other country reports index 2.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.CountryListData;
import com.valmerel.android.ui.fragments.services.CitySelectionFragment;
import com.valmerel.android.ui.fragments.services.ServicesHomeFragment;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CountryListData> countries;
    /**
     * The Activity passed in, later cast to AppCompatActivity for its support fragment manager;
     * any other Activity type fails with ClassCastException on click.
     */
    private Context context;


    public CountryListAdapter(Activity activity, ArrayList<CountryListData> countries) {
        this.context = activity;
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row, so an empty list shows nothing.
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            final ViewHolder holdView = (ViewHolder) holder;
            final CountryListData country = countries.get(position);
            // The image string is parsed as a URI for the flag view, and the same string is what
            // gets saved as the flag on click.
            holdView.ivCitySelectionHeaderFlag.setImageURI(Uri.parse(country.getImage()));
            holdView.tvCitySelectionHeaderText.setText(country.getName());
            holdView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The static fields give in-process readers the choice at once, while apply()
                    // updates the in-memory preferences immediately and writes to disk in the
                    // background.
                    ElaApp.country = country.getName();
                    ElaApp.countryFlag = country.getImage();
                    editor.putString("COUNTRY_FLAG", ElaApp.countryFlag);
                    editor.putString("COUNTRY", ElaApp.country);
                    editor.apply();

                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    // popBackStack is queued rather than run at once; the city-selection add below
                    // is queued after it, so the pop is carried out first.
                    fragmentManager.popBackStack();

                    // India additionally asks for a city before showing services
                    if (ElaApp.getCountry(context).equalsIgnoreCase("INDIA")) {

                        FragmentTransaction transaction;
                        CitySelectionFragment fragment;

                        fragment = new CitySelectionFragment();

                        transaction = fragmentManager.beginTransaction();
                        transaction.addToBackStack(null);
                        // The fade animations play both when the city screen enters and when Back
                        // pops it.
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.content, fragment);
                        transaction.commit();

                        // selectionListener is static and must be set before any row is tapped, or
                        // this throws NullPointerException.
                        ServicesHomeFragment.selectionListener.onIndex(1);

                    } else {
                        ServicesHomeFragment.selectionListener.onIndex(2);
                    }


                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_select_country, parent, false);

        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_city_selection_header_flag)
        SimpleDraweeView ivCitySelectionHeaderFlag;
        @BindView(R.id.tv_city_selection_header_text)
        TextViewWithCustomFont tvCitySelectionHeaderText;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
