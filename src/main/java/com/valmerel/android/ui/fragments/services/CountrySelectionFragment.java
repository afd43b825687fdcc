/*
 * Loads the countries offered for products and shows each with its name and image in a vertical
 * list with dividers. onViewCreated binds the close button, looks up the progress bar and list,
 * and makes one request when the network is available. The callback parses the reply into the
 * countries field and hands it to showCountries, and the close button pops the fragment off the
 * back stack.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.CountryListAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.CountryListData;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountrySelectionFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private ElaProgressBar progressBar;
    private RecyclerView countryRecyclerView;
    /**
     * Cleared and refilled on every successful reply.
     */
    private ArrayList<CountryListData> countries = new ArrayList<>();


    private RequestCallback callback = new RequestCallback() {

        @Override
        public void onComplete(String url, String data) {
            try {
                switch (url) {
                    case "get_product_countries": {

                        // The progress bar is hidden before parsing, so it is gone even when the
                        // reply cannot be parsed.
                        progressBar.setVisibility(View.GONE);
                        // The JSON object follows the "|*+^+*|" separator; its "countries" array
                        // holds objects with "name" and "image" keys, and a missing key throws
                        // into the catch.
                        String parts[] = data.split("\\|\\*\\+\\^\\+\\*\\|");
                        JSONObject jsonObject = new JSONObject(parts[1]);
                        JSONArray product_country_array = jsonObject.getJSONArray("countries");
                        JSONArray country_array = new JSONArray(product_country_array.toString());
                        countries.clear();
                        for (int i = 0; i < country_array.length(); i++) {
                            JSONObject countries_object = country_array.getJSONObject(i);
                            String country_name = countries_object.getString("name");
                            String country_image = countries_object.getString("image");
                            countries.add(new CountryListData(country_name, country_image));
                        }
                        showCountries(countries);

                        break;
                    }

                    default:
                        break;
                }

            } catch (Exception e) {
                // A parse error only hides the progress bar; the list stays hidden, as
                // fetchCountries left it.
                progressBar.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);

            }
        }

        @Override
        public void onFailure(String url, String data) {
            // A failed request only removes the progress bar and leaves the list hidden.
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Sets a new adapter and layout manager on each call and makes the list visible again after
     * fetchCountries hid it.
     */
    private void showCountries(ArrayList<CountryListData> countries) {
        try {
            CountryListAdapter adapter = new CountryListAdapter(activity, countries);

            countryRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    countryRecyclerView.getContext(),
                    linearLayoutManager.getOrientation());
            countryRecyclerView.addItemDecoration(dividerItemDecoration);
            countryRecyclerView.setLayoutManager(linearLayoutManager);
            countryRecyclerView.setNestedScrollingEnabled(false);
            countryRecyclerView.setAdapter(adapter);
            countryRecyclerView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Requests with an empty JSON object as body and hides the list until the reply is shown.
     */
    private void fetchCountries() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            countryRecyclerView.setVisibility(View.GONE);
            JSONObject param = new JSONObject();
            ConnectivityRequestTask task = new ConnectivityRequestTask(activity, "get_product_countries", param.toString(), callback);
            task.execute();
        } catch (Exception e) {
            Log.e("Ela", "Exception during create json for login in SignInOTP at: " + e.getMessage());
        }
    }

    private void bindViews() {
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        closeButton.setOnClickListener(this);
    }

    /**
     * Pops this fragment from its fragment manager's back stack; the close icon is its only caller
     * here.
     */
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                goBack();
                break;
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_country_selection, container, false);
        setHasOptionsMenu(true);


        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        bindViews();
        progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
        countryRecyclerView = (RecyclerView) view.findViewById(R.id.rv_city_static_view);

        // Without a network only the dialog is shown and no request is made.
        if (AppUtils.isNetworkAvailable(activity)) {
            fetchCountries();
        } else {
            AppUtils.showNetworkDialog(activity);
        }

        //Tracking CountrySelectionFragment
        try {
            // Reports the same "Search Services" screen name and select-content event as the city
            // screen; errors are printed and otherwise ignored.
            ElaApp application = (ElaApp) activity.getApplication();
            Tracker mTracker = application.getTracker();
            mTracker.setScreenName("Search Services");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // Firebase Analytics Library
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Search Services");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

}
