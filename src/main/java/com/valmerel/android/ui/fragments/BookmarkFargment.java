/*
 * Shows the user's bookmarks as two swipeable tabs, posts first and articles second, built from a
 * ViewPager and a TabLayout. The "path" argument picks which tab opens first. Each tab fragment
 * asks the server for its list with a small JSON body naming the type, fills its own list from the
 * response's data items and binds a new RecyclerView adapter. Loading starts in onViewCreated and
 * runs again in onResume, so a tab's first appearance sends two requests. Both tabs pop the back
 * stack of the outer fragment to leave the screen.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ArticleBookmarkAdapter;
import com.valmerel.android.adapter.PostBookmarkAdapter;
import com.valmerel.android.models.Article;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.response.BookmarkArticleResponse;
import com.valmerel.android.models.response.BookmarkPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Must be created with an arguments Bundle holding a "path" string, because onViewCreated reads
 * both with no null check and would throw NullPointerException without them.
 */
public class BookmarkFargment extends Fragment {
    private ViewPager viewPager;

    /**
     * Pops the top entry of the manager this fragment was added through, which leaves the
     * bookmarks screen.
     */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items the activity or earlier fragments added, so none of them stay on this
        // screen's toolbar.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Set in onViewCreated and read later by the pager adapter's getPageTitle.
     */
    private Activity activity;

    public BookmarkFargment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework never invokes onCreateOptionsMenu, and the menu would
        // not be cleared.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.activity_bookmark, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // Both casts below need the host to be an AppCompatActivity; any other activity throws
        // ClassCastException.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_bookmarks);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.container);
        // Pages are added through the child fragment manager, so each tab's getParentFragment()
        // returns this fragment. Their goBack relies on that to reach this fragment's own manager.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Exactly two pages: position 0 is posts and position 1 is articles.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                switch (position) {
                    // default falls through into case 0, so any position outside 0–1 also gives
                    // the posts tab.
                    default:
                    case 0:
                        fragment = PostBookmarkFragment.newInstance();
                        break;
                    case 1:
                        fragment = ArticleBookmarkFragment.newInstance();
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the cached activity. A position outside 0–1 gets no title.
                switch (position) {
                    case 0:
                        return activity.getResources().getString(R.string.post_bookmark_title);
                    case 1:
                        return activity.getResources().getString(R.string.blog_bookmark_title);
                    default:
                        return null;
                }
            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Builds one tab per page using getCount and getPageTitle above, and keeps the tab
        // selection and the pager in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        String path = getArguments().getString("path");

        // The match ignores case, so "community" or "Community" opens the posts tab (index 0). Any
        // other value opens the articles tab (index 1).
        if (path.equalsIgnoreCase("community")) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Lists the user's bookmarked posts. It loads them when the view is created, again on every
     * onResume, and on pull-to-refresh.
     */
    public static class PostBookmarkFragment extends ElaFragment {

        private RecyclerView recyclerView;
        private ElaProgressBar progressBar;
        private SwipeRefreshLayout swipeRefreshLayout;
        /**
         * Created in onViewCreated before the first load. Each successful response clears and
         * refills it, and the same list is handed to the adapter.
         */
        private ArrayList<Post> posts;
        private PostBookmarkAdapter postAdapter;
        private Toolbar toolbar;
        /**
         * Cached in onCreate and used in onViewCreated for the toolbar title and the action-bar
         * cast.
         */
        private Context context;

        public PostBookmarkFragment() {
            // Required empty public constructor
        }

        public static PostBookmarkFragment newInstance() {
            PostBookmarkFragment fragment = new PostBookmarkFragment();
            return fragment;
        }


        /**
         * Each call builds a new adapter and a new vertical layout manager instead of updating the
         * old ones, so every successful load replaces the whole displayed list.
         */
        private void showPosts(ArrayList<Post> posts) {

            recyclerView.setVisibility(View.VISIBLE);
            postAdapter = new PostBookmarkAdapter(getActivity(), posts, "bookmark");
            recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(postAdapter);
        }

        private void loadPosts() {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                try {
                    // The list stays hidden until a successful response reaches showPosts. On an
                    // error code, an HTTP error or a failure it stays hidden.
                    recyclerView.setVisibility(View.GONE);
                    // During a pull-to-refresh the swipe spinner is already visible, so the centre
                    // progress bar is shown only for other loads.
                    if (!swipeRefreshLayout.isRefreshing())
                        progressBar.setVisibility(View.VISIBLE);
                    // Create JSON for bookmarks
                    JSONObject json = new JSONObject();
                    // The request body is the string {"type":"post"}.
                    json.put("type", "post");

                    APIInterface apiService = RetrofitClientFactory.createRetrofit(getActivity(), "view_bookmarks")
                            .create(APIInterface.class);
                    Call<BookmarkPostResponse> call = apiService.getPostBookmark(json.toString());
                    // The call runs asynchronously. Retrofit on Android delivers these callbacks
                    // on the main thread by default, so they can touch the views directly.
                    call.enqueue(new Callback<BookmarkPostResponse>() {
                        @Override
                        public void onResponse(Call<BookmarkPostResponse> call, Response<BookmarkPostResponse> response) {
                            if (response.isSuccessful()) {
                                final BookmarkPostResponse result = response.body();
                                // Data is accepted only when all of these hold: the body is
                                // present, the status is true, there is no error code, and the
                                // data list is non-null. An empty data list still goes to
                                // showPosts and shows an empty list.
                                if (result != null && result.getStatus() && result.getErrorCode() == null && result.getData() != null) {
                                    if (!posts.isEmpty()) {
                                        posts.clear();
                                    }
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        // Each data item wraps its Post, which getPacket unwraps.
                                        posts.add(result.getData().get(i).getPacket());
                                    }
                                    showPosts(posts);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else if (result != null && result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(getActivity(), result.getErrorCode().toString());
                                }
                                // Runs for every successful HTTP response, whichever branch ran
                                // above, so the indicators are always reset.
                                progressBar.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                // Non-2xx responses only reset the indicators. The body is not
                                // read.
                                if (swipeRefreshLayout.isRefreshing())
                                    swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<BookmarkPostResponse> call, Throwable t) {
                            Timber.e("%s", t.getMessage());
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    Timber.e("Exception during create json to get article detail at: %s", e.getMessage());

                }
            } else {
                // With no network, the dialog is shown and both indicators are reset so no spinner
                // is left running.
                AppUtils.showNetworkDialog(getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        /**
         * Navigates back through getScreenName, which does the popping.
         */
        private void goBack() {
            getScreenName();
        }

        @Override
        public String getScreenName() {
            // getParentFragment() is the bookmarks fragment, and its getFragmentManager() is the
            // manager that holds the bookmarks screen. Every call to getScreenName therefore pops
            // that screen, not only the toolbar arrow.
            getParentFragment().getFragmentManager().popBackStack();
            return super.getScreenName();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            menu.clear();
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            setHasOptionsMenu(true);
            return inflater.inflate(R.layout.fragment_post_bookmark, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, including the first one right after onViewCreated has already
            // started a load.
            loadPosts();

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_post_bookmarks);
            progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
            // Disabled, so no swipe gesture triggers the refresh listener set below until it is
            // enabled again.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setTitle(context.getResources().getString(R.string.post_bm_hint));

            ((AppCompatActivity) context).setSupportActionBar(toolbar);
            ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> goBack());
            progressBar.setVisibility(View.GONE);
            // Must exist before loadPosts runs just below, because the response callback adds to
            // it.
            posts = new ArrayList<>();
            if (AppUtils.isNetworkAvailable(getActivity()))
                loadPosts();
            else
                AppUtils.showNetworkDialog(getActivity());
            // A refresh without network shows the dialog and stops the swipe spinner itself, since
            // loadPosts is skipped.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                if (AppUtils.isNetworkAvailable(getActivity()))
                    loadPosts();
                else {
                    AppUtils.showNetworkDialog(getActivity());
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    /**
     * Lists bookmarked articles. It follows the same flow as the posts tab, but its request uses
     * type "article" and it extends Fragment directly.
     */
    public static class ArticleBookmarkFragment extends Fragment {

        private RecyclerView recyclerView;
        private ElaProgressBar progressBar;
        private SwipeRefreshLayout swipeRefreshLayout;
        private ArrayList<Article> articles;
        private ArticleBookmarkAdapter articleAdapter;
        private Toolbar toolbar;
        private Context context;

        public ArticleBookmarkFragment() {
            // Required empty public constructor
        }

        public static ArticleBookmarkFragment newInstance() {
            ArticleBookmarkFragment fragment = new ArticleBookmarkFragment();
            return fragment;
        }


        /**
         * Like showPosts, a new adapter and layout manager are built on every successful load.
         */
        private void showArticles(ArrayList<Article> articles) {

            recyclerView.setVisibility(View.VISIBLE);
            articleAdapter = new ArticleBookmarkAdapter(getActivity(), articles);
            recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(articleAdapter);
        }

        private void loadArticles() {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                try {
                    recyclerView.setVisibility(View.GONE);
                    if (!swipeRefreshLayout.isRefreshing())
                        progressBar.setVisibility(View.VISIBLE);
                    // Create JSON for bookmarks
                    JSONObject json = new JSONObject();
                    // The request body is the string {"type":"article"}.
                    json.put("type", "article");

                    APIInterface apiService = RetrofitClientFactory.createRetrofit(getActivity(), "view_bookmarks").create(APIInterface.class);
                    Call<BookmarkArticleResponse> call = apiService.getArticleBookmark(json.toString());
                    call.enqueue(new Callback<BookmarkArticleResponse>() {
                        @Override
                        public void onResponse(Call<BookmarkArticleResponse> call, Response<BookmarkArticleResponse> response) {
                            if (response.isSuccessful()) {
                                final BookmarkArticleResponse result = response.body();
                                // Uses the same acceptance rule as the posts tab: body present,
                                // status true, no error code, data non-null.
                                if (result != null && result.getStatus() && result.getErrorCode() == null && result.getData() != null) {
                                    if (!articles.isEmpty()) {
                                        articles.clear();
                                    }
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        // Each data item is unwrapped to its Article.
                                        articles.add(result.getData().get(i).getPacket());
                                    }
                                    showArticles(articles);
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else if (result != null && result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(getActivity(), result.getErrorCode().toString());
                                }
                                // Resets the indicators for every successful HTTP response,
                                // whichever branch ran above.
                                progressBar.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                if (swipeRefreshLayout.isRefreshing())
                                    swipeRefreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<BookmarkArticleResponse> call, Throwable t) {
                            Timber.e("%s", t.getMessage());
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    Timber.e("Exception during create json to get article detail at: %s", e.getMessage());

                }
            } else {
                AppUtils.showNetworkDialog(getActivity());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        private void goBack() {
            // Pops the bookmarks screen from the parent's own manager, which holds it because the
            // pager uses the child manager.
            getParentFragment().getFragmentManager().popBackStack();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            menu.clear();
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            setHasOptionsMenu(true);
            return inflater.inflate(R.layout.fragment_article_bookmark, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Loads again on each resume, so together with onViewCreated the first appearance
            // sends two requests.
            loadArticles();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_article_bookmarks);
            progressBar = (ElaProgressBar) view.findViewById(R.id.pb_main_loader);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
            // Swipe refresh starts disabled, so the listener below does not fire from gestures.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);

            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setTitle(context.getResources().getString(R.string.blog_bm_hint));

            ((AppCompatActivity) context).setSupportActionBar(toolbar);
            ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            // Must be created before the first loadArticles call below, which the callback depends
            // on.
            articles = new ArrayList<>();
            progressBar.setVisibility(View.GONE);

            if (AppUtils.isNetworkAvailable(getActivity()))
                loadArticles();
            else AppUtils.showNetworkDialog(getActivity());
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (AppUtils.isNetworkAvailable(getActivity()))
                        loadArticles();
                    else {
                        AppUtils.showNetworkDialog(getActivity());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        }

    }
}
