/*
 * Lists city names in a RecyclerView and, when one is tapped, records it as the current location
 * both in ElaApp's static fields and in the default SharedPreferences, then pops the fragment back
 * stack. An empty list still yields one row, a placeholder showing a "no city" message, so
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all branch on whether the
 * list is empty and must stay consistent with each other.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.fragments.services.ServicesHomeFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

/**
 * Adapter to display a list of city search results
 */
public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> cities;
    private Activity activity;

    public CitySearchAdapter(Activity context, ArrayList<String> cities) {
        this.cities = cities;
        this.activity = context;
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives one row per city, e.g. 3 cities give 3 rows; an empty list gives
        // 1 row at position 0, which getItemViewType tags as the placeholder.
        if(cities.size() > 0) {
            return cities.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 88 marks the placeholder row. onCreateViewHolder and onBindViewHolder must test the same
        // value, or the casts to EmptyTextHolder and CityResultHolder throw.
        if(cities.size() == 0) {
            return 88;
        } else {
            // The base implementation returns 0 for every position, so all city rows share one
            // view type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        if(genericHolder != null) {
            if(genericHolder.getItemViewType() == 88) {
                EmptyTextHolder holder = (EmptyTextHolder)genericHolder;
                holder.emptyText.setText(activity.getResources().getString(R.string.no_city_msg));
                holder.emptyText.setVisibility(View.VISIBLE);
            } else {
                final CityResultHolder resultHolder = (CityResultHolder) genericHolder;

                // The position indexes the list directly, which holds because in the non-empty
                // case the row count equals the list size.
                final String city = cities.get(position);

                resultHolder.resultText.setText(city);

                // A new listener is set on every bind, replacing any from an earlier bind of a
                // recycled holder, and it captures the city of this bind.
                resultHolder.resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Persist the selected city
                        SharedPreferences.Editor preferenceEditor =
                                PreferenceManager.getDefaultSharedPreferences(activity).edit();

                        // Coordinates and locality are overwritten with fixed values and the
                        // country is fixed, so a previously stored position does not remain paired
                        // with the newly picked city.
                        ElaApp.latLong = "0,0";
                        ElaApp.locality = "none";
                        ElaApp.city = city;
                        ElaApp.country = "India";

                        // Readers of these preferences must use the same key strings.
                        preferenceEditor.putString("LAT_LONG", ElaApp.latLong);
                        preferenceEditor.putString("LOCALITY", ElaApp.locality);
                        preferenceEditor.putString("CITY", ElaApp.city);
                        preferenceEditor.putString("COUNTRY", ElaApp.country);

                        preferenceEditor.putBoolean("servicesearch", true);
                        // apply writes to disk asynchronously, but the ElaApp fields above are
                        // already set, so code in this process sees the new city at once.
                        preferenceEditor.apply();

                        // Requires the Activity passed to the constructor to be an
                        // AppCompatActivity, otherwise the cast throws ClassCastException.
                        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                        //Pop the back stack
                        fm.popBackStack();
                        ServicesHomeFragment.selectionListener.onIndex(1);
                        AppUtils.hideKeyboard(activity, resultHolder.resultText);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder type inflates the generic empty view; every other type inflates a city
        // result row.
        if(viewType == 88) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyTextHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.city_search_result_view, parent, false);
            return new CityResultHolder(view);
        }
    }
}
