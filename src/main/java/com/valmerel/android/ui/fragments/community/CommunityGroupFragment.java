/*
 * Shows one post group's posts as a paged list that can be pulled to refresh, using the group
 * passed in the fragment arguments under "GROUP_DATA". The first page is loaded when the view is
 * created, after retry and on a swipe refresh. Later pages are loaded when the scroll listener
 * asks for them. The fields page, loading and reachedEnd hold the paging state shared by the
 * scroll listener and both loaders. The error layout, empty layout and progress bar are switched
 * by showError, showEmptyState and hideError. Scrolling also shows or hides the bottom bar through
 * static calls on CommunityHomeFragment.
 */
package com.valmerel.android.ui.fragments.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.PostListAdapter;
import com.valmerel.android.models.PostGroup;
import com.valmerel.android.models.response.LatestPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.ScrollDismissListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.pagination.EndlessScrollListener;
import com.valmerel.android.utilities.pagination.LoadMoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityGroupFragment  extends Fragment implements  LoadMoreListener {

    /**
     * The BindView fields are filled by CommunityGroupFragment_ViewBinding when ButterKnife.bind
     * runs in onCreateView, and are set back to null on unbind, so they are null outside the
     * view's lifetime.
     */
    @BindView(R.id.main_recycler)
    RecyclerView mainRecycler;
    @BindView(R.id.main_progress) ElaProgressBar progressBar;
    @BindView(R.id.error_txt_cause) TextViewWithCustomFont txtError;
    @BindView(R.id.error_layout) LinearLayout errorLayout;
    @BindView(R.id.empty_layout) LinearLayout emptyLayout;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Set to true by the scroll listener just before it asks for a page, and cleared when a next
     * page arrives or a refresh succeeds; isLoading exposes it so the listener does not fire a
     * second request.
     */
    private boolean loading = false;
    /**
     * Reported by isLastPage to stop endless scrolling; set when a next page comes back empty or
     * its size cannot be read, and reset by a successful refresh.
     */
    private boolean reachedEnd = false;

    /**
     * One-based page counter; the scroll listener increments it before loadNextPage, and a
     * successful refresh sets it back to 1.
     */
    private int page = 1;

    private Activity activity;
    /**
     * Read from the "GROUP_DATA" argument; if that argument is absent it stays null, getId throws
     * inside the loaders' try blocks, and the catch shows an error instead.
     */
    private PostGroup  postGroup;

    PostListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Update ui for error
     */
    private void showError(Throwable t) {
        // Acts only while the view is bound and the error layout is hidden, so repeated errors
        // don't rewrite the message and a call after unbind does nothing.
        if(errorLayout != null && errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(getErrorMessage(t));
        }
    }


    @OnClick(R.id.error_btn_retry)
    public void onRetryClick() {
        loadFirstPage();
    }

    /**
     * Get error message accordingly to the error type
     */
    private String getErrorMessage(Throwable error) {
        // Lost connectivity is checked first, then the timeout types, and anything else counts as
        // unknown; e.g. a SocketTimeoutException gives the timeout text while online but the
        // no-internet text while offline, and a null error while online gives the unknown text.
        String errorMsg = "";
        if (!AppUtils.isNetworkAvailable(activity)) {
            errorMsg = activity.getResources().getString(R.string.error_msg_no_internet);
        } else {
            if (error != null && (error instanceof TimeoutException || error instanceof SocketTimeoutException)) {
                errorMsg = activity.getResources().getString(R.string.error_msg_timeout);
            } else {
                errorMsg = activity.getResources().getString(R.string.error_msg_unknown);
            }
        }

        return errorMsg;
    }

    /**
     * Performs a Retrofit call to get the first page of posts
     */
    private void loadFirstPage() {
        timber.log.Timber.d("loadFirstPage: ", new Object[0]);
        // Putting the progress bar back before the request makes a retry show loading rather than
        // the old error.
        hideError();
        // When offline no request is made: the error is shown at once and any refresh spinner is
        // stopped.
        if (!AppUtils.isNetworkAvailable(activity)) {
            showError(null);
            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            return;
        }
        try {

            String id        = this.postGroup.getId();

            //create json object for params
            final JSONObject paramJson = new JSONObject();
            // group_id is sent only for a non-empty id, and no page key is put here, unlike in
            // loadNextPage.
            if(!id.equals(""))
                paramJson.put("group_id", id);

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity ,"get_user_posts").create(APIInterface.class);

            String json = paramJson.toString();
            Call<LatestPostResponse> callCustom = apiInterface.getLatestPost(json);

            // The call runs asynchronously, so the view may be gone by the time a callback runs.
            callCustom.enqueue(new Callback<LatestPostResponse>() {
                @Override
                public void onResponse(Call<LatestPostResponse> call, Response<LatestPostResponse> response) {
                    if (response.isSuccessful()) {
                        LatestPostResponse latestPostResponse = response.body();
                        // A body counts as a success only if it exists, has a true status, has no
                        // error code and carries data; any other body goes to the error branch.
                        if (latestPostResponse != null && latestPostResponse.getStatus() && latestPostResponse.getErrorCode() == null && latestPostResponse.getData() != null){
                            // The result is dropped once the fragment is no longer visible, so the
                            // views are not touched after they are unbound.
                            if(!isVisible()) return;
                            progressBar.setVisibility(View.GONE);
                            // Old posts are cleared and paging is reset only when the response
                            // ends a swipe refresh; an initial load or a retry appends to what the
                            // adapter already holds.
                            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.clearPosts();
                                page = 1;
                                reachedEnd = false;
                                loading = false;
                            }
                            // A missing or empty posts list shows the empty state instead of
                            // adding anything.
                            if(latestPostResponse.getData().getPosts() != null && latestPostResponse.getData().getPosts().size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                adapter.addPosts(latestPostResponse.getData().getPosts());
                            } else
                                showEmptyState();

                            // With a group id and at least one post, the data gets a one-element
                            // group list copied from postGroup field by field before the adapter
                            // receives it through setGroupData.
                            if(!id.equalsIgnoreCase("") && latestPostResponse.getData().getPosts() != null && latestPostResponse.getData().getPosts().size() > 0){
                                ArrayList<PostGroup> postGroups = new ArrayList<>();
                                PostGroup postGroupNew = new PostGroup();
                                postGroupNew.setType(postGroup.getType());
                                postGroupNew.setName(postGroup.getName());
                                postGroupNew.setImage(postGroup.getImage());
                                postGroupNew.setId(postGroup.getId());
                                postGroupNew.setColor(postGroup.getColor());
                                postGroups.add(postGroupNew);
                                latestPostResponse.getData().setAllGroups(postGroups);
                                adapter.setGroupData( latestPostResponse.getData());
                            }

                            try {
                                // After a first page, page is 1 after a refresh or on the first
                                // load, so 1 <= 1500 shows the loading footer; only a larger page
                                // marks the end.
                                if (page <= 1500) {
                                    adapter.showLoadingFooter();
                                } else {
                                    reachedEnd = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                reachedEnd = true;
                            }
                        } else {
                            // A non-empty error code is passed to AppUtils.handleErrorCode, and
                            // then the full error layout is shown either way.
                            if (latestPostResponse != null && latestPostResponse.getErrorCode() != null && !latestPostResponse.getErrorCode().toString().equals(""))
                                AppUtils.handleErrorCode(activity, latestPostResponse.getErrorCode().toString());
                            showError(null);
                            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A non-2xx HTTP response shows the same generic error as a rejected body.
                        showError(null);
                        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }

                // The throwable is passed on so that timeouts get the timeout message rather than
                // the unknown one.
                @Override
                public void onFailure(Call<LatestPostResponse> call, Throwable t) {
                    // something went completely south (like no internet connection)
                    timber.log.Timber.e("%s", t.getMessage());
                    t.printStackTrace();
                    showError(t);
                    if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            // Exceptions while building the request, such as a null postGroup, also end in the
            // error layout with the spinner stopped.
            timber.log.Timber.e("Exception during parse the result of communityFragment posts at: %s", e.getMessage());
            showError(null);
            if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Performs a Retrofit call to get the next page of posts
     */
    private void loadNextPage() {
        // Failures here use the adapter's load-more error state instead of the full error layout,
        // so the posts already shown stay visible.
        timber.log.Timber.d("loadNextPage: %s", page);

        if (!AppUtils.isNetworkAvailable(activity)) {
            if(!isVisible()) return;
            // With a null error and no network, getErrorMessage returns the no-internet text.
            adapter.setLoadMoreState(true, getErrorMessage(null));
            return;
        }

        try {
            String id        = this.postGroup.getId();

            //create json object for params
            final JSONObject paramJson = new JSONObject();
            paramJson.put("page", page);
            if(!id.equals(""))
                paramJson.put("group_id", id);
            paramJson.put("page", page);
            // A refresh sets page back to 1, so an answer for an earlier list is not appended.
            final int requestPage = page;

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(activity ,"get_user_posts").create(APIInterface.class);

            String json = paramJson.toString();
            Call<LatestPostResponse> callCustom = apiInterface.getLatestPost(json);

            callCustom.enqueue(new Callback<LatestPostResponse>() {
                @Override
                public void onResponse(Call<LatestPostResponse> call, Response<LatestPostResponse> response) {
                    if (response.isSuccessful()) {
                        LatestPostResponse latestPostResponse = response.body();
                        if (latestPostResponse != null && latestPostResponse.getStatus() && latestPostResponse.getErrorCode() == null && latestPostResponse.getData() != null){
                            // This discards a result whose page no longer matches; e.g. page 3 is
                            // in flight, a refresh sets page to 1, and 3 != 1 drops it.
                            if(!isVisible() || requestPage != page) return;
                            // The footer is hidden before appending and shown again only if this
                            // page had posts, so it stays at the end of the list.
                            adapter.hideLoadingFooter();
                            loading = false;
                            adapter.addPosts(latestPostResponse.getData().getPosts());
                            try {
                                // An empty page sets reachedEnd so that scrolling stops asking; a
                                // null list makes size() throw, and the catch sets reachedEnd as
                                // well.
                                if (latestPostResponse.getData().getPosts().size() > 0) {
                                    adapter.showLoadingFooter();
                                } else {
                                    reachedEnd = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                reachedEnd = true;
                            }
                        } else {
                            // Error codes are handled as in loadFirstPage, but the failure is
                            // shown in the footer rather than in the error layout.
                            if (latestPostResponse != null && latestPostResponse.getErrorCode() != null && !latestPostResponse.getErrorCode().toString().equals(""))
                                AppUtils.handleErrorCode(activity, latestPostResponse.getErrorCode().toString());
                            if(isVisible())
                                adapter.setLoadMoreState(true, getErrorMessage(null));
                        }
                    } else {
                        // A non-2xx response switches the footer to its error state.
                        adapter.setLoadMoreState(true, getErrorMessage(null));
                    }
                }

                // The throwable lets getErrorMessage tell timeouts apart; the footer is updated
                // only while the fragment is visible.
                @Override
                public void onFailure(Call<LatestPostResponse> call, Throwable t) {
                    // something went completely south (like no internet connection)
                    if(isVisible())
                        adapter.setLoadMoreState(true, getErrorMessage(t));
                    timber.log.Timber.e("%s", t.getMessage());
                }
            });

        } catch (Exception e) {
            // Exceptions while building the request, such as a null postGroup, also end in the
            // footer error state.
            timber.log.Timber.e("Exception during parse the result of communityFragment posts at: %s", e.getMessage());
            if(!isVisible()) return;
            adapter.setLoadMoreState(true, getErrorMessage(null));
        }
    }

    /**
     * Any error is hidden first; the empty layout is shown and the progress bar hidden only if the
     * empty layout was gone.
     */
    private void showEmptyState() {
        hideError();
        if(emptyLayout != null && emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The progress bar is made visible again only when an error was actually showing.
     */
    private void hideError() {
        if(errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * LoadMoreListener implementation
     */
    @Override
    public void onLoadMore() {
        // Reached through the LoadMoreListener given to the adapter; unlike the scroll listener's
        // onLoadMore it does not advance page, so it asks again for the current page.
        loadNextPage();
    }

    /**
     * Views are bound first and postGroup is read before loadFirstPage runs, because both the
     * loaders and the listeners rely on them.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_group_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("GROUP_DATA"))
            postGroup = bundle.getParcelable("GROUP_DATA");

        // The fragment itself is passed as the adapter's LoadMoreListener, which routes to
        // onLoadMore.
        adapter = new PostListAdapter(activity, this);
        layoutManager =  new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mainRecycler.setLayoutManager(layoutManager);
        mainRecycler.setItemAnimator(new DefaultItemAnimator());
        mainRecycler.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // The refreshing state that starts here is what loadFirstPage checks to decide whether to
        // clear the list and reset paging.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        // loading is raised and page advanced before the request, and isLastPage and isLoading
        // expose reachedEnd and loading, so the listener cannot request while a page is pending or
        // after the end.
        mainRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                loading = true;
                page++;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });

        // Scrolling up or reaching the top hides CommunityHomeFragment's bottom bar, and scrolling
        // down or reaching the bottom shows it; each override calls super first.
        mainRecycler.addOnScrollListener(new ScrollDismissListener(activity){
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                CommunityHomeFragment.hideBottomBar();
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                CommunityHomeFragment.showBottomBar();
            }

            @Override
            public void onReachedTop() {
                super.onReachedTop();
                CommunityHomeFragment.hideBottomBar();
            }

            @Override
            public void onReachedBottom() {
                super.onReachedBottom();
                CommunityHomeFragment.showBottomBar();

            }
        });
        // The first load starts only after the adapter and all listeners are attached.
        loadFirstPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the UI helpers check them for null before
        // use.
        unbinder.unbind();
    }

}
