/*
 * Supplies one section of a sectioned RecyclerView: a header with a title and a flag image,
 * followed by one row per city name. The section library asks getContentItemsTotal for the row
 * count, creates holders through the two factory methods and then calls the bind methods, which
 * restyle each reused holder. Tapping an ordinary city stores it in ElaApp's static location
 * fields and in the default SharedPreferences, tells ServicesHomeFragment's listener index 1, and
 * pops the back stack. Tapping the "More Cities" row opens search instead.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.fragments.services.CitySelectionFragment;
import com.valmerel.android.ui.fragments.services.ServicesHomeFragment;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class CitySelectionAdapter extends StatelessSection {

    private List<String> cities;
    private String headerTitle;
    private Activity activity;
    private String headerImageUrl;

    public CitySelectionAdapter(Activity activity, String headerTitle, String headerImageUrl, List<String> cities) {
        // The first layout is the header and the second is each row; the library inflates them and
        // passes the views to getHeaderViewHolder and getItemViewHolder.
        super(R.layout.city_selection_header_view, R.layout.city_selection_list_view);
        this.cities = cities;
        this.headerTitle = headerTitle;
        this.activity = activity;
        this.headerImageUrl = headerImageUrl;
    }

    @Override
    public int getContentItemsTotal() {
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CityItemHolder(view, activity);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Header holders are reused, so the flag is cleared before the new title and image URI are
        // applied.
        CityHeaderHolder headerHolder = (CityHeaderHolder) holder;
        headerHolder.clearFlag();
        headerHolder.titleView.setText(headerTitle);
        headerHolder.flagView.setImageURI(Uri.parse(headerImageUrl));

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityItemHolder itemHolder = (CityItemHolder) holder;
        // The holder is reset first because the steps below only change styling for special rows
        // and never restore it.
        itemHolder.applyDefaultStyle();
        final String city = cities.get(position);
        itemHolder.nameView.setText(city);
        // The "More Cities" entry is matched without regard to case and shown smaller and in pink.
        if (city.equalsIgnoreCase("More Cities")) {
            itemHolder.nameView.setTextSize(13);
            itemHolder.nameView.setTextColor(activity.getResources().getColor(R.color.pink));
        }
        // getContentItemsTotal() returns cities.size(), so this is the last city; its divider is hidden.
        if (position == getContentItemsTotal() - 1) {
            itemHolder.divider.setVisibility(View.GONE);
        }
        itemHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(city.equalsIgnoreCase("More Cities")){
                    CitySelectionFragment.openSearch(activity);
                } else {
                    // The city is read again by position when tapped, while the "More Cities"
                    // check uses the value captured at bind time.
                    String cityNow = cities.get(position);
                    SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    // Coordinates and locality are overwritten with fixed values so no earlier
                    // precise location stays paired with the new city, and the country is always
                    // set to India.
                    ElaApp.latLong = "0,0";
                    ElaApp.locality = "none";
                    ElaApp.city = cityNow;
                    ElaApp.country = "India";
                    // apply() writes in the background, so code that runs right away reads the
                    // static ElaApp fields that were set just above.
                    prefEdit.putString("LAT_LONG", ElaApp.latLong);
                    prefEdit.putString("LOCALITY", ElaApp.locality);
                    prefEdit.putString("COUNTRY", ElaApp.country);
                    prefEdit.putString("CITY", ElaApp.city);
                    prefEdit.putBoolean("servicesearch", true);
                    prefEdit.apply();
                    // The static selectionListener must already be set; the back-stack pop
                    // requires the activity to be an AppCompatActivity.
                    ServicesHomeFragment.selectionListener.onIndex(1);
                    ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CityHeaderHolder(view, activity);
    }
}
