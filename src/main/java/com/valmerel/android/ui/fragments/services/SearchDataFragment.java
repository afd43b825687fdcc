/*
 * Shows paged service search results for a city and a service type. onViewCreated reads the search
 * text, city, type, title and country from the arguments, builds the views, and then calls search,
 * which resets paging and sends page 1. The adapter receives the results list, pageBuilder and
 * loadMoreListener, and loadMoreListener sends the same request for later pages. searchCallback
 * handles every response: it parses each page into SearchResult rows, appends them to results and
 * records the loaded page in pageBuilder. The loading flag and page counter are shared by search,
 * loadMoreListener and both callback methods.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.SearchResultsAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.callback.ViewClickListener;
import com.valmerel.android.network2.ProgressBarRequestTask;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
Fragment listing service search results, filtered by city.
 */
public class SearchDataFragment extends Fragment implements View.OnClickListener, ViewClickListener {

    /**
     * Set in onViewCreated and used by every request, dialog and fragment transaction, so none of
     * them can run before that.
     */
    private Activity activity;
    private View rootView;
    /**
     * Built only by search and reused by loadMoreListener, which changes just the "page" key, so
     * later pages keep the same city, str and type.
     */
    private JSONObject requestJson;
    /**
     * The main bar covers the first load; the bottom bar is the one passed to each
     * ProgressBarRequestTask.
     */
    private ElaProgressBar mainProgressBar, bottomProgressBar;
    private SearchResultsAdapter adapter;

    private RecyclerView resultsList;
    /**
     * The same list instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<SearchResult> results = new ArrayList<>();
    private String searchText, latLong, city, type, title, country;
    private FloatingActionButton filterButton;
    private RelativeLayout progressLayout;

    /**
     * True from sending a request until its success or failure; it stops load-more from sending
     * overlapping requests.
     */
    private boolean loading;
    /**
     * Shared by reference with the adapter and only edited in place with replace, so the adapter
     * sees each update without being given a new object.
     */
    private StringBuilder pageBuilder;
    /**
     * Number of the page last requested; search sets it to 1.
     */
    private int page = 1;

    /**
     * Passed to the adapter, which decides when to call it; it does nothing while a request is
     * still in flight.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    if (!loading) {
                        loading = true;
                        // Increments before sending, so the first load-more after the initial
                        // search asks for page 2. onFailure steps it back, so a failed page is
                        // asked again.
                        requestJson.put("page", ++page);

                        // Sends the stored payload with the new page value and also gives the page
                        // number to the task.
                        new ProgressBarRequestTask(activity, bottomProgressBar, "search_services",
                                requestJson.toString(), page, searchCallback).execute();
                    }
                } catch (Exception e) {
                    // Errors while building or sending the request are only logged.
                    Log.e("Kestro", "Exception during create json in ArticleActivity at: " + e.getMessage());
                }

            } else {
                AppUtils.showNetworkDialog(activity);
            }
        }
    };


    /**
     * Used by the first search and by every load-more request, so each response is appended to the
     * existing rows.
     */
    RequestCallback searchCallback = new RequestCallback() {
        @Override
        public void onComplete(String requestType, String response) {
            try {

                // Responses that arrive after the fragment stops being visible are dropped without
                // touching any views.
                if (isVisible()) {
                    // The response is a prefix and a JSON array joined by a fixed separator, and
                    // the array is the second piece. If the separator is missing, list[1] throws
                    // and the catch below hides the progress views.
                    String[] list = response.split("\\|\\*\\+\\^\\+\\*\\|");
                    JSONArray jsonArray = new JSONArray(list[1]);

                    if (jsonArray.length() != 0) {
                        if (jsonArray.length() > 0) {
                            // Writes the page just loaded. For example, after the load-more that
                            // sent page 2, it holds "2".
                            pageBuilder.replace(0, pageBuilder.length(), String.valueOf(page));

                        } else {
                            pageBuilder.replace(0, pageBuilder.length(), "0");
                        }

                        String result = response.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                        // Gson is given an object, so the array is wrapped under the key dataList
                        // to match SearchResultList. For example, [{...}] becomes
                        // {dataList:[{...}]}.
                        String jsonString = "{dataList:" + result + "}";
                        SearchResultList resultList = new Gson().fromJson(jsonString, SearchResultList.class);
                        // Rows are appended, so pages build up until search clears the list.
                        results.addAll(resultList.getResults());

                        adapter.notifyDataSetChanged();
                        // The flag is cleared here and on failure. An empty page leaves it true,
                        // so no further pages are requested.
                        loading = false;
                        mainProgressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        bottomProgressBar.setVisibility(View.GONE);


                    } else {
                        // For an empty page, only the main progress views are hidden. The rows and
                        // pageBuilder are left unchanged.
                        mainProgressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                mainProgressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String requestType, String response) {
            // Resets the flag and takes back the increment. After a failed first search, page
            // drops from 1 to 0, so the next load-more asks for page 1 again.
            loading = false;
            page--;
            // The counters are reset even when the fragment is hidden; only the view updates need
            // visibility.
            if (isVisible()) {
                mainProgressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_search_data, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. activity must be set before setupToolbar casts it, bindViews must run
        // before setupRecycler and search use the views, and pageBuilder must exist before the
        // adapter is built with it.
        activity = getActivity();
        // With no arguments, searchText and type stay null. search then throws on trim, logs the
        // error and sends nothing.
        if (getArguments() != null) {
            searchText = getArguments().getString("search_text");
            latLong = getArguments().getString("latlong");
            city = getArguments().getString("city");
            type = getArguments().getString("type");
            title = getArguments().getString("mTitle");
            country = getArguments().getString("country");
            TextView selectLoc = (TextView) view.findViewById(R.id.tv_select_loc);
            selectLoc.setText(city);
        }
        setupToolbar(title);

        bindViews();
        pageBuilder = new StringBuilder("1");
        setupRecycler();

        if (AppUtils.isNetworkAvailable(activity)) {
            search(searchText);
        } else {
            AppUtils.showNetworkDialog(activity);
        }

    }

    /**
     * Connects the adapter to the shared results, pageBuilder and loadMoreListener, with this
     * fragment as the row click handler.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setHasFixedSize(true);

        adapter = new SearchResultsAdapter(results, this, pageBuilder, loadMoreListener);
        resultsList.setAdapter(adapter);
        resultsList.setVisibility(View.VISIBLE);

        resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy < 0) {
                    filterButton.isShown();
                }
            }
        });


    }

    /**
     * Looks up all views from rootView. The filter button starts hidden, and taps on the location
     * row go to onClick.
     */
    private void bindViews() {
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress_main_view);
        resultsList = (RecyclerView) rootView.findViewById(R.id.item_lv);
        filterButton = (FloatingActionButton) rootView.findViewById(R.id.btn_fab_filter);
        mainProgressBar = (ElaProgressBar) rootView.findViewById(R.id.main_progress_bar);
        bottomProgressBar = (ElaProgressBar) rootView.findViewById(R.id.btm_progress_bar);
        filterButton.hide();

        rootView.findViewById(R.id.btn_fab_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
        linearLayout.setOnClickListener(this);

    }

    /**
     * Requires the host to be an AppCompatActivity. The toolbar becomes its action bar, and the up
     * arrow pops this fragment's back stack entry.
     */
    private void setupToolbar(String title) {

        Toolbar mActionBarToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(mActionBarToolbar);

        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Called by the adapter with the tapped row view. The row's adapter position selects the
     * SearchResult whose mode, id and latlong go to ServiceDetailsFragment.
     */
    @Override
    public void onViewClick(final View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int position = resultsList.getChildAdapterPosition(view);
                Fragment fragment = new ServiceDetailsFragment();
                FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("mode", results.get(position).getMode());
                bundle.putString("id", results.get(position).getId());
                bundle.putString("latlong", results.get(position).getLatLong());
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(
                        android.R.anim.fade_in,    // enter
                        android.R.anim.fade_out,   // exit
                        android.R.anim.fade_in,    // popEnter
                        android.R.anim.fade_out);  // popExit
                // add, not replace, keeps this fragment and its loaded pages underneath, so back
                // returns to the same list.
                transaction.add(R.id.content, fragment);
                transaction.commit();
            }
        });
    }

    /**
     * Resets all paging state and sends page 1. Old rows are cleared before the request, so they
     * disappear even if it fails.
     */
    public void search(final String searchText) {

        try {
            loading = true;
            mainProgressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            pageBuilder.replace(0, pageBuilder.length(), "1");
            page = 1;
            results.clear();
            adapter.notifyDataSetChanged();
            requestJson = new JSONObject();

            // When ElaApp's country is "India" (any case), the trimmed city argument is sent, or
            // an empty string if it is null or empty. For any other country, the country argument
            // is sent under the key city. Without arguments, no city key is sent.
            if (getArguments() != null) {
                if (ElaApp.getCountry(activity).equalsIgnoreCase("India")) {
                    if (city == null || city.equalsIgnoreCase("")) {
                        requestJson.put("city", "");
                    } else {
                        requestJson.put("city", city.trim());
                    }
                } else {
                    requestJson.put("city", country.trim());
                }


            }
            // Every request built here carries latlong "0,0".
            requestJson.put("latlong", "0,0");
            requestJson.put("str", searchText.trim());
            requestJson.put("type", type.trim());
            new ProgressBarRequestTask(activity, bottomProgressBar, "search_services",
                    requestJson.toString(), page, searchCallback).execute(new Void[0]);

        } catch (Exception e) {
            Log.e("Kestro", "Exception during create json to get post detail at: " + e.getMessage());
        }
    }

    /**
     * Handles request code 1 with RESULT_OK by reading the city and latlong stored in ElaApp and
     * showing the city. It does not start a new search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                TextView selectLoc = (TextView) rootView.findViewById(R.id.tv_select_loc);
                latLong = ElaApp.getLatLong(activity);
                if (!ElaApp.getCity(activity).equals("")) {
                    selectLoc.setVisibility(View.VISIBLE);
                }
                selectLoc.setText(ElaApp.getCity(activity));
            }
        }
    }

    /**
     * The location row uses replace, so this fragment's view is destroyed. On back, onViewCreated
     * runs again and the search is repeated from the arguments.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_location:
                Fragment fragment = new CitySelectionFragment();
                FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        android.R.anim.fade_in,    // enter
                        android.R.anim.fade_out,   // exit
                        android.R.anim.fade_in,    // popEnter
                        android.R.anim.fade_out);  // popExit
                transaction.addToBackStack(null);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
        }
    }

    /**
     * Gson target for the wrapped response array.
     */
    public class SearchResultList {
        @SerializedName("dataList")
        ArrayList<SearchResult> results;

        ArrayList<SearchResult> getResults() {
            return results;
        }
    }

    /**
     * One result row filled by Gson. The location field is read from the JSON key "localtion", and
     * any key missing from the response leaves its field null.
     */
    public class SearchResult {
        @SerializedName("clinic_name")
        private String clinicName;
        @SerializedName("localtion")
        private String location;
        @SerializedName("id")
        private String id;
        @SerializedName("text")
        private String text;
        @SerializedName("consultation_fee")
        private String consultationFee;
        @SerializedName("photo")
        private String photo;
        @SerializedName("mode")
        private String mode;
        @SerializedName("rating")
        private String rating;
        @SerializedName("latlong")
        private String latLong;


        public String getClinicName() {
            return clinicName;
        }

        public String getLocation() {
            return location;
        }

        public String getId() {
            return id;
        }

        public String getConsultationFee() {
            return consultationFee;
        }

        public String getText() {
            return text;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMode() {
            return mode;
        }

        public String getLatLong() {
            return latLong;
        }

        public String getRating() {
            return rating;
        }
    }

}
