/*
 * Shows a paged list of the latest articles in a RecyclerView, with toolbar items that open
 * article search or bookmarks. onCreateView builds the views and the adapter and then requests
 * page 1 through loadArticles. The adapter's load-more callback asks loadArticles for the page
 * after the last one applied. The article list, the group list and the hasMoreFlag builder are
 * created here and handed to the adapter. Each response changes those same objects and then calls
 * notifyDataSetChanged, so the adapter sees new data without being rebuilt. isLoading keeps
 * load-more from starting a second request while one is in flight; the response and final-failure
 * paths clear it and hide the progress bars.
 */
package com.valmerel.android.ui.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ArticleTrendingAdapter;
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.Article;
import com.valmerel.android.models.ArticleGroup;
import com.valmerel.android.models.response.LatestArticleData;
import com.valmerel.android.models.response.LatestArticleResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.fragments.BookmarkFargment;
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

public class ArticleHomeFragment extends Fragment {

    /**
     * Kept so the response callback can switch the empty-state view tv_empty after onCreateView
     * has returned.
     */
    View rootView;
    private RecyclerView recyclerView;
    private ElaProgressBar btmProgressBar, waitProgressBar;
    /**
     * Set while a request is in flight and cleared when its callback ends it; load-more does
     * nothing while it is true.
     */
    private boolean isLoading;
    private ArrayList<Article> articles;
    /**
     * Each successful response empties this list and refills it with that response's groups, so
     * groups are not accumulated the way articles are.
     */
    private ArrayList<ArticleGroup> articleGroups;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds "1" while the last page returned articles and "0" once a page comes back empty. It is
     * a StringBuilder so that the adapter, which is given the same object, sees the changes made
     * here with replace.
     */
    private StringBuilder hasMoreFlag;
    private Activity activity;
    //-------------Pagination Params Start--------------

    private JSONObject requestParams;
    /**
     * Last page loaded. Load-more asks loadArticles for the page after it, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Counts retries of failed calls. It belongs to the fragment, not to one request, and it is
     * only ever incremented here, so the limit of two in onFailure is shared by all requests.
     */
    int retryCount = 0;

    //-------------Pagination Params End--------------

    private SectionedRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Runs because onCreateView calls setHasOptionsMenu(true); it adds the search and bookmark
     * items handled below.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_article_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Both navigations go through the activity's fragment manager into the R.id.content container
     * with addToBackStack, so Back undoes them. The method returns false for every item, including
     * the items it handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        FragmentTransaction fragmentTransaction;
        FragmentManager fragmentManager;
        switch (id) {
            case R.id.blog_search:
                ArticleSearchFragment articleSearchFragment = new ArticleSearchFragment();
                fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                // Uses add, not replace, so this fragment stays in the container underneath the
                // search fragment.
                fragmentTransaction.add(R.id.content, articleSearchFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.action_bookmark:

                break;


            case R.id.blog_bookmark:
                BookmarkFargment bookmarkFargment = new BookmarkFargment();
                fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Whatever fragment is currently in R.id.content is detached before the bookmark
                // fragment is added. Popping this back-stack entry reverses both steps and
                // reattaches it.
                Fragment fragment = fragmentManager.findFragmentById(R.id.content);
                fragmentTransaction.detach(fragment);
                Bundle data = new Bundle();
                data.putString("path", "blog");
                bookmarkFargment.setArguments(data);
                fragmentTransaction.add(R.id.content, bookmarkFargment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

        }

        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        // Cached for the callbacks and listeners, which run after this method. The casts below
        // require the host to be an AppCompatActivity.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.article_activity, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tab_blog);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation arrow closes the whole host activity; it does not pop a fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_trending);
        btmProgressBar = (ElaProgressBar) rootView.findViewById(R.id.btm_progress_bar);
        waitProgressBar = (ElaProgressBar) rootView.findViewById(R.id.wait_progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        // The swipe gesture starts disabled and the spinner starts hidden.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        articles = new ArrayList<>();
        articleGroups = new ArrayList<>();
        // Starts as "1", the same value a non-empty page sets.
        hasMoreFlag = new StringBuilder("1");
        setupRecyclerView(activity, articles, hasMoreFlag, loadMoreListener, articleGroups);
        // page is reset before the first request. After that it moves only when a response is
        // applied.
        page = 1;
        loadArticles(page, false);
        // A refresh builds a new article list, a new flag and a new adapter, then asks for page 1
        // again. articleGroups is reused because every response replaces its contents anyway.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    articles = new ArrayList<>();
                    hasMoreFlag = new StringBuilder("1");
                    setupRecyclerView(activity, articles, hasMoreFlag, loadMoreListener, articleGroups);
                    loadArticles(1, true);
                } catch (Exception e) {
                    Log.e("Lumen", "Exception during create json in ArticleActivity at: " + e.getMessage());
                }

            }
        });

        return rootView;
    }

    /**
     * Finishes the host activity; calling overridePendingTransition(0, 0) right after finish
     * suppresses the exit animation.
     */
    private void closeActivity() {

        activity.finish();
        activity.overridePendingTransition(0, 0);

    }


    /**
     * Requests one page of the latest articles and appends it to articles. The page parameter
     * shadows the field, and the field is set to it only when the response is applied. refresh
     * true means the swipe spinner, not the wait bar, shows progress and must be stopped
     * afterwards. Without a network it only shows the network dialog and resets the loading state.
     */
    private void loadArticles(final int page, final Boolean refresh) {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                isLoading = true;
                requestParams = new JSONObject();
                requestParams.put("page", page);
                // Page 1 shows the full-screen wait bar unless a refresh spinner is already
                // showing. Later pages show the bottom bar instead; for example, page 3 shows only
                // btmProgressBar.
                if (page > 1) {
                    btmProgressBar.setVisibility(View.VISIBLE);
                } else {
                    if (!refresh)
                        waitProgressBar.setVisibility(View.VISIBLE);
                    btmProgressBar.setVisibility(View.GONE);
                }

                // A new Retrofit client and API proxy are built for every request. The whole
                // parameter object is sent as one JSON string, such as {"page":2}.
                Retrofit retrofitClient = RetrofitClientFactory.createRetrofit(activity, "get_latest_articles");
                APIInterface apiInterface = retrofitClient.create(APIInterface.class);
                Call<LatestArticleResponse> call = apiInterface.getLatestArticle(requestParams.toString());


                call.enqueue(new Callback<LatestArticleResponse>() {
                    @Override
                    public void onResponse(Call<LatestArticleResponse> call, Response<LatestArticleResponse> response) {
                        // A response that arrives after the fragment stops being visible is
                        // dropped, and only the progress bars and isLoading are reset.
                        if (response.isSuccessful() && isVisible()) {
                            LatestArticleResponse latestArticleResponse = response.body();
                            // Data is applied only when status is true, there is no error code and
                            // data is present. Otherwise any non-empty error code is passed to
                            // AppUtils.handleErrorCode.
                            if (latestArticleResponse.getStatus() && latestArticleResponse.getErrorCode() == null && latestArticleResponse.getData() != null) {
                                LatestArticleData latestArticleData = latestArticleResponse.getData();
                                // The flag records the end of the list: pages with articles keep
                                // it at "1", and the first page that comes back empty sets it to
                                // "0".
                                if (latestArticleData.getArticles().size() > 0)
                                    hasMoreFlag.replace(0, hasMoreFlag.length(), "1");
                                else
                                    hasMoreFlag.replace(0, hasMoreFlag.length(), "0");
                                articles.addAll(latestArticleData.getArticles());
                                // adapter is read when the response arrives, so after a refresh
                                // this notifies the newest adapter.
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                                // Only an applied response moves the field forward. If page 2
                                // fails, page stays 1 and the next load-more asks for page 2
                                // again.
                                ArticleHomeFragment.this.page = page;
                                if (refresh)
                                    swipeRefreshLayout.setRefreshing(false);
                                waitProgressBar.setVisibility(View.GONE);
                                btmProgressBar.setVisibility(View.GONE);

                                // Groups are replaced rather than appended: after the clear, the
                                // list holds only the groups from the latest response.
                                if (!articleGroups.isEmpty())
                                    articleGroups.clear();
//Add all groups to list of groups
                                articleGroups.addAll(latestArticleData.getAllGroups());
                                // The empty view is tested against the whole accumulated list, so
                                // an empty later page does not show it.
                                if (articles.size() == 0)
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                else
                                    rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);

                            } else {
                                if (latestArticleResponse.getErrorCode() != null && !latestArticleResponse.getErrorCode().toString().equals(""))
                                    AppUtils.handleErrorCode(activity, latestArticleResponse.getErrorCode().toString());
                                isLoading = false;
                                if (refresh)
                                    swipeRefreshLayout.setRefreshing(false);
                                waitProgressBar.setVisibility(View.GONE);
                                btmProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // The HTTP call failed or the fragment is no longer visible: nothing
                            // is applied and page stays where it was.
                            isLoading = false;
                            if (refresh)
                                swipeRefreshLayout.setRefreshing(false);
                            waitProgressBar.setVisibility(View.GONE);
                            btmProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<LatestArticleResponse> call, Throwable t) {
                        // A retry reuses this same callback through a cloned call, so page and
                        // refresh stay those of the first attempt. isLoading stays true and the
                        // bars stay up while the retry is pending.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(activity)) {
                            // Retry to send the request
                            call.clone().enqueue(this);
                            retryCount++;
                            return;
                        }
                        // Final failure: the error is logged and the UI state is reset. page is
                        // not changed, so the next load-more asks for the same page.
                        Log.e("LumenApp", "" + t.getMessage());
                        isLoading = false;
                        if (refresh)
                            swipeRefreshLayout.setRefreshing(false);
                        waitProgressBar.setVisibility(View.GONE);
                        btmProgressBar.setVisibility(View.GONE);
                    }
                });

            } catch (Exception e) {
                // An exception here, for example from JSONObject.put, is only logged.
                Log.e("Lumen", "Exception during create json to get article detail at: " + e.getMessage());
            }

        } else {
            // No network: no request is made and every progress indicator is hidden, so load-more
            // or refresh can be tried again later.
            AppUtils.showNetworkDialog(activity);
            waitProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            btmProgressBar.setVisibility(View.GONE);
            isLoading = false;

        }

    }

    /**
     * Handed to the adapter as its load-more callback. isLoading is set before loadArticles so
     * that a second call arriving in between is ignored. For example, if page is 3, page 4 is
     * requested.
     */
    ActionListener loadMoreListener = new ActionListener() {
        @Override
        public void onAction() {
            try {
                if (!isLoading) {
                    isLoading = true;
                    loadArticles(page + 1, false);

                }
            } catch (Exception e) {
                Log.e("Lumen", "Exception during create json in ArticleActivity at: " + e.getMessage());
            }

        }
    };

    /**
     * Builds a new sectioned adapter with one ArticleTrendingAdapter section over the given list,
     * flag and groups. It then replaces the adapter field and the RecyclerView's layout manager
     * and adapter. Any exception is printed rather than thrown, which can leave the list without
     * an adapter.
     */
    private void setupRecyclerView(Activity activity, ArrayList<Article> articleList, StringBuilder hasMoreFlag, ActionListener loadMoreListener, ArrayList<ArticleGroup> articleGroups) {
        try {
            adapter = new SectionedRecyclerViewAdapter();
            adapter.addSection(new ArticleTrendingAdapter(activity, articleList, hasMoreFlag, loadMoreListener, articleGroups));
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this.activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


}
