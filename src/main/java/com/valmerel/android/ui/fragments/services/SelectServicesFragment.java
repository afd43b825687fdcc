/*
 * Offers search suggestions as the user types in a service search box. Once the input has three or
 * more characters, it shows two fixed entries (search in doctors, search in clinics) and sends a
 * request for server suggestions. The callback then appends the server rows and a final "all
 * results" entry. Text shorter than three characters clears the list. Tapping an entry opens
 * SearchDataFragment with the matching type, or ServiceDetailsFragment for a server row. The
 * loading, showingAll and searchTask fields tie the pending request to later typing.
 */
package com.valmerel.android.ui.fragments.services;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valmerel.android.R;
import com.valmerel.android.adapter.SelectServicesAdapter;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.callback.ViewListener;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.utilities.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

/*
Fragment suggesting service searches for the typed text.
 */
public class SelectServicesFragment extends Fragment implements ViewListener {

    private ProgressBar loader;
    private EditText searchInput;
    private RecyclerView resultsList;
    private LinearLayoutManager layoutManager;
    private ArrayList<Suggestion> results = new ArrayList<>();
    /**
     * The list given to the adapter, changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<Suggestion> suggestions = new ArrayList<>();
    /**
     * The empty defaults keep trim working when no arguments are supplied.
     */
    private String latLong = "", searchText = "", city = "";

    private View rootView;
    private Activity activity;
    /**
     * loading is true between sending a request and its callback. showingAll is true while the
     * text has at least three characters, and it decides whether a response may add rows.
     */
    private boolean loading, showingAll;
    /**
     * The latest request, kept so the next qualifying edit can cancel it.
     */
    private ConnectivityRequestTask searchTask;
    private SelectServicesAdapter adapter;
    private SuggestionList suggestionList;

    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onComplete(String requestType, String response) {
            try {
                if (isVisible()) {
                    loader.setVisibility(View.GONE);
                    loading = false;
                    // Takes the JSON array after the fixed separator and wraps it under the key
                    // datas so Gson fills SuggestionList.
                    String result = response.split("\\|\\*\\+\\^\\+\\*\\|")[1];
                    String jsonString = "{datas:" + result + "}";
                    suggestionList = new Gson().fromJson(jsonString, SuggestionList.class);
                    ArrayList<Suggestion> serverSuggestions = suggestionList.getSuggestions();
                    // Server rows follow the two fixed entries, and the all-results entry goes
                    // last. For example, "fever" gives the Doctor entry, the Clinic entry, the
                    // server rows, and then the resource text followed by "fever" in quotes.
                    if (showingAll) {
                        suggestions.addAll(serverSuggestions);
                    }

                    Suggestion allResultsSuggestion = new Suggestion();
                    // Uses the current searchText, which may differ from the text that was sent if
                    // typing continued. The id all_results is what onViewTap checks for.
                    allResultsSuggestion.setText(activity.getResources().getString(R.string.show_result_msg) + quote(searchText));
                    allResultsSuggestion.setId("all_results");

                    // If the text dropped below three characters while waiting, neither the server
                    // rows nor the entry are added and the list is not refreshed.
                    if (showingAll) {
                        suggestions.add(allResultsSuggestion);
                        adapter.notifyDataSetChanged();
                    }
                }

            } catch (JsonParseException e) {
                // Only Gson parse errors are caught and logged here.
                Log.e("Kestro", "Exception in parsing json response: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(String requestType, String response) {
            // Clears the flag and hides the loader; the fixed entries stay shown.
            loading = false;
            loader.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_services, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before setupRecycler because the recycler view is looked up there.
        activity = getActivity();
        bindViews();
        setupRecycler();
        if (getArguments() != null) {
            latLong = getArguments().getString("latLong");
            city = getArguments().getString("city");
            searchText = getArguments().getString("search_String");
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = searchInput.getText().toString();

                // The cross icon is present only while there is text. The touch listener below
                // depends on that right-hand drawable.
                if (searchText.length() > 0) {
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey,
                            0, R.drawable.ic_action_textbox_cross, 0);
                } else if (searchText.length() == 0) {
                    searchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey,
                            0, 0, 0);
                }

                // Example: "fev" (three characters) shows entries and sends a request, while "fe"
                // clears the list. Any pending task is cancelled before the new one starts.
                if (searchText.length() > 2) {
                    if (loading) {
                        searchTask.cancel(true);
                    }
                    loading = true;
                    showingAll = true;
                    showSuggestions(searchText);
                    loader.setVisibility(View.VISIBLE);
                } else if (searchText.length() < 3) {
                    // Turning this off also makes a late response leave the list alone.
                    showingAll = false;
                    clearSuggestions();

                }
            }
        });

        /* implement on touch listener on cancel icon of textbox */

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The length check ensures the right-hand drawable exists before its bounds are
                // read.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (searchInput.getText().length() > 0) {
                        // Example: with a width of 1000 and a 48-wide icon, touches at x 952 or
                        // more count as hitting the cross.
                        if (event.getX() >= (searchInput.getWidth() - searchInput
                                .getCompoundDrawables()[2].getBounds().width())) {

                            // Clearing the text triggers afterTextChanged, which empties the list.
                            // Returning true consumes the touch so the field ignores it.
                            searchInput.setText("");
                            searchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey,
                                    0, 0, 0);
                            loader.setVisibility(View.GONE);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Touching the list hides the keyboard. Returning false lets the list still scroll and handle
     * taps.
     */
    private void setupRecycler() {
        resultsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        resultsList.setLayoutManager(layoutManager);

        adapter = new SelectServicesAdapter(activity, this, suggestions);
        resultsList.setAdapter(adapter);

        resultsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(activity, resultsList);
                return false;
            }
        });
    }

    /**
     * The back button pops this fragment and hides the keyboard.
     */
    private void bindViews() {
        loader = (ProgressBar) rootView.findViewById(R.id.pb_service_loader);
        resultsList = (RecyclerView) rootView.findViewById(R.id.lv_services);
        searchInput = (EditText) rootView.findViewById(R.id.et_servi);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                AppUtils.hideKeyboard(activity, searchInput);

            }
        });
    }

    /**
     * Example: fever becomes "fever" with double quotes around it.
     */
    public String quote(String word) {
        return "\"" + word + "\"";
    }

    public void clearSuggestions() {
        suggestions.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter with the tapped row. The entry's id decides the target fragment and
     * its arguments, and the search text is sent trimmed.
     */
    @Override
    public void onViewTap(View view) {
        AppUtils.hideKeyboard(activity, searchInput);
        Fragment fragment = new SearchDataFragment();
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        bundle.putString("latlong", latLong.trim());
        bundle.putString("city", city.trim());
        bundle.putString("search_text", searchInput.getText().toString().trim());
        Suggestion s = suggestions.get(resultsList.getChildAdapterPosition(view));
          /*assign specific service type */
        if (s.getId().equals("doctor")) {
            bundle.putString("type", "doctors");
            bundle.putString("mTitle", "Doctors");
        } else if (s.getId().equals("clinic")) {
            bundle.putString("type", "clinics");
            bundle.putString("mTitle", "Clinics");
        } else if (s.getId().equals("all_results")) {
            bundle.putString("type", "all");
            bundle.putString("mTitle", "All Results");
        } else {
            // A server row opens its details directly, passing the mode under both "modeType" and
            // "mode" and the latLong untrimmed.
            fragment = new ServiceDetailsFragment();
            bundle.putString("id", s.getId());
            bundle.putString("modeType", s.getMode());
            bundle.putString("latlong", latLong);
            bundle.putString("mode", s.getMode());
        }
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(
                android.R.anim.fade_in,    // enter
                android.R.anim.fade_out,   // exit
                android.R.anim.fade_in,    // popEnter
                android.R.anim.fade_out);  // popExit
        // add keeps this fragment underneath, so back returns to the typed text and the current
        // suggestions.
        transaction.add(R.id.content, fragment);
        transaction.commit();
        AppUtils.hideKeyboard(activity, searchInput);
    }

    /**
     * latlong and city are sent only when arguments exist, str is sent as typed and type is left
     * empty. searchTask is assigned before execute so the next edit can cancel this request.
     */
    public void fetchSearch(String searchText) {
        try {
            JSONObject requestJson = new JSONObject();
            if (getArguments() != null) {
                requestJson.put("latlong", latLong.trim());
                requestJson.put("city", city.trim());
            }

            requestJson.put("str", searchText);
            requestJson.put("type", "");
            searchTask = new ConnectivityRequestTask(activity,
                    "search_services", requestJson.toString(), callback);
            searchTask.execute();
        } catch (Exception e) {
            Log.e("Kestro", "Exception during create json to get post detail at: " + e.getMessage());
        }
    }

    /**
     * Clears the list, shows the two fixed entries at once, and then fetches. Example: "fever"
     * gives Search "fever" in Doctor and Search "fever" in Clinic.
     */
    public void showSuggestions(String searchText) {
        clearSuggestions();
        Suggestion doctorSuggestion = new Suggestion();
        Suggestion clinicSuggestion = new Suggestion();

        String suggestionText;
        suggestionText = "Search " + quote(searchText) + " in Doctor";
        doctorSuggestion.setText(suggestionText);
        suggestionText = "Search " + quote(searchText) + " in Clinic";
        clinicSuggestion.setText(suggestionText);
        doctorSuggestion.setId("doctor");
        clinicSuggestion.setId("clinic");
        suggestions.add(doctorSuggestion);
        suggestions.add(clinicSuggestion);
        adapter.notifyDataSetChanged();
        fetchSearch(searchText);
    }

    /**
     * Gson target for the wrapped suggestion array.
     */
    public class SuggestionList {
        @SerializedName("datas")
        ArrayList<Suggestion> suggestions;

        public ArrayList<Suggestion> getSuggestions() {
            return suggestions;
        }
    }

    /**
     * Server rows get text, mode and id from Gson. The local entries set only text and id, so
     * their mode stays null.
     */
    public static class Suggestion {
        @SerializedName("text")
        private String text;
        @SerializedName("mode")
        private String mode;
        @SerializedName("id")
        private String id;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMode() {
            return mode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
