/*
 * Lets the user type a query and shows matching community posts from a Retrofit search request in
 * a list. Typing updates the shared query field and the box's icons, and under three characters it
 * empties posts and cancels the pending request. A keyboard search action with at least three
 * trimmed characters runs performSearch, which goes through search to loadPage. loadPage sends a
 * JSON body with page and str, keeps the call in searchCall so later actions can cancel it, and on
 * success appends results and rebuilds the adapter in showResults. Failed requests are retried by
 * cloning while retryCount is below two.
 */
package com.valmerel.android.ui.fragments.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.PostAdapter;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.response.SearchPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.ElaFragment;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunitySearchFragment extends ElaFragment implements View.OnClickListener {
    /**
     * Result list handed to the adapter in showResults; emptied before each new search and
     * whenever the query drops below three characters, and appended to on each successful
     * response.
     */
    ArrayList<Post> posts = new ArrayList<>();
    private Activity activity;
    private View rootView;
    private PostAdapter adapter;
    /**
     * Reset to "1" in onCreateView and search, then passed to PostAdapter; nothing else in this
     * class reads it.
     */
    private StringBuilder pageNumber;
    /**
     * Set true when loadPage starts or when the load-more hook fires; set back to false here only
     * in the load-more catch block and when loadPage finds no network.
     */
    private boolean isLoading;
    private JSONObject requestBody;
    private ImageView backButton;
    private EditText searchBox;
    private String query = "";
    /**
     * Not changed anywhere in this class, so search always asks for page 1.
     */
    private int page = 1;
    /**
     * onFailure retries only while this is below two, so starting from zero a request is sent at
     * most three times.
     */
    private int retryCount = 0;
    private RecyclerView resultList;
    private ElaProgressBar searchLoader;
    private ElaProgressBar bottomProgressBar;
    /**
     * Latest request, original or retry clone, kept so a new search, a short query or the clear
     * icon can cancel it.
     */
    private Call<SearchPostResponse> searchCall = null;
    /**
     * Set by the clear icon and reset at the start of each loadPage; if still true when a response
     * is applied, the fetched posts are discarded.
     */
    private Boolean resetResults = false;

    /**
     * Given to PostAdapter as its load-more hook; with network it only marks isLoading, returning
     * early if a load is already marked, and without network it shows the network dialog.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {

            if (AppUtils.isNetworkAvailable(activity)) {
                try {

                    if (!isLoading)
                        isLoading = true;
                    else
                        return;
                } catch (Exception e) {
                    Log.e("Ela", "Exception during create json in ArticleActivity at: " + e.getMessage());
                    isLoading = false;
                }
            } else {
                AppUtils.showNetworkDialog(activity);
            }
        }
    };

    /**
     * The previous call is cancelled before posts is cleared, and a cancelled call's onFailure
     * returns at once, so an older response cannot refill the fresh list.
     */
    private void performSearch() {
        resultList.setVisibility(View.GONE);
        if (searchCall != null) {
            searchCall.cancel();
        }
        posts.clear();
        search(query.trim());
        searchLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a body such as page 1 with str "cat"; the bottom bar shows only for pages after the
     * first, while the central loader shows for every page.
     */
    private void loadPage(int page, final String searchStr) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                isLoading = true;
                requestBody = new JSONObject();
                requestBody.put("page", page);
                requestBody.put("str", searchStr);

                if (page > 1) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                } else {
                    bottomProgressBar.setVisibility(View.GONE);
                }
                searchLoader.setVisibility(View.VISIBLE);
                resetResults = false;

                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "search_posts").create(APIInterface.class);
                Call<SearchPostResponse> call = apiInterface.searchPost(requestBody.toString());
                // Stored before enqueueing so a cancel issued right after can reach this request.
                searchCall = call;
                call.enqueue(new Callback<SearchPostResponse>() {
                    @Override
                    public void onResponse(Call<SearchPostResponse> call, Response<SearchPostResponse> response) {

                        // Results are applied only while the fragment is visible; otherwise, or on
                        // an HTTP error, both loaders are simply hidden.
                        if (response.isSuccessful() && isVisible()) {
                            SearchPostResponse searchCommunityResponse = response.body();
                            bottomProgressBar.setVisibility(View.GONE);
                            searchLoader.setVisibility(View.GONE);

                            // Success needs a non-null body, a true status, no error code and
                            // non-null data; a non-empty error code goes to
                            // AppUtils.handleErrorCode instead, and any other body leaves the list
                            // unchanged.
                            if (searchCommunityResponse != null && searchCommunityResponse.getStatus() && searchCommunityResponse.getErrorCode() == null &&searchCommunityResponse.getData()!=null) {


                                bottomProgressBar.setVisibility(View.GONE);
                                searchLoader.setVisibility(View.GONE);


                                if(searchCommunityResponse.getData()!=null && searchCommunityResponse.getData().size()>0) {
                                    // Items are appended, so posts grows across responses until
                                    // performSearch or a short query clears it.
                                    posts.addAll(searchCommunityResponse.getData());
                                }

                                // The clear-icon flag overrides the fetched data, so showResults
                                // then displays an empty list.
                                if (resetResults) {
                                    posts.clear();
                                    resetResults = false;
                                }
                                if (posts.isEmpty()) {

                                }
                                showResults(posts, searchStr);


                            } else if (searchCommunityResponse != null && searchCommunityResponse.getErrorCode() != null && !searchCommunityResponse.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(activity, searchCommunityResponse.getErrorCode().toString());

                            }

                        } else {
                            bottomProgressBar.setVisibility(View.GONE);
                            searchLoader.setVisibility(View.GONE);
                        }


                    }


                    @Override
                    public void onFailure(Call<SearchPostResponse> call, Throwable t) {
                        // A cancelled request is neither retried nor allowed to touch the loaders.
                        if (call.isCanceled()) {
                            return;
                        }
                        // A retry clones the same request and points searchCall at the clone so
                        // later cancels still reach it; once the limit is hit, or the network is
                        // gone, the error is logged and the loaders hidden.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            Call<SearchPostResponse> c = call.clone();
                            searchCall = c;
                            c.enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", "" + t.getMessage());
                            bottomProgressBar.setVisibility(View.GONE);
                            searchLoader.setVisibility(View.GONE);
                        }

                    }
                });


            } catch (Exception e) {
                Log.e("Ela", "Exception during create json to get article detail at: " + e.getMessage());

            }
        } else {
            // Nothing is sent without network, so the loaders are hidden and isLoading released
            // here.
            AppUtils.showNetworkDialog(activity);
            bottomProgressBar.setVisibility(View.GONE);
            searchLoader.setVisibility(View.GONE);
            isLoading = false;
        }

    }

    //showing filtered searched result in list
    private void showResults(ArrayList<Post> posts, String query) {

        // A fresh layout manager and a new PostAdapter are built on every call rather than
        // notifying the old adapter; the touch handler hides the keyboard and returns false so
        // scrolling still works.
        resultList.setVisibility(View.VISIBLE);
        resultList.setHasFixedSize(true);
        LinearLayoutManager llmArticleRecyclerView = new LinearLayoutManager(activity);
        resultList.setLayoutManager(llmArticleRecyclerView);
        adapter = new PostAdapter(activity, posts, query, pageNumber, loadMoreListener);
        resultList.setAdapter(adapter);
        resultList.setOnTouchListener((view, motionEvent) -> {
            AppUtils.hideKeyboard(activity, resultList);
            return false;
        });
    }

    private void goBack() {
        // getFragmentManager can return null once the fragment is detached, so popping is skipped
        // then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public void search(String query) {
        try {
            // performSearch passes the query already trimmed.
            pageNumber = new StringBuilder("1");
            loadPage(page, query);

        } catch (Exception e) {
            Log.e("Ela", "Exception during create json for Article Search at: " + e.getMessage());
        }
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; the keyboard is hidden before the fragment is popped.
        switch (view.getId()) {
            case R.id.iv_back:
                AppUtils.hideKeyboard(activity, backButton);
                goBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Cached here and used afterwards by every network check, dialog and callback.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_article_search, container, false);
        backButton = rootView.findViewById(R.id.iv_back);
        searchBox = rootView.findViewById(R.id.et_search_box);
        searchBox.setHint("Type to search posts");
        resultList = rootView.findViewById(R.id.rv_article_list);
        searchLoader = rootView.findViewById(R.id.pb_search_loader);


        backButton.setOnClickListener(this);
        bottomProgressBar = rootView.findViewById(R.id.btm_progress_bar);
        pageNumber = new StringBuilder("1");


        // The 300 ms delay lets the box be laid out first; SHOW_FORCED makes the keyboard open
        // even without explicit focus.
        searchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBox, 0);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                searchBox.requestFocus();

            }
        }, 300);

        //textwatcher(text change listener for editText) to identify key is pressed or not
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The cross icon is shown only while text is present, which the touch listener
                // below depends on. Below three characters the list is emptied, the pending call
                // cancelled and the adapter refreshed, so deleting "cat" down to "ca" clears all
                // shown posts.
                query = searchBox.getText().toString();
                if (query.length() > 0) {
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, R.drawable.ic_action_textbox_cross, 0);
                } else if (query.length() == 0) {
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                }

                if (query.length() < 3) {
                    searchLoader.setVisibility(View.GONE);
                    posts.clear();
                    if (searchCall != null) {
                        searchCall.cancel();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        //listener for case if user press the "Search" button from keyboard
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            // For any of these actions the keyboard is hidden and the event consumed, even when
            // the query is too short or the network is down.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                    actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The trimmed length must exceed 2, so " ab " gets the three-character dialog.
                    if (searchBox.getText().toString().trim().length() > 2) {
                        performSearch();
                    } else {
                        AppUtils.showMessageDialog(activity, "Please input minimum 3 characters");
                    }
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                AppUtils.hideKeyboard(activity, searchBox);
                return true;
            }
            return false;
        });

        //listener for clear the edittext field when cross icon is tapped in editext
        searchBox.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // A tap hits the cross when its x is within the icon's width of the box's right
                // edge, e.g. width 600 and icon 48 means x of at least 552; the length check
                // matters because afterTextChanged sets the right drawable only while text exists.
                if (searchBox.getText().length() > 0 && motionEvent.getX() >= (searchBox.getWidth() - searchBox.getCompoundDrawables()[2].getBounds().width())) {
                    // Clearing the text runs afterTextChanged at once, which empties posts and
                    // cancels the call; the flag then also voids results from any response still
                    // applied.
                    searchBox.setText("");
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                    if (searchCall != null) {
                        searchCall.cancel();
                    }
                    resetResults = true;
                    return true;

                }
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
