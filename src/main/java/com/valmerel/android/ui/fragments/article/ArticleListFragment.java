/*
 * Shows a paged list of articles for one group or one author, chosen by the "path" argument, with
 * pull-to-refresh and a back button that pops the fragment back stack. onViewCreated reads the
 * arguments, sets the toolbar title, builds the adapter and requests page 1. The adapter's
 * load-more callback advances page and calls loadArticles again. Each request remembers the
 * article list it was made for, and its callbacks do nothing once a refresh has swapped in a new
 * list. The articles list and the hasMoreFlag builder are shared with the adapter and changed in
 * place before notifyDataSetChanged.
 */
package com.valmerel.android.ui.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valmerel.android.adapter.ArticleTrendingAdapter;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.Article;
import com.valmerel.android.models.response.LatestArticleData;
import com.valmerel.android.models.response.LatestArticleResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves as its own click listener; onClick reacts only to the back_iv view.
 */
public class ArticleListFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ElaProgressBar btmProgressBar, waitProgressBar;
    /**
     * Set by loadArticles and cleared when a request ends; while it is true, load-more neither
     * advances page nor sends a request.
     */
    private boolean isLoading;
    private ArrayList<Article> articles;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * "1" while the last page had articles and "0" after an empty page. The adapter holds the same
     * builder, so the replace calls below reach it.
     */
    private StringBuilder hasMoreFlag;
    private Activity activity;

    //-------------Pagination Params Start--------------

    private JSONObject requestParams;
    /**
     * page is the last page requested. Load-more advances it before the request, and it is stepped
     * back if that request finally fails. retryCount is shared by all requests and is only
     * incremented.
     */
    private int page = 1, retryCount = 0;

    //-------------Pagination Params End--------------

    private SectionedRecyclerViewAdapter adapter;
    /**
     * Kept for the empty-state lookup in the response callback.
     */
    private View rootView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                goBack();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing the menu removes items already placed in it by the host or by other fragments,
        // so this screen shows none of them.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void goBack() {
        // Pops the most recent back-stack transaction.
        getFragmentManager().popBackStack();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_article, container, false);
        // Without this call, onCreateOptionsMenu would not run and the menu would not be cleared.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        // Arguments must be set and must contain "path". "rec" in any case means a group list
        // titled by GROUP_NAME; any other value means an author list titled with the
        // article_by_tag string followed by AUTHOR_NAME. A missing bundle or a missing path throws
        // here.
        if (getArguments().getString("path").equalsIgnoreCase("rec"))
            ((AppCompatActivity)activity).getSupportActionBar().setTitle(getArguments().getString("GROUP_NAME"));
        else
            ((AppCompatActivity)activity).getSupportActionBar().setTitle(activity.getResources().getString(R.string.article_by_tag) + getArguments().getString("AUTHOR_NAME"));
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Toolbar back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_articleList);
        btmProgressBar = (ElaProgressBar) view.findViewById(R.id.btm_progress_bar);
        waitProgressBar = (ElaProgressBar) view.findViewById(R.id.wait_progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        articles = new ArrayList<>();
        hasMoreFlag = new StringBuilder("1");
        setupRecyclerView(activity, articles, hasMoreFlag, loadMoreListener);
        loadArticles(1, false);
        // A refresh swaps in a new list, a new flag and a new adapter and resets page before
        // requesting page 1. Callbacks from requests made for the old list then fail the identity
        // check and are dropped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    articles = new ArrayList<>();
                    hasMoreFlag = new StringBuilder("1");
                    setupRecyclerView(activity, articles, hasMoreFlag, loadMoreListener);
                    page = 1;
                    loadArticles(1, true);
                } catch (Exception e) {
                    Log.e("Lumen", "Exception during create json in ArticleList at: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Requests one page filtered by group or author and appends it to articles. The page parameter
     * shadows the field; the field is set by the load-more and refresh listeners, not by the
     * response.
     */
    private void loadArticles(final int page, final Boolean refresh) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                isLoading = true;
                requestParams = new JSONObject();
                // Uses the same path test as the title: "rec" sends group_id from GROUP_DATA, and
                // anything else sends author_id from AUTHOR_ID.
                if (getArguments().getString("path").equalsIgnoreCase("rec"))
                    requestParams.put("group_id", getArguments().getString("GROUP_DATA"));
                else
                    requestParams.put("author_id", getArguments().getString("AUTHOR_ID"));
                requestParams.put("page", page);
                // Page 1 shows the wait bar unless a refresh spinner is showing; later pages show
                // only the bottom bar.
                if (page > 1) {
                    btmProgressBar.setVisibility(View.VISIBLE);
                } else {
                    if (!refresh)
                        waitProgressBar.setVisibility(View.VISIBLE);
                    btmProgressBar.setVisibility(View.GONE);
                }

             Retrofit retrofitClient = RetrofitClientFactory.createRetrofit(activity, "get_latest_articles");
             APIInterface apiInterface = retrofitClient.create(APIInterface.class);
                // The JSON string carries the filter id and the page number in one object.
                Call<LatestArticleResponse> call = apiInterface.getLatestArticle(requestParams.toString());
                // The list this request appends to; a refresh replaces the field with a new list.
                final ArrayList<Article> requestList = articles;

                call.enqueue(new Callback<LatestArticleResponse>() {
                    @Override
                    public void onResponse(Call<LatestArticleResponse> call, Response<LatestArticleResponse> response) {
                        // A response for a list that a refresh has since replaced is ignored.
                        if (requestList != articles)
                            return;
                        // A response is applied only if the HTTP call succeeded and the fragment
                        // is still visible. Otherwise only the loading state and the bars are
                        // reset.
                        if (response.isSuccessful() && isVisible()) {
                            LatestArticleResponse latestArticleResponse = response.body();
                            if (latestArticleResponse.getStatus() && latestArticleResponse.getErrorCode() == null && latestArticleResponse.getData() != null) {
                                LatestArticleData latestArticleData = latestArticleResponse.getData();
                                // An empty page sets the flag to "0"; any non-empty page puts it
                                // back to "1".
                                if (latestArticleData.getArticles().size() > 0)
                                    hasMoreFlag.replace(0, hasMoreFlag.length(), "1");
                                else
                                    hasMoreFlag.replace(0, hasMoreFlag.length(), "0");
                                articles.addAll(latestArticleData.getArticles());

                                adapter.notifyDataSetChanged();

                                isLoading = false;
                                if (refresh)
                                    swipeRefreshLayout.setRefreshing(false);
                                waitProgressBar.setVisibility(View.GONE);
                                btmProgressBar.setVisibility(View.GONE);
                                // The empty view depends on the whole accumulated list, not just
                                // this page.
                                if (articles.size() == 0)
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                else
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            } else {
                                isLoading = false;
                                if (refresh)
                                    swipeRefreshLayout.setRefreshing(false);
                                waitProgressBar.setVisibility(View.GONE);
                                btmProgressBar.setVisibility(View.GONE);
                                // An error code reaches AppUtils.handleErrorCode only when it is
                                // non-null and non-empty.
                                if (latestArticleResponse.getErrorCode() != null && !latestArticleResponse.getErrorCode().toString().equals(""))
                                    AppUtils.handleErrorCode(activity, latestArticleResponse.getErrorCode().toString());
                            }
                        } else {
                            isLoading = false;
                            if (refresh)
                                swipeRefreshLayout.setRefreshing(false);
                            waitProgressBar.setVisibility(View.GONE);
                            btmProgressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<LatestArticleResponse> call, Throwable t) {
                        // A failure for a list that a refresh has since replaced is ignored.
                        if (requestList != articles)
                            return;
                        // A retry goes through a cloned call with this same callback, so
                        // requestList, page and refresh stay those of the first attempt, and
                        // isLoading stays true.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            // Retry to send the request
                            call.clone().enqueue(this);
                            retryCount++;
                            return;
                        }
                        // Final failure. Example: page was 3, load-more set it to 4, and the
                        // request fails. The field goes back to 3, so the next load-more asks for
                        // 4 again. Page 1 is never stepped back.
                        Log.e("LumenApp", "" + t.getMessage());
                        isLoading = false;
                        // Step back so that the next load-more asks for the same page again.
                        if (page > 1)
                            ArticleListFragment.this.page = page - 1;
                        if (refresh)
                            swipeRefreshLayout.setRefreshing(false);
                        waitProgressBar.setVisibility(View.GONE);
                        btmProgressBar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                Log.e("Lumen", "Exception during create json to get article detail at: " + e.getMessage());
            }

        } else {
            // No network: nothing is sent and every progress indicator is hidden.
            AppUtils.showNetworkDialog(activity);
            waitProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            btmProgressBar.setVisibility(View.GONE);
            isLoading = false;

        }


    }

    /**
     * Checks the network first and shows the dialog, without advancing page, when it is down.
     * Otherwise page is incremented before loadArticles, which then sets isLoading; for example,
     * page 1 becomes 2 and page 2 is requested.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    if (!isLoading) {
                        page++;
                        loadArticles(page, false);

                    }
                } catch (Exception e) {
                    Log.e("Lumen", "Exception during create json in ArticleList at: " + e.getMessage());
                }
            } else
                AppUtils.showNetworkDialog(activity);
        }
    };

    /**
     * Builds a new sectioned adapter with one ArticleTrendingAdapter section over the given list
     * and flag; no group list is passed here. The layout manager is local, and any exception is
     * printed rather than thrown.
     */
    private void setupRecyclerView(Activity activity, ArrayList<Article> articleList, StringBuilder hasMoreFlag, ActionListener loadMoreListener) {
        try {
            adapter = new SectionedRecyclerViewAdapter();
            adapter.addSection(new ArticleTrendingAdapter(activity, articleList, hasMoreFlag, loadMoreListener));
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


}
