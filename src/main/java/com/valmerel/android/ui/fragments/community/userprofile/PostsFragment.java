/*
 * Shows a user's posts in a paged vertical list, loading the first batch when the view is created
 * and further pages as the list scrolls. loadPosts fetches the first batch and drives the
 * full-screen progress, error and empty layouts. loadNextPage fetches later pages and reports its
 * failures through the adapter's inline error instead. The two share the page counter and the
 * isLastPage and isLoadingMore flags, which the endless scroll listener reads to decide whether to
 * ask for more. Both send a request body built from the optional user id passed in the "user_id"
 * argument.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.communityProfile.ProfilePagingPostsAdapter;
import com.valmerel.android.models.response.MyPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.pagination.EndlessScrollListener;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class PostsFragment extends Fragment implements LoadMoreListener {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView; the bound view fields are
     * null outside that span.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_profile_posts)
    RecyclerView rvProfilePosts;
    LinearLayoutManager layoutManager;
    @BindView(R.id.pb_main_loader)
    ElaProgressBar rlProgressView;
    @BindView(R.id.rl_view_to_shown)
    FrameLayout rlViewToShown;
    @BindView(R.id.error_txt_cause)
    TextViewWithCustomFont errorTxtCause;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.tv_empty_text)
    TextViewWithCustomFont emptyText;

    /**
     * Created in onViewCreated with this fragment as its load-more listener; it holds the posts
     * plus a trailing loading item.
     */
    ProfilePagingPostsAdapter adapter;
    /**
     * Set when the scroll listener asks for a page and cleared only when a next-page response is
     * parsed successfully; the scroll listener reads it through isLoadingMore().
     */
    private boolean isLoadingMore = false;
    /**
     * Set once any batch comes back empty, and never cleared; the scroll listener reads it through
     * isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * Sent only with next-page requests, since the first request carries no page. The scroll
     * listener increments it before each later load, so the first scroll-triggered request asks
     * for page 2.
     */
    private int page = 1;

    private Activity activity;
    /**
     * Empty means no "id" key is put in the request body.
     */
    private String userId = "";

    /**
     * Acts only while the error layout is hidden, so a second failure while it is showing keeps
     * the first message; it also hides the progress bar.
     */
    private void showError(Throwable error) {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);

            errorTxtCause.setText(getErrorMessage(error));
        }
    }

    /**
     * @return appropriate error message for the connection state and the given failure
     */
    private String getErrorMessage(Throwable error) {
        String errorMsg;
        // Connectivity is checked before the error type. A timeout that happens while the device
        // is offline is therefore reported as no internet, and a null error with a working
        // connection gives the unknown-error text.
        if (!AppUtils.isNetworkAvailable(activity)) {
            errorMsg = activity.getResources().getString(R.string.error_msg_no_internet);
        } else if (error != null && error instanceof SocketTimeoutException) {
            errorMsg = activity.getResources().getString(R.string.error_msg_timeout);

        } else {
            errorMsg = activity.getResources().getString(R.string.error_msg_unknown);
        }

        return errorMsg;
    }

    private void loadPosts() {
        // Clears any earlier error layout so a retry starts from the progress state.
        hideErrorState();
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                rlProgressView.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                if (!userId.equals("")) {
                    jsonObject.put("id", userId);
                }
                // "specific" is sent as true in both the first and the next-page request.
                jsonObject.put("specific", true);

                RetrofitClientFactory.createRetrofit(activity, "get_user_posts").create(APIInterface.class)
                        .getMyPost(jsonObject.toString()).
                        enqueue(new Callback<MyPostResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<MyPostResponse> call, Response<MyPostResponse> response) {
                                if (response.isSuccessful()) {
                                    hideErrorState();
                                    MyPostResponse myPostResponse = response.body();
                                    // A usable body must be present, report success, carry no
                                    // error code and hold data. Otherwise only a non-empty error
                                    // code is passed on to AppUtils.handleErrorCode.
                                    if (isVisible() && myPostResponse != null && myPostResponse.getStatus() &&
                                            myPostResponse.getErrorCode() == null && myPostResponse.getData() != null) {
                                        rlProgressView.setVisibility(View.GONE);
                                        if (myPostResponse.getData().size() > 0) {
                                            adapter.addPosts(myPostResponse.getData());
                                            // A loading item is appended after each non-empty
                                            // batch so the list ends with a footer for the next
                                            // page.
                                            adapter.addLoadingItem();
                                        } else {
                                            // An empty first batch marks the last page, so the
                                            // scroll listener asks for nothing more, and the
                                            // no-posts message is shown.
                                            isLastPage = true;
                                            showEmptyState();
                                        }
                                    } else {
                                        if (myPostResponse != null && myPostResponse.getErrorCode() != null && !myPostResponse.getErrorCode().toString().equals("")) {
                                            AppUtils.handleErrorCode(activity, myPostResponse.getErrorCode().toString());
                                        }
                                    }

                                } else if (isVisible()) {
                                    rlProgressView.setVisibility(View.GONE);
                                    // An HTTP error status shows the full-screen error; with a
                                    // null error the text is either no internet or unknown.
                                    showError(null);
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<MyPostResponse> call, Throwable t) {
                                Log.e("AcmeApp", "" + t.getMessage());
                                if (isVisible()) {
                                    t.printStackTrace();
                                    rlProgressView.setVisibility(View.GONE);
                                    showError(t);
                                }

                            }
                        });
            } catch (Exception e) {
                // Building the JSON or the request failing is shown like an HTTP error.
                if (isVisible()) {
                    rlProgressView.setVisibility(View.GONE);
                    showError(null);
                }

                Log.e("Acme", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // Offline, no request is sent. showError hides the progress bar again right after it
            // is made visible here, because hideErrorState has just left the error layout gone, so
            // the layout ends with the no-internet text.
            if (errorLayout != null) {
                rlProgressView.setVisibility(View.VISIBLE);
                showError(null);
            }
        }


    }

    /**
     * Requests the page held in page and appends it. Unlike loadPosts, it leaves the full-screen
     * layouts alone and routes each shown failure to the adapter's inline error, with a text from
     * getErrorMessage.
     */
    private void loadNextPage() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {

                JSONObject jsonObject = new JSONObject();
                if (!userId.equals("")) {
                    jsonObject.put("id", userId);
                }
                jsonObject.put("specific", true);
                jsonObject.put("page", page);
                RetrofitClientFactory.createRetrofit(activity, "get_user_posts").create(APIInterface.class)
                        .getMyPost(jsonObject.toString()).
                        enqueue(new Callback<MyPostResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<MyPostResponse> call, Response<MyPostResponse> response) {
                                if (response.isSuccessful()) {
                                    MyPostResponse myPostResponse = response.body();
                                    if (isVisible() && myPostResponse != null && myPostResponse.getStatus() &&
                                            myPostResponse.getErrorCode() == null && myPostResponse.getData() != null) {
                                        hideErrorState();
                                        // The footer loading item is removed before the new batch
                                        // is added and appended again after it, so the footer
                                        // moves to the end of the grown list.
                                        adapter.removeLoadingItem();
                                        isLoadingMore = false;

                                        if (myPostResponse.getData().size() > 0) {
                                            adapter.addPosts(myPostResponse.getData());
                                            adapter.addLoadingItem();
                                        } else {
                                            // An empty page ends paging; the footer removed above
                                            // is not added back.
                                            isLastPage = true;
                                        }
                                    } else {
                                        if (myPostResponse != null && myPostResponse.getErrorCode() != null && !myPostResponse.getErrorCode().toString().equals("")) {
                                            AppUtils.handleErrorCode(activity, myPostResponse.getErrorCode().toString());
                                        }
                                    }

                                } else {
                                    // An HTTP error status goes to the inline error without a
                                    // visibility check, since only the adapter is touched.
                                    adapter.showError(true, getErrorMessage(null));
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<MyPostResponse> call, Throwable t) {
                                Log.e("AcmeApp", "" + t.getMessage());
                                if (isVisible()) {
                                    t.printStackTrace();
                                    adapter.showError(true, getErrorMessage(t));
                                }
                            }
                        });
            } catch (Exception e) {
                if (isVisible()) {
                    adapter.showError(true, getErrorMessage(null));
                }
                Log.e("Acme", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            if (isVisible()) {
                adapter.showError(true, getErrorMessage(null));
            }
        }
    }

    /**
     * Shows the no-posts message once; if the empty layout is already visible, the call does
     * nothing beyond hiding any error.
     */
    private void showEmptyState() {
        hideErrorState();
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);
            String message = activity.getResources().getString(R.string.profile_no_post_tag);
            emptyText.setText(message);
        }
    }

    private void hideErrorState() {
        // Hides a visible error layout and brings the progress bar back; callers that then receive
        // data hide the progress bar again themselves.
        if (emptyLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            rlProgressView.setVisibility(View.VISIBLE);
        }
    }

    //Load more listener
    @Override
    public void onLoadMore() {
        // Called by the adapter, which was given this fragment as its listener. Unlike the scroll
        // listener's onLoadMore, it does not advance page, so it asks for the current page again.
        loadNextPage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_profile_posts, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; callbacks that arrive later see null fields, and
        // most of them check isVisible first.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.error_btn_retry)
    public void onRetryClick() {
        // Runs the first-batch request again; the page counter is left where scrolling put it.
        loadPosts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is kept here and used for resources, connectivity checks and request
        // creation inside the callbacks.
        activity = getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
        } else {
            // Without arguments, no id is sent with requests.
            userId = "";
        }
        adapter = new ProfilePagingPostsAdapter(activity, this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvProfilePosts.setLayoutManager(layoutManager);
        rvProfilePosts.setItemAnimator(new DefaultItemAnimator());

        // Nested scrolling is turned off, so the list takes no part in a scrolling parent's nested
        // scroll.
        rvProfilePosts.setNestedScrollingEnabled(false);

        rvProfilePosts.setAdapter(adapter);

        // The listener reads the two flags through its overrides. Its onLoadMore sets
        // isLoadingMore and advances page before the request, so the flag is already set when the
        // next scroll event checks it.
        rvProfilePosts.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                isLoadingMore = true;
                page++;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoadingMore() {
                return isLoadingMore;
            }
        });

        // The first load runs only after the adapter exists, because its callback adds posts to
        // the adapter.
        loadPosts();
    }

}
