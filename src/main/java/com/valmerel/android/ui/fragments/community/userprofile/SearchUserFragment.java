/*
 * Lets the user search other users by nickname and lists the matches in a paged list. Typing three
 * or more characters, or pressing an editor action with enough text, clears the list and calls
 * search, which resets paging and has fetchUsers request page 1. The adapter's load-more action
 * advances page and fetches the next one. Results pile up in the users list passed to the adapter,
 * and searchTag is a shared buffer through which the fragment tells the adapter whether more pages
 * remain. Each request gets a sequence number, so onResponse applies only the newest one, and
 * failed later pages roll page back through restorePage.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.communityProfile.DiscoverUsersAdapter2;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.response.DiscoverUsers;
import com.valmerel.android.models.response.DiscoverUsersResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.ElaFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SearchUserFragment extends ElaFragment {

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search_box)
    EditText searchEditBox;
    @BindView(R.id.rv_user_list)
    RecyclerView rvSearchedItems;
    @BindView(R.id.pb_search_loader)
    ElaProgressBar sProgressBar;
    @BindView(R.id.btm_progress_bar)
    ElaProgressBar btmProgressBar;

    /**
     * Passed to the adapter when it is built, so it is cleared and filled in place, followed by
     * notifyDataSetChanged, and never replaced.
     */
    ArrayList<DiscoverUsers> users = new ArrayList<>();

    private DiscoverUsersAdapter2 adapter;
    /**
     * Raw text of the search box, updated on every edit. The load-more action sends it as is,
     * while search receives it trimmed.
     */
    private String query = "";
    /**
     * Page last requested; search resets it to 1, and the load-more action increments it before
     * fetching.
     */
    private int page = 1;
    /**
     * Holds "1" while more pages may load and "0" once an empty page arrives. It is created in
     * onCreateView before the adapter and only ever edited in place.
     */
    private StringBuilder searchTag;
    private Activity activity;
    /**
     * True while a request is out; the load-more action does nothing while it is set.
     */
    private boolean isLoading;
    /**
     * Number of the newest request, raised by each fetch and compared in onResponse.
     */
    private int latestRequest;


    /**
     * Sends page and text, showing the top loader for page 1 and the bottom loader for later
     * pages.
     */
    private void fetchUsers(int page, String query) {

        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                isLoading = true;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", page);
                jsonObject.put("text", query);

                if (page > 1) {
                    sProgressBar.setVisibility(View.GONE);
                    btmProgressBar.setVisibility(View.VISIBLE);
                } else {
                    sProgressBar.setVisibility(View.VISIBLE);
                    btmProgressBar.setVisibility(View.GONE);
                }

                // Each call takes a new number. When searches overlap while the user types, for
                // example requests 4 and 5, a late response to 4 finds latestRequest at 5 and is
                // dropped.
                final int requestNo = ++latestRequest;
                RetrofitClientFactory.createRetrofit(activity, "search_posts").create(APIInterface.class)
                        .searchUserByNickName(jsonObject.toString())
                        .enqueue(new Callback<DiscoverUsersResponse>() {
                            @Override
                            public void onResponse(Call<DiscoverUsersResponse> call, Response<DiscoverUsersResponse> response) {
                                if (requestNo != latestRequest) {
                                    return;
                                }

                                if (response.isSuccessful() && isVisible()) {
                                    DiscoverUsersResponse discoverUsersResponse = response.body();
                                    if (discoverUsersResponse != null && discoverUsersResponse.getStatus() &&
                                            discoverUsersResponse.getErrorCode() == null && discoverUsersResponse.getData() != null) {
                                        try {
                                            isLoading = false;
                                            if (sProgressBar != null) {
                                                sProgressBar.setVisibility(View.GONE);
                                            }
                                            if (btmProgressBar != null) {
                                                btmProgressBar.setVisibility(View.GONE);
                                            }

                                            if (discoverUsersResponse.getData().getUsers() != null) {
                                                // Results are appended, so page 2 follows page 1 in
                                                // the same list; a new search empties the list first
                                                // in performSearch.
                                                users.addAll(discoverUsersResponse.getData().getUsers());
                                                // An empty page is the last one: the adapter,
                                                // sharing searchTag, then asks for no more.
                                                if (discoverUsersResponse.getData().getUsers().isEmpty()) {
                                                    searchTag.replace(0, searchTag.length(), "0");
                                                }
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                if (sProgressBar != null) {
                                                    sProgressBar.setVisibility(View.GONE);
                                                }
                                                if (btmProgressBar != null) {
                                                    btmProgressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (sProgressBar != null) {
                                            sProgressBar.setVisibility(View.GONE);
                                        }
                                        if (btmProgressBar != null) {
                                            btmProgressBar.setVisibility(View.GONE);
                                        }
                                        // A rejected body rolls back the page number so a later
                                        // load-more asks for the same page again.
                                        restorePage(page);
                                        if (discoverUsersResponse != null && discoverUsersResponse.getErrorCode() != null && !discoverUsersResponse.getErrorCode().toString().equals("")) {
                                            AppUtils.handleErrorCode(activity, discoverUsersResponse.getErrorCode().toString());
                                        }
                                    }
                                } else {
                                    if (!isVisible()) {
                                        return;
                                    }
                                    if (sProgressBar != null) {
                                        sProgressBar.setVisibility(View.GONE);
                                    }
                                    if (btmProgressBar != null) {
                                        btmProgressBar.setVisibility(View.GONE);
                                    }
                                    // An HTTP error status on a visible screen hides both loaders
                                    // and rolls back the page.
                                    restorePage(page);

                                }
                                // Reset after every branch that does not return early.
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(Call<DiscoverUsersResponse> call, Throwable t) {
                                Timber.e("%s", t.getMessage());
                                if (sProgressBar != null) {
                                    sProgressBar.setVisibility(View.GONE);
                                }
                                if (btmProgressBar != null) {
                                    btmProgressBar.setVisibility(View.GONE);
                                }

                                // The argument is the page this call asked for, captured from the
                                // parameter, which shadows the field.
                                restorePage(page);
                                isLoading = false;
                            }
                        });

            } catch (Exception e) {
                Timber.tag("Acme").e("Exception during create json to get article detail at: %s", e.getMessage());
            }
        } else {
            // Offline, no request is sent; the loaders are hidden and isLoading is cleared so a
            // later attempt can go ahead.
            AppUtils.showNetworkDialog(activity);
            if (sProgressBar != null) {
                sProgressBar.setVisibility(View.GONE);
            }
            if (btmProgressBar != null) {
                btmProgressBar.setVisibility(View.GONE);
            }
            isLoading = false;
        }


    }

    /**
     * Empties the list before a new search so old results disappear while the first page loads.
     */
    private void performSearch() {
        rvSearchedItems.setVisibility(View.VISIBLE);
        users.clear();
        adapter.notifyDataSetChanged();
        sProgressBar.setVisibility(View.VISIBLE);
        search(query.trim());
    }

    /**
     * Called by the adapter when it wants more. For example, after page 1 the first call requests
     * page 2; if that fails, restorePage sets page back to 1, so the next call asks for page 2
     * again.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    if (!isLoading) {
                        isLoading = true;
                        page++;
                        fetchUsers(page, query);
                    }
                } catch (Exception e) {
                    Log.e("Acme", "Exception during create json in ArticleActivity at: " + e.getMessage());
                    isLoading = false;
                }
            } else {
                AppUtils.showNetworkDialog(activity);
            }
        }
    };

    private void restorePage(int failedPage) {
        // Only a later page is rolled back, and only if no newer request has moved page since. For
        // example, page 3 failing while page is still 3 sets it to 2, while a failure of page 1
        // leaves it at 1.
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    private void goBack() {
        assert getFragmentManager() != null;
        // Leaves the screen by popping the fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

    private void setupRecyclerView() {
        rvSearchedItems.setVisibility(View.VISIBLE);
        rvSearchedItems.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvSearchedItems.setLayoutManager(manager);
        adapter = new DiscoverUsersAdapter2(activity, users, searchTag, loadMoreListener);
        rvSearchedItems.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false lets the list still handle the
        // touch as a scroll.
        rvSearchedItems.setOnTouchListener((view, motionEvent) -> {
            AppUtils.hideKeyboard(activity, rvSearchedItems);
            return false;
        });
    }

    public void search(String query) {

        try {
            // A new query starts from its first page, whatever page load-more reached before, and
            // may page on again: searchTag is reset in place, as the adapter holds this instance.
            searchTag.replace(0, searchTag.length(), "1");
            page = 1;
            fetchUsers(page, query);

        } catch (Exception e) {
            Timber.tag("Acme").e("Exception during create json for Article Search at: %s", e.getMessage());
        }
    }

    @Override
    public String getScreenName() {
        return super.getScreenName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The activity is kept from onCreate, before any view exists, and used by all later
        // helpers and callbacks.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_search_user, container, false);
        unbinder = ButterKnife.bind(this, view);

        searchEditBox.setHint("Type to search users");
        // Must be created before setupRecyclerView, which hands this instance to the adapter.
        searchTag = new StringBuilder("1");
        setupRecyclerView();


        // Show the keyboard for the search box shortly after the view is created
        searchEditBox.postDelayed(() -> {
            InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            assert imm != null;
            imm.showSoftInput(searchEditBox, 0);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            searchEditBox.requestFocus();
        }, 300);

        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                query = searchEditBox.getText().toString();

                if (query.length() > 0) {
                    // The clear icon is shown as the right-hand drawable only while the box holds
                    // text.
                    searchEditBox.setCompoundDrawablesWithIntrinsicBounds(com.valmerel.android.R.drawable.search_grey, 0, R.drawable.ic_action_textbox_cross, 0);
                } else if (query.length() == 0) {
                    searchEditBox.setCompoundDrawablesWithIntrinsicBounds(com.valmerel.android.R.drawable.search_grey, 0, 0, 0);
                }


                // Under three characters the list is emptied and no request is sent; from three
                // on, each edit starts a new search from page 1. For example, "ab" clears the list
                // and "abc" searches.
                if (query.length() < 3) {
                    sProgressBar.setVisibility(View.GONE);
                    users.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    performSearch();
                }
            }
        });


        searchEditBox.setOnEditorActionListener((v, actionId, event) -> {
            // Done, unspecified, search and the Enter key all count as submit. The text must have
            // at least three characters after trimming, and returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (searchEditBox.getText().toString().trim().length() > 2) {
                        performSearch();
                    } else {
                        AppUtils.showMessageDialog(activity, "Please input minimum 3 characters");
                    }
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                AppUtils.hideKeyboard(activity, searchEditBox);
                return true;
            }
            return false;
        });


        searchEditBox.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The clear icon is compound drawable index 2 and exists only while the box holds
                // text, so the length check comes before its width is read. A tap within that
                // width of the right edge clears the box, and clearing fires afterTextChanged,
                // which empties the list.
                if (searchEditBox.getText().length() > 0 && event.getX() >= (searchEditBox.getWidth() - searchEditBox.getCompoundDrawables()[2].getBounds().width())) {
                    searchEditBox.setText("");
                    searchEditBox.setCompoundDrawablesWithIntrinsicBounds(com.valmerel.android.R.drawable.search_grey, 0, 0, 0);
                    AppUtils.showKeyboard(activity, searchEditBox);
                    return true;
                }
            }
            return false;
        });

        // A plain click on the box brings the keyboard back.
        searchEditBox.setOnClickListener(v -> AppUtils.showKeyboard(activity, searchEditBox));

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The keyboard is hidden before the back stack is popped.
        AppUtils.hideKeyboard(activity, ivBack);
        goBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
