/*
 * Shows a list of cities grouped by country and lets the user narrow it by typing a search term.
 * When the view is created it requests the full list, and typing three or more characters sends a
 * search request, cancelling the previous search request if it is still loading. Both requests
 * share one callback, which tells a grouped reply (objects with country, flag and cities) from a
 * flat list of city names by the type of the first element, and shows it with a sectioned or a
 * plain adapter. The isLoading flag links the text watcher and the callback. The static views and
 * isSearchCollapsed let openSearch, the back handling and the close icon switch between the plain
 * header and the open search field.
 */
package com.valmerel.android.ui.fragments.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.CitySearchAdapter;
import com.valmerel.android.adapter.CitySelectionAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.CountryData;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CitySelectionFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    /**
     * These views are static so that the static openSearch can reach them; they hold whatever the
     * most recent bindViews found until that view is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static EditText searchEditText;
    @SuppressLint("StaticFieldLeak")
    private static ImageView closeButton;
    @SuppressLint("StaticFieldLeak")
    private static ImageView searchButton;
    /**
     * True while the search field is hidden; being static, it is shared by every instance, which
     * is why onViewCreated resets it to true.
     */
    private static Boolean isSearchCollapsed = true;
    /**
     * Set by the text watcher when a search request starts and cleared by a reply, a failure or a
     * query shorter than three characters; while it is set, a grouped reply neither hides the
     * progress bar nor replaces the list on screen.
     */
    private boolean isLoading;
    private ElaProgressBar progressBar;
    private RecyclerView cityRecyclerView;
    /**
     * Latest search request, kept so the next keystroke or a short query can cancel it; the
     * initial full-list request is not stored here.
     */
    private ConnectivityRequestTask currentTask;

    /**
     * Last grouped list received; closeSearch, the clear icon and short queries redraw from it
     * without a new request.
     */
    private ArrayList<CountryData> countries = new ArrayList<>();
    /**
     * Flat search results, cleared and refilled on every flat or empty reply.
     */
    private ArrayList<String> cities = new ArrayList<>();

    /**
     * Opens the search field from outside the fragment, with the same steps as a tap on the search
     * icon; it relies on views bound by bindViews, since the static fields are null before that
     * and after onDestroyView.
     */
    public static void openSearch(Activity activity) {
        isSearchCollapsed = false;
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        // The synthetic down/up pair is sent 100 ms later, after the field has become visible and
        // focused, and taps it at (0,0) so it reacts as if touched; the null check skips this if
        // the view was destroyed in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchEditText == null) {
                    return;
                }
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                int metaState = 0;

                MotionEvent motionEventOne = MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_DOWN, 0.0f, 0.0f, metaState);

                MotionEvent motionEventTwo = MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_UP, 0.0f, 0.0f, metaState);
                searchEditText.dispatchTouchEvent(motionEventOne);
                searchEditText.dispatchTouchEvent(motionEventTwo);
            }
        }, 100);
        searchButton.setVisibility(View.GONE);
        closeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
    }

    /**
     * Sends the term as the "str" field of the request body; unlike fetchAllCities it hides the
     * list until a reply or a failure shows it again.
     */
    private void fetchCities(String cityName) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            cityRecyclerView.setVisibility(View.GONE);
            JSONObject param = new JSONObject();
            param.put("str", cityName);
            currentTask = new ConnectivityRequestTask(activity, "get_city_list", param.toString(), callback);
            currentTask.execute();
        } catch (Exception e) {
            Log.e("Ela", "Exception during create json for login in SignInOTP at: " + e.getMessage());
        }
    }

    private RequestCallback callback = new RequestCallback() {

        @Override
        public void onComplete(String url, String data) {
            try {
                switch (url) {
                    case "get_city_list": {
                        // The payload follows the "|*+^+*|" separator, so s[1] is the JSON array
                        // text; a reply without the separator throws here and falls into the
                        // catch, which hides the progress bar and shows the list.
                        String s[] = data.split("\\|\\*\\+\\^\\+\\*\\|");
                        JSONArray list = new JSONArray(s[1]);
                        // A grouped reply that arrives while a search is running only refreshes
                        // the stored countries and leaves the search state alone.
                        boolean grouped = list.length() > 0 && new JSONTokener(list.get(0).toString()).nextValue() instanceof JSONObject;
                        // Example: a flat reply or an empty array always ends loading; a grouped
                        // reply ends it only when no search is running.
                        if (!grouped || !isLoading) {
                            progressBar.setVisibility(View.GONE);
                            isLoading = false;
                        }

                        if (list.length() > 0) {
                            // Only the first element decides the format of the whole array, by
                            // whether its text parses to an object.
                            Object json = new JSONTokener(list.get(0).toString()).nextValue();
                            if (json instanceof JSONObject) {
                                // Each grouped entry needs "country", "flag" and a "cities" array;
                                // a missing key throws and reaches the catch.
                                countries = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject obj1 = list.getJSONObject(i);
                                    String country = obj1.getString("country");
                                    String flag = obj1.getString("flag");
                                    JSONArray cityN = obj1.getJSONArray("cities");
                                    List<String> cl = new ArrayList<>();
                                    for (int j = 0; j < cityN.length(); j++) {
                                        String city = cityN.getString(j);
                                        cl.add(city);
                                    }
                                    countries.add(new CountryData(country, flag, cl));
                                }

                                // During a search the new groups are stored for later redraws, but
                                // the search results on screen stay in place.
                                if (!isLoading) {
                                    showCountries(countries);
                                }

                            } else {
                                // A flat reply is treated as search results and replaces the
                                // previous ones.
                                cities.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    cities.add(list.getString(i));
                                }
                                showCities(cities);
                            }
                        } else {
                            // An empty array shows an empty result list, not the countries.
                            cities.clear();
                            showCities(cities);
                        }

                        break;
                    }

                    default:
                        break;
                }

            } catch (Exception e) {
                // Any parse error ends loading and shows whatever adapter the list already has.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                cityRecyclerView.setVisibility(View.VISIBLE);
                ThrowableExtension.printStackTrace(e);

            }
        }

        @Override
        public void onFailure(String url, String data) {
            // A failed request keeps the current adapter and only ends loading, shows the list and
            // hides the progress bar.
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            cityRecyclerView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Builds one section per country, in list order, from its name, flag and city list, and
     * replaces the adapter and layout manager on each call.
     */
    private void showCountries(ArrayList<CountryData> countries) {
        try {
            SectionedRecyclerViewAdapter s_adapter = new SectionedRecyclerViewAdapter();
            for (int i = 0; i < countries.size(); i++) {
                CitySelectionAdapter adapter = new CitySelectionAdapter(activity, countries.get(i).getText(), countries.get(i).getFlag(), countries.get(i).getCityList());
                s_adapter.addSection(adapter);
            }

            cityRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            cityRecyclerView.setLayoutManager(linearLayoutManager);
            cityRecyclerView.setNestedScrollingEnabled(false);
            cityRecyclerView.setAdapter(s_adapter);
            cityRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows matching city names as one plain list; an empty list gives an empty view.
     */
    private void showCities(ArrayList<String> cities) {
        try {
            CitySearchAdapter adapter = new CitySearchAdapter(activity, cities);

            cityRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            cityRecyclerView.setLayoutManager(linearLayoutManager);
            cityRecyclerView.setNestedScrollingEnabled(false);
            cityRecyclerView.setAdapter(adapter);
            cityRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Requests the full grouped list with an empty JSON object as body; the list stays visible
     * under the progress bar, and since the task is not kept in currentTask, search keystrokes
     * never cancel it.
     */
    private void fetchAllCities() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            cityRecyclerView.setVisibility(View.VISIBLE);
            JSONObject param = new JSONObject();
            ConnectivityRequestTask task = new ConnectivityRequestTask(activity, "get_city_list", param.toString(), callback);
            task.execute();
        } catch (Exception e) {
            Log.e("Ela", "Exception during create json for login in SignInOTP at: " + e.getMessage());
        }
    }

    /**
     * Fills the static view fields from this fragment's layout; it has to run before openSearch,
     * closeSearch or the listeners set in onViewCreated touch them.
     */
    private void bindViews() {

        searchEditText = (EditText) rootView.findViewById(R.id.et_search_view);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);

        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);


    }

    /**
     * Clearing the text also runs the text watcher's short-query branch, which cancels a pending
     * search; the rest hides the field, brings back the search icon, turns the back arrow into a
     * cross and hides the keyboard.
     */
    private void closeSearch() {
        isSearchCollapsed = true;
        searchEditText.setText("");
        searchEditText.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        showCountries(countries);
        closeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_cross_white));
        AppUtils.hideKeyboard(activity, searchEditText);
    }


    /**
     * The first back press closes an open search; with the search closed it pops this fragment off
     * the back stack.
     */
    public void handleBack() {

        if (isSearchCollapsed) {
            getFragmentManager().popBackStack();
        } else {
            closeSearch();
        }
        AppUtils.hideKeyboard(activity, searchEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With the search open this icon shows a back arrow and closes the search; otherwise
            // it leaves the screen through handleBack.
            case R.id.iv_close: {
                if (isSearchCollapsed) {
                    handleBack();
                } else {
                    closeSearch();
                }
                AppUtils.hideKeyboard(activity, searchEditText);
                break;
            }
            // Same steps as openSearch, using this fragment's own resources.
            case R.id.iv_search: {
                isSearchCollapsed = false;
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchEditText == null) {
                            return;
                        }
                        long downTime = SystemClock.uptimeMillis();
                        long eventTime = SystemClock.uptimeMillis();
                        int xPos = 0;
                        int yPos = 0;
                        int metaState = 0;

                        MotionEvent motionEventOne = MotionEvent.obtain(downTime, eventTime,
                                MotionEvent.ACTION_DOWN, xPos, yPos, metaState);

                        MotionEvent motionEventTwo = MotionEvent.obtain(downTime, eventTime,
                                MotionEvent.ACTION_UP, xPos, yPos, metaState);
                        searchEditText.dispatchTouchEvent(motionEventOne);
                        searchEditText.dispatchTouchEvent(motionEventTwo);
                    }
                }, 100);

                searchButton.setVisibility(View.GONE);
                closeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
                break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_city_selection, container, false);
        setHasOptionsMenu(true);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static views are cleared only if they still come from this view, so a newer instance
        // that has already bound its own views keeps them.
        if (rootView != null && searchEditText == rootView.findViewById(R.id.et_search_view)) {
            searchEditText = null;
            closeButton = null;
            searchButton = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        bindViews();
        // Reset here because the static flag may still hold the state an earlier instance left
        // behind.
        isSearchCollapsed = true;
        progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
        cityRecyclerView = (RecyclerView) view.findViewById(R.id.rv_city_static_view);

        // Without a network only the dialog is shown and no request is made, so the list stays
        // empty.
        if (AppUtils.isNetworkAvailable(activity)) {
            fetchAllCities();
        } else {
            AppUtils.showNetworkDialog(activity);
        }

        //Tracking CitySelectionFragment
        try {
            // Logs a screen view named "Search Services" to the application's tracker and a
            // select-content event to Firebase Analytics; errors are only printed, so they never
            // stop the screen from loading.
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


        searchEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Only checked on ACTION_UP with text present, because the right-hand drawable
                // (index 2) is set only then. Example: a field 600 px wide with a 48 px icon
                // clears on taps at x of 552 or more, and returning true consumes the tap.
                if (searchEditText.getText().length() > 0) {
                    // Tap on the right-hand clear icon empties the search
                    if (event.getX() >= (searchEditText.getWidth() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                        searchEditText.setText("");
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                        showCountries(countries);
                        return true;
                    }
                }
            }
            return false;
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The right-hand clear icon is shown only while there is text, which the touch
                // listener depends on.
                if (s.length() > 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, R.drawable.ic_action_textbox_cross, 0);
                } else if (s.length() == 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                }


                // Searches start at three characters. Example: typing "Par" sends a request for
                // "Par"; deleting back to "Pa" cancels it and shows the countries again.
                if (s.length() > 2) {

                    if (!isLoading) {
                        isLoading = true;
                        if (AppUtils.isNetworkAvailable(activity)) {
                            fetchCities(searchEditText.getText().toString());
                        } else {
                            AppUtils.showNetworkDialog(activity);
                        }
                    } else {

                        // A keystroke during a pending search cancels that request, so the request
                        // for the latest term replaces it.
                        if (currentTask != null) {
                            currentTask.cancel(true);
                        }
                        isLoading = true;
                        if (AppUtils.isNetworkAvailable(activity)) {
                            fetchCities(searchEditText.getText().toString());
                        } else {
                            AppUtils.showNetworkDialog(activity);
                        }
                    }

                } else {
                    if (isLoading) {
                        if (currentTask != null) {
                            currentTask.cancel(true);
                        }
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                    }
                    showCountries(countries);
                }


            }
        });

        // While the field has focus the window asks for the soft keyboard to stay visible.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

    }

}
