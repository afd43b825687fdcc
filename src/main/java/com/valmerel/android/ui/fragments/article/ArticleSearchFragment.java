/*
 * Runs a search screen where text typed into the box only updates the clear icon and, below three
 * characters, empties the shown results; a request is sent only when the keyboard's done, search,
 * unspecified or Enter action fires. That action goes through resetAndSearch and startSearch to
 * searchArticles, which posts a JSON body holding the page number and query through Retrofit and,
 * on a good response, appends rows to the shared articles list and rebinds the RecyclerView in
 * showResults. The adapter is given loadMoreListener, which advances page and calls searchArticles
 * again while the loading flag is clear. The query, page, articles, loading and retryCount fields
 * are shared by all of these callbacks.
 */
package com.valmerel.android.ui.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ArticleExtraAdapter2;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.ArticleExtra;
import com.valmerel.android.models.response.SearchArticleResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleSearchFragment  extends Fragment implements View.OnClickListener {
    private Activity activity;
    /**
     * Handed to every adapter this fragment builds; in this class it is only ever set to "1", in
     * onCreateView and startSearch.
     */
    private StringBuilder pageFlag;
    /**
     * loaderProgressBar is shown for every request, while bottomProgressBar is shown only for
     * pages after the first.
     */
    private ElaProgressBar loaderProgressBar, bottomProgressBar;
    private EditText searchBox;
    private RecyclerView articleList;
    /**
     * Accumulates rows across pages and is passed to each new adapter; it is emptied by
     * resetAndSearch and whenever the query drops below three characters.
     */
    private ArrayList<ArticleExtra> articles = new ArrayList<>();
    private ArticleExtraAdapter2 adapter;
    private ImageView backButton;
    /**
     * Checked by loadMoreListener so a second page request is not started while one is pending;
     * searchArticles sets it true before building the request.
     */
    private boolean loading;
    /**
     * Kept equal to the search box text by afterTextChanged, so loadMoreListener asks for later
     * pages of the current text.
     */
    private String query = "";
    /**
     * One-based page number sent to the server; startSearch resets it to 1 and loadMoreListener
     * increments it.
     */
    private int page = 1;
    /**
     * Counts the re-sends made by onFailure, which stops retrying once this reaches 2.
     */
    private int retryCount = 0;
    private JSONObject requestBody;


    /**
     * Hides the list and empties the accumulated rows first, so the page-1 results that
     * startSearch requests are not appended after old rows; only called once a network check has
     * passed.
     */
    private void resetAndSearch() {
        articleList.setVisibility(View.GONE);
        articles.clear();
        startSearch(query);
        loaderProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Posts {"page": pageNo, "str": query} and handles the reply asynchronously. For pageNo 3 the
     * bottom bar is shown as well as the loader; for pageNo 1 only the loader shows. Without
     * network it shows the dialog, hides both bars and clears loading instead.
     */
    private void searchArticles(final int pageNo, final String query) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                loading = true;
                requestBody = new JSONObject();
                requestBody.put("page", pageNo);
                requestBody.put("str", query);
                if (pageNo > 1)
                    bottomProgressBar.setVisibility(View.VISIBLE);
                else
                    bottomProgressBar.setVisibility(View.GONE);
                loaderProgressBar.setVisibility(View.VISIBLE);
                // A new service object is built for each request from the factory, keyed with
                // "search_articles".
                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "search_articles").create(APIInterface.class);
                Call<SearchArticleResponse> call = apiInterface.searchArticle(requestBody.toString());
                call.enqueue(new Callback<SearchArticleResponse>() {
                    @Override
                    public void onResponse(Call<SearchArticleResponse> call, Response<SearchArticleResponse> response) {
                        // Results are used only while the fragment is visible; a late reply after
                        // leaving the screen falls to the else branch, which just hides the bars.
                        if (response.isSuccessful() && isVisible()) {
                            SearchArticleResponse searchArticleResponse = response.body();
                            // A page counts as good only when status is true, no error code is set
                            // and data is present.
                            if (searchArticleResponse.getStatus() && searchArticleResponse.getErrorCode() == null && searchArticleResponse.getData() != null) {
                                bottomProgressBar.setVisibility(View.GONE);
                                loaderProgressBar.setVisibility(View.GONE);
                                if (searchArticleResponse.getData() != null && searchArticleResponse.getData().size() > 0) {
                                    for (int i = 0; i < searchArticleResponse.getData().size(); i++) {
                                        // New items are appended after existing rows, so page 2
                                        // follows page 1 in the same list; the sixth constructor
                                        // argument is always an empty string here.
                                        articles.add(new ArticleExtra(searchArticleResponse.getData().get(i).getTitle()
                                                , searchArticleResponse.getData().get(i).getPhoto()
                                                , searchArticleResponse.getData().get(i).getScreenName()
                                                , searchArticleResponse.getData().get(i).getGroupName()
                                                , searchArticleResponse.getData().get(i).getGroupColor()
                                                , "", searchArticleResponse.getData().get(i).getId()
                                                , searchArticleResponse.getData().get(i).getUpvoteCount().intValue()));
                                    }
                                }
                                // Any exception while building the adapter is printed rather than
                                // thrown out of the Retrofit callback.
                                try {
                                    showResults(articles, query);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                bottomProgressBar.setVisibility(View.GONE);
                                loaderProgressBar.setVisibility(View.GONE);
                                // The error code goes to the shared handler only when it is
                                // present and its string form is not empty.
                                if (searchArticleResponse.getErrorCode() != null && !searchArticleResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, searchArticleResponse.getErrorCode().toString());
                                }
                            }
                        } else {
                            bottomProgressBar.setVisibility(View.GONE);
                            loaderProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchArticleResponse> call, Throwable t) {
                        // A Retrofit Call can run only once, so the failed call is cloned and
                        // re-enqueued with this same callback. With retryCount 0 the first failure
                        // retries and sets 1, the second retries and sets 2, and the third is
                        // logged and hides the bars.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("SampleApp", "" + t.getMessage());
                            bottomProgressBar.setVisibility(View.GONE);
                            loaderProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                // Catches failures from building the JSON body or creating and enqueuing the call.
                Log.e("Sample", "Exception during create json to get article detail at: " + e.getMessage());
            }
        } else {
            AppUtils.showNetworkDialog(activity);
            bottomProgressBar.setVisibility(View.GONE);
            loaderProgressBar.setVisibility(View.GONE);
            loading = false;
        }
    }

    /**
     * Every call creates a new layout manager and adapter over the whole accumulated list, so the
     * list is rebound from the top with all rows gathered so far.
     */
    private void showResults(ArrayList<ArticleExtra> articles, String query) {
        articleList.setVisibility(View.VISIBLE);
        articleList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        articleList.setLayoutManager(layoutManager);
        adapter = new ArticleExtraAdapter2(activity, articles, query, pageFlag, loadMoreListener);
        articleList.setAdapter(adapter);
        articleList.setOnTouchListener(new View.OnTouchListener() {
            // Hides the keyboard on any touch of the list and returns false, so the RecyclerView
            // still receives the event and scrolls.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(activity, articleList);
                return false;
            }
        });
    }

    /**
     * Invoked by the adapter to load the next page. Page is incremented before the call, so with
     * page 1 the request asks for page 2; loading is set here too so repeated triggers are ignored
     * until searchArticles clears it.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    if (!loading) {
                        loading = true;
                        page++;
                        searchArticles(page, query);
                    }
                } catch (Exception e) {
                    Log.e("Sample", "Exception during create json in ArticleActivity at: " + e.getMessage());
                }
            } else {
                AppUtils.showNetworkDialog(activity);
            }
        }
    };

    /**
     * Leaves this screen by popping the top entry of the fragment back stack.
     */
    private void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cached here and used by all later callbacks for network checks, dialogs
        // and keyboard handling.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.activity_article_search, container, false);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);

        searchBox = (EditText) rootView.findViewById(R.id.et_search_box);
        searchBox.setHint(activity.getResources().getString(R.string.searched_hint_blog));

        articleList = (RecyclerView) rootView.findViewById(R.id.rv_article_list);
        loaderProgressBar = (ElaProgressBar) rootView.findViewById(R.id.pb_search_loader);

        backButton.setOnClickListener(this);

        bottomProgressBar = (ElaProgressBar) rootView.findViewById(R.id.btm_progress_bar);

        // Starts pageFlag at "1" before any adapter is created, because each adapter is given this
        // instance.
        pageFlag = new StringBuilder("1");

        // After a 300 ms delay, asks for the soft keyboard, forces it with toggleSoftInput and
        // focuses the box.
        searchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchBox, 0);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                searchBox.requestFocus();
            }
        }, 300);

        // search action listener
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing never starts a request; it only refreshes query and the drawables, and
                // the search waits for the editor action below.
                query = searchBox.getText().toString();
                if (query.length() > 0) {
                    // The right-hand cross is shown only when there is text, which the touch
                    // listener below relies on.
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, R.drawable.ic_action_textbox_cross, 0);
                } else if (query.length() == 0) {
                    searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                }
                // Fewer than three characters clears the results without a request; "ab" empties
                // the list, while "abc" keeps the old rows until a search action.
                if (query.length() < 3) {
                    loaderProgressBar.setVisibility(View.GONE);
                    articles.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides done and search, unspecified actions and a hardware Enter key (event not
                // null) also start a search; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Checking the network before resetAndSearch keeps the current list from being
                    // hidden and cleared when offline; the keyboard is hidden either way.
                    if (AppUtils.isNetworkAvailable(activity))
                        resetAndSearch();
                    else
                        AppUtils.showNetworkDialog(activity);
                    AppUtils.hideKeyboard(activity, searchBox);
                    return true;
                }
                return false;
            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The text-length check comes first because the right drawable slot is empty
                    // when there is no text, and its bounds could not be read.
                    if (searchBox.getText().length() > 0) {
                        // a tap on the right-hand cross drawable clears the text
                        if (event.getX() >= (searchBox.getWidth() - searchBox.getCompoundDrawables()[2].getBounds().width())) {

                            // Clearing the text fires afterTextChanged, whose empty-query branch
                            // clears the results; returning true consumes the tap.
                            searchBox.setText("");
                            searchBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_grey, 0, 0, 0);
                            return true;
                        }
                    }
                }
                // Any other touch is left to the EditText so cursor placement and focus work as
                // usual.
                return false;
            }
        });


        return rootView;
    }

    /**
     * Searches from page 1. The page field and pageFlag are reset here.
     */
    public void startSearch(String query) {
        // Any exception raised while setting up the request is logged here, so callers of this
        // public method need not handle one.
        try {
            pageFlag = new StringBuilder("1");
            page = 1;
            searchArticles(page, query);
        } catch (Exception e) {
            Log.e("Sample", "Exception during create json for Article Search at: " + e.getMessage());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Hides the keyboard before popping the back stack, so it does not stay open over
                // the previous screen.
                AppUtils.hideKeyboard(activity, backButton);
                goBack();
                break;
        }
    }
}
