/*
 * Loads the users a profile follows into a RecyclerView and pages through them, using one layout
 * that holds the list, a spinner, a full-screen error panel and an empty panel. onViewCreated
 * reads the optional id, builds the adapter and an EndlessScrollListener, then calls
 * loadFollowings for a first batch whose request body has no page number. Reaching the end of the
 * list sets loadingMore, bumps page and calls loadNextPage, which adds "page" to the body.
 * loadMoreItems and the Retrofit callbacks set loadingMore and lastPage, and the scroll listener
 * reads them. First-load problems use the full-screen panel, while later-page problems go to the
 * adapter's error state.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.app.Activity;
import android.content.Context;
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
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.communityProfile.ProfilePagingFollowingAdapter;
import com.valmerel.android.callback.StringIntListener;
import com.valmerel.android.models.response.MyFollowingResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.pagination.EndlessScrollListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows a paged list of the users a profile follows. With no "user_id" argument the current user's
 * list is loaded and no "id" is sent. As the adapter's LoadMoreListener it gets onLoadMore() calls and
 * asks for the current page again.
 */
public class FollowingFragment extends Fragment implements LoadMoreListener {

    /**
     * Filled by FollowingFragment_ViewBinding during ButterKnife.bind in onCreateView and nulled
     * again, with the other six bound views, when onDestroyView unbinds.
     */
    @BindView(R.id.rv_profile_posts)
    RecyclerView rvFollowings;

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
     * Created in onCreateView and released in onDestroyView; the underlying binding throws
     * IllegalStateException on a second unbind.
     */
    Unbinder unbinder;

    ProfilePagingFollowingAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Cast from the host in onAttach, which runs before onViewCreated builds the adapter that
     * receives it.
     */
    StringIntListener listener;

    /**
     * Set in onViewCreated and read by getErrorMessage, the network checks and request building,
     * which therefore assume the view exists.
     */
    private Activity activity;
    /**
     * True from loadMoreItems until a later page succeeds; no failure path clears it, so scrolling
     * alone does not retry and onLoadMore does.
     */
    private boolean loadingMore = false;
    /**
     * Set when any response, first or later, brings an empty list; this class never resets it.
     */
    private boolean lastPage = false;
    /**
     * Starts at 1 because the first request has no page, so the first scroll-triggered request
     * sends page 2.
     */
    private int page = 1;
    /**
     * Replaced from the arguments when present; Bundle.getString gives null for a missing key, so
     * later checks test for null as well as empty.
     */
    private String userId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (StringIntListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_profile_posts, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending callbacks may still arrive after this; isVisible() is false once the view is
        // destroyed, which is what most callback branches test before touching views.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // A missing "user_id" key leaves userId null, which the check below treats like an empty
        // id.
        if (getArguments() != null)
            userId = getArguments().getString("user_id");

        // No user id means the list belongs to the current user
        Boolean isMyProfile;
        // Example: "user_id" = "7" gives false and each request body carries "id":"7"; a missing
        // or empty value gives true.
        if (userId == null || userId.equalsIgnoreCase("")) {
            isMyProfile = true;
        } else {
            isMyProfile = false;
        }

        rlViewToShown.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // Built after activity and listener are set; the adapter receives this fragment as its
        // LoadMoreListener along with the isMyProfile flag.
        adapter = new ProfilePagingFollowingAdapter(activity, this, isMyProfile, listener);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvFollowings.setLayoutManager(layoutManager);
        rvFollowings.setItemAnimator(new DefaultItemAnimator());
        rvFollowings.setNestedScrollingEnabled(false);
        rvFollowings.setAdapter(adapter);

        // Requests the next page when the list is scrolled to its end
        rvFollowings.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request goes out, so isLoading() reports true while it is in
                // flight.
                loadingMore = true;
                // Incremented before the request and never decremented, so a failed page 2 leaves
                // page at 2.
                page++;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }
        });

        // First batch, sent without a page number.
        loadFollowings();
    }

    /**
     * Acts only while the error panel is hidden, so an error arriving while the panel is shown
     * keeps the earlier text; it also hides the spinner.
     */
    private void showError(Throwable errorThrowable) {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);
            errorTxtCause.setText(getErrorMessage(errorThrowable));
        }
    }

    /**
     * Message priority is no network, then a timeout, then the generic text. A null error
     * can only give the first or the last.
     */
    private String getErrorMessage(Throwable error) {
        String errorMsg;
        if (!AppUtils.isNetworkAvailable(activity)) {
            errorMsg = activity.getResources().getString(R.string.error_msg_no_internet);
        } else if (error != null && (error instanceof TimeoutException || error instanceof SocketTimeoutException)) {
            errorMsg = activity.getResources().getString(R.string.error_msg_timeout);
        } else {
            errorMsg = activity.getResources().getString(R.string.error_msg_unknown);
        }

        return errorMsg;
    }

    /**
     * Outcomes of the first request: a non-empty list adds rows, and an empty list sets lastPage
     * and shows the empty panel. A response with an error code hides the spinner and calls
     * AppUtils.handleErrorCode but shows no panel, while any other bad response, a failed call or
     * an exception shows the error panel.
     */
    private void loadFollowings() {
        // Clears an earlier error, which turns the spinner on before the request is built.
        hideError();
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                rlProgressView.setVisibility(View.VISIBLE);
                // Example bodies: {"id":"7"} for another user, {} for the current one.
                JSONObject jsonObject = new JSONObject();
                if (userId != null && !userId.equals("")) {
                    jsonObject.put("id", userId);
                }
                // A new Retrofit client and API proxy are built for each request.
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_user_followings");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<MyFollowingResponse> call = apiInterface.getMyFollowing(jsonObject.toString());

                // Callbacks arrive after the request completes, possibly after the view is gone,
                // hence the isVisible() checks inside them.
                call.enqueue(new Callback<MyFollowingResponse>() {
                    @Override
                    public void onResponse(Call<MyFollowingResponse> call, Response<MyFollowingResponse> response) {
                        if (response.isSuccessful()) {
                            // Runs on every 2xx response before any visibility test.
                            hideError();
                            MyFollowingResponse responseData = response.body();
                            // All five conditions must hold; status true with a non-null error
                            // code falls through to the branches below.
                            if (isVisible() && responseData != null && responseData.getStatus() && responseData.getErrorCode() == null && responseData.getData() != null) {
                                rlProgressView.setVisibility(View.GONE);
                                if (responseData.getData().getFollowing().size() > 0) {
                                    adapter.addFollowings(responseData.getData().getFollowing());
                                    // Called after each non-empty batch; loadNextPage calls
                                    // removeLoadMore before adding the next batch, keeping the two
                                    // paired.
                                    adapter.addLoadMore();
                                } else {
                                    // An empty first page stops scroll-triggered loads through
                                    // lastPage.
                                    lastPage = true;
                                    showEmpty();
                                }
                            } else if (responseData != null && responseData.getErrorCode() != null && !responseData.getErrorCode().toString().equals("")) {
                                if (isVisible()) {
                                    rlProgressView.setVisibility(View.GONE);
                                }
                                AppUtils.handleErrorCode(activity, responseData.getErrorCode().toString());
                            } else if (isVisible()) {
                                rlProgressView.setVisibility(View.GONE);
                                showError(null);
                            }
                        } else if (isVisible()) {
                            rlProgressView.setVisibility(View.GONE);
                            showError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyFollowingResponse> call, Throwable error) {
                        // The empty-string prefix turns a null message into the text "null".
                        Log.e("BloomApp","" + error.getMessage());
                        if (isVisible()) {
                            ThrowableExtension.printStackTrace(error);
                            rlProgressView.setVisibility(View.GONE);
                            // The real Throwable lets a timeout produce the timeout text.
                            showError(error);
                        }
                    }
                });
            } catch (Exception ex) {
                // Reached when JSONObject.put throws JSONException or building the client or call
                // throws.
                if (isVisible()) {
                    rlProgressView.setVisibility(View.GONE);
                    showError(null);
                }
                Log.e("Bloom", "Exception during create request to get_latest_posts_articles in Home at: " + ex.getMessage());
            }
        } else {
            // Offline, no request is sent and getView() != null decides whether the panel is
            // shown; after hideError the panel is hidden, so showError shows the no-internet text
            // and hides the spinner turned on here.
            if (getView() != null) {
                rlProgressView.setVisibility(View.VISIBLE);
                showError(null);
            }
        }
    }

    /**
     * Sends the id body plus "page", for example {"id":"7","page":3}; success appends rows and
     * clears loadingMore, while failures go to adapter.setErrorState instead of the full-screen
     * panel.
     */
    private void loadNextPage() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (userId != null && !userId.equals("")) {
                    jsonObject.put("id", userId);
                }
                // Already incremented by loadMoreItems. onLoadMore() sends this same number again.
                jsonObject.put("page", page);

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_user_followings");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<MyFollowingResponse> call = apiInterface.getMyFollowing(jsonObject.toString());

                call.enqueue(new Callback<MyFollowingResponse>() {
                    @Override
                    public void onResponse(Call<MyFollowingResponse> call, Response<MyFollowingResponse> response) {
                        if (response.isSuccessful()) {
                            MyFollowingResponse responseData = response.body();
                            if (isVisible() && responseData != null && responseData.getStatus() && responseData.getErrorCode() == null && responseData.getData() != null) {
                                // The full-screen error panel is cleared here only when a page
                                // arrives while the fragment is visible.
                                hideError();
                                // Undoes the addLoadMore from the previous batch before appending
                                // new rows.
                                adapter.removeLoadMore();
                                // Cleared only here, which lets the scroll listener trigger the
                                // next page.
                                loadingMore = false;
                                if (responseData.getData().getFollowing().size() > 0) {
                                    adapter.addFollowings(responseData.getData().getFollowing());
                                    adapter.addLoadMore();
                                } else {
                                    // No addLoadMore after the last page, so nothing follows the
                                    // final rows.
                                    lastPage = true;
                                }
                            } else if (responseData != null && responseData.getErrorCode() != null && !responseData.getErrorCode().toString().equals("")) {
                                // The error code is handled before the visibility check, so it
                                // runs even for a hidden fragment.
                                AppUtils.handleErrorCode(activity, responseData.getErrorCode().toString());
                                if (isVisible()) {
                                    adapter.setErrorState(true, getErrorMessage(null));
                                }
                            } else if (isVisible()) {
                                adapter.setErrorState(true, getErrorMessage(null));
                            }
                        } else {
                            // A non-2xx status also sets the adapter's error state.
                            adapter.setErrorState(true, getErrorMessage(null));
                        }
                    }

                    @Override
                    public void onFailure(Call<MyFollowingResponse> call, Throwable error) {
                        Log.e("BloomApp","" + error.getMessage());
                        if (isVisible()) {
                            ThrowableExtension.printStackTrace(error);
                            // The only next-page path that can show the timeout text, because it
                            // passes the Throwable.
                            adapter.setErrorState(true, getErrorMessage(error));
                        }
                    }
                });
            } catch (Exception ex) {
                if (isVisible()) {
                    adapter.setErrorState(true, getErrorMessage(null));
                }
                Log.e("Bloom", "Exception during create request to get_latest_posts_articles in Home at: " + ex.getMessage());
            }
        } else {
            // Offline, the adapter gets the no-internet text, since getErrorMessage checks the
            // network first.
            if (isVisible()) {
                adapter.setErrorState(true, getErrorMessage(null));
            }
        }
    }

    /**
     * Clears the error panel, then shows the empty panel with its text and hides the spinner; a
     * repeat call while the panel is shown does nothing.
     */
    private void showEmpty() {
        hideError();
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);
            emptyText.setText(activity.getResources().getString(R.string.profile_no_following_tag));
        }
    }

    /**
     * Acts only if the error panel is visible, and then also shows the spinner; the first-load
     * success path hides the spinner again afterwards.
     */
    private void hideError() {
        if (emptyLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            rlProgressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLoadMore() {
        loadNextPage();
    }
}
