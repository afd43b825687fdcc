/*
 * Shows a paginated result list for a query read from the "searchedText" argument. onViewCreated
 * sets up the toolbar, binds the views and requests page 1 at once; searchArticles posts page and
 * query, appends returned items except the "M0RE" row, writes "1" or "0" into pageFlag according
 * to whether the page had items, and either refreshes the current adapter or builds a new one
 * through setupList. loadMoreListener, given to the adapter, requests page + 1 and advances page
 * only once a request has actually started. Every outcome of searchArticles clears loading so that
 * the next page can be requested.
 */
package com.valmerel.android.ui.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class ArticleSearchedListFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private JSONObject requestBody;
    private RecyclerView articleList;
    /**
     * Holds every row loaded so far; a refresh swaps in a new list, which is why a refresh always
     * builds a new adapter over it.
     */
    private ArrayList<ArticleExtra> articles;
    private ArticleExtraAdapter2 adapter;
    /**
     * waitProgressBar covers a first-page load that is not a refresh; bottomProgressBar is shown
     * for later pages.
     */
    private ElaProgressBar waitProgressBar, bottomProgressBar;
    /**
     * Page number of the last request that started; the first load and a refresh both send this
     * value.
     */
    private int page = 1;
    private int retryCount = 0;
    /**
     * True from setup of a request until any of its outcomes; loadMoreListener also reads it right
     * after calling searchArticles to tell whether a request began.
     */
    private boolean loading;
    /**
     * Holds "1" after a page with items and "0" after an empty one; it is edited in place so the
     * instance already given to the adapter carries the new value.
     */
    private StringBuilder pageFlag;
    private SwipeRefreshLayout swipeRefresh;
    private String query = "";

    private void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu so this screen's toolbar shows none; this callback
        // runs because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_article_searched_list, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Without an arguments bundle, query stays as the empty string.
        if (getArguments() != null) {
            query = getArguments().getString("searchedText");
        }
        // The casts require the host to be an AppCompatActivity; the up arrow shown by
        // setDisplayHomeAsUpEnabled pops the back stack through goBack.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Search Result");
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        articleList = (RecyclerView) view.findViewById(R.id.rv_articleList);
        bottomProgressBar = (ElaProgressBar) view.findViewById(R.id.btm_progress_bar);
        waitProgressBar = (ElaProgressBar) view.findViewById(R.id.wait_progress_bar);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        // Swipe-to-refresh starts disabled and not refreshing; the listener below runs only if it
        // is enabled.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        articles = new ArrayList<>();
        pageFlag = new StringBuilder("1");

        // First load: not a refresh, so for page 1 the wait bar is shown.
        searchArticles(page, query, false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over with a new list and a new pageFlag and passes isRefresh
                // true, so setupList builds an adapter over both.
                try {
                    articles = new ArrayList<>();
                    pageFlag = new StringBuilder("1");
                    searchArticles(page, query, true);
                } catch (Exception e) {
                    Log.e("Sample", "Exception during create json in ArticleList at: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Pops the back stack when the view with id back_iv is clicked.
        switch (view.getId()) {
            case R.id.back_iv:
                goBack();
                break;
        }
    }

    /**
     * With isRefresh true the wait bar stays hidden, because the refresh indicator is showing and
     * is stopped in each outcome. For pageNo 2 only the bottom bar shows; for pageNo 1 without
     * refresh the wait bar shows.
     */
    private void searchArticles(final int pageNo, final String query, final Boolean isRefresh) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                loading = true;
                requestBody = new JSONObject();
                requestBody.put("page", pageNo);
                requestBody.put("str", query);
                if (pageNo > 1)
                    bottomProgressBar.setVisibility(View.VISIBLE);
                else {
                    if (!isRefresh)
                        waitProgressBar.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.GONE);
                }
                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity, "search_articles").create(APIInterface.class);
                Call<SearchArticleResponse> call = apiInterface.searchArticle(requestBody.toString());
                call.enqueue(new Callback<SearchArticleResponse>() {
                    @Override
                    public void onResponse(Call<SearchArticleResponse> call, Response<SearchArticleResponse> response) {
                        if (response.isSuccessful() && isVisible()) {
                            SearchArticleResponse searchArticleResponse = response.body();
                            if (searchArticleResponse.getStatus() && searchArticleResponse.getErrorCode() == null && searchArticleResponse.getData() != null) {
                                // For example, a page with no items sets "0" and one with 10 items
                                // sets "1"; replace keeps the same StringBuilder instance.
                                if (searchArticleResponse.getData().size() > 0)
                                    pageFlag.replace(0, pageFlag.length(), "1");
                                else
                                    pageFlag.replace(0, pageFlag.length(), "0");
                                bottomProgressBar.setVisibility(View.GONE);
                                waitProgressBar.setVisibility(View.GONE);
                                // Cleared before the list is updated, so a load-more fired during
                                // the update can start the next page.
                                loading = false;
                                if (isRefresh) swipeRefresh.setRefreshing(false);
                                // This check uses the rows from earlier pages; it is repeated
                                // after the append with the final count.
                                if (articles.size() == 0) {
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                }
                                if (searchArticleResponse.getData() != null && searchArticleResponse.getData().size() > 0) {
                                    for (int i = 0; i < searchArticleResponse.getData().size(); i++) {
                                        // The "M0RE" row links to this full list, so it is not listed here.
                                        if (searchArticleResponse.getData().get(i).getId().equalsIgnoreCase("M0RE")) {
                                            continue;
                                        }
                                        articles.add(new ArticleExtra(searchArticleResponse.getData().get(i).getTitle()
                                                , searchArticleResponse.getData().get(i).getPhoto()
                                                , searchArticleResponse.getData().get(i).getScreenName()
                                                , searchArticleResponse.getData().get(i).getGroupName()
                                                , searchArticleResponse.getData().get(i).getGroupColor()
                                                , "", searchArticleResponse.getData().get(i).getId()
                                                , searchArticleResponse.getData().get(i).getUpvoteCount().intValue()));
                                    }
                                }
                                // A first page whose only item is the "M0RE" row leaves articles
                                // empty, so the empty text is shown here.
                                if (articles.size() == 0) {
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                }
                                // Builds a new adapter over the whole accumulated list for the
                                // first page or a refresh; later pages update the current adapter.
                                if (!isRefresh && adapter != null && articleList.getAdapter() == adapter)
                                    adapter.notifyDataSetChanged();
                                else
                                    setupList(activity, articles, query, pageFlag, loadMoreListener);
                            } else {
                                // Reply with a false status, an error code or no data: every
                                // indicator is stopped and loading is cleared before the error
                                // code is handled.
                                if (isRefresh) swipeRefresh.setRefreshing(false);
                                bottomProgressBar.setVisibility(View.GONE);
                                waitProgressBar.setVisibility(View.GONE);
                                loading = false;
                                if (searchArticleResponse.getErrorCode() != null && !searchArticleResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, searchArticleResponse.getErrorCode().toString());
                                }
                            }
                        } else {
                            // A non-success HTTP reply, or a fragment no longer visible, only
                            // stops the indicators and clears loading.
                            if (isRefresh) swipeRefresh.setRefreshing(false);
                            bottomProgressBar.setVisibility(View.GONE);
                            waitProgressBar.setVisibility(View.GONE);
                            loading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchArticleResponse> call, Throwable t) {
                        // Re-sends a clone of the call, since a Retrofit Call runs only once,
                        // until retryCount reaches 2; after that the indicators are stopped and
                        // loading is cleared.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("SampleApp", "" + t.getMessage());
                            if (isRefresh) swipeRefresh.setRefreshing(false);
                            bottomProgressBar.setVisibility(View.GONE);
                            waitProgressBar.setVisibility(View.GONE);
                            loading = false;
                        }
                    }
                });
            } catch (Exception e) {
                // Clears loading so a later load-more can try again after a setup failure.
                loading = false;
                Log.e("Sample", "Exception during create json to get article detail at: " + e.getMessage());
            }
        } else {
            AppUtils.showNetworkDialog(activity);
            bottomProgressBar.setVisibility(View.GONE);
            waitProgressBar.setVisibility(View.GONE);
            if (isRefresh) swipeRefresh.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * Requests page + 1 and advances page only if searchArticles left loading true. With page 2
     * online, page 3 is requested and page becomes 3; offline, loading stays false and page stays
     * 2.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            try {
                if (!loading) {
                    searchArticles(page + 1, query, false);
                    if (loading) page++;
                }
            } catch (Exception e) {
                Log.e("Sample", "Exception during create json in ArticleList at: " + e.getMessage());
            }

        }
    };

    /**
     * The parameters hide the fields of the same names; only the adapter field is assigned, and
     * any exception while binding is printed rather than thrown.
     */
    private void setupList(Activity activity, ArrayList<ArticleExtra> articles, String query, StringBuilder pageFlag, ActionListener loadMoreListener) {
        try {
            adapter = new ArticleExtraAdapter2(activity, articles, query, pageFlag, loadMoreListener);
            articleList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            // Vertical is already the default orientation of LinearLayoutManager; setting it just
            // states it explicitly.
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            articleList.setLayoutManager(linearLayoutManager);
            articleList.setAdapter(adapter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
