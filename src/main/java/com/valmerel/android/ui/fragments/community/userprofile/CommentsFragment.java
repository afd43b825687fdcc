/*
 * Fetches one user's comments from the get_user_comments endpoint and shows them in a vertical
 * list, switching between a loader, an error panel with a retry button and an empty-state panel.
 * onViewCreated reads the user id from the arguments, builds the adapter and scroll listener, then
 * calls loadComments. The retry click calls loadComments again. loadComments sends an asynchronous
 * request whose callback either appends items to the adapter or opens the error or empty panel.
 * The scroll listener and the callback share the isLoadingMore, hasLoadedData and page fields.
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
import com.valmerel.android.adapter.communityProfile.ProfilePagingCommentsAdapter;
import com.valmerel.android.models.response.MyCommentsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.pagination.EndlessScrollListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a user's comments in a paged list. It acts as the adapter's LoadMoreListener, but
 * onLoadMore does nothing here.
 */
public class CommentsFragment extends Fragment implements LoadMoreListener {
    /**
     * Set in onCreateView and released in onDestroyView; once released, the bound view fields
     * below are null, and a late network callback then sees null views.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_profile_posts)
    RecyclerView rvCommentPosts;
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
    LinearLayoutManager layoutManager;
    ProfilePagingCommentsAdapter adapter;
    private Activity activity;
    /**
     * Set to true by the scroll listener's loadMoreItems and reported back through its isLoading.
     */
    private boolean isLoadingMore = false;
    /**
     * Becomes true after the first successful response, whether it held comments or not, and the
     * scroll listener returns it as isLastPage.
     */
    private boolean hasLoadedData = false;
    /**
     * Starts at 1 and is incremented by the scroll listener's loadMoreItems.
     */
    private int page = 1;
    /**
     * Stays empty when there are no arguments, and becomes null if the arguments lack a "user_id"
     * key, since Bundle.getString returns null then; both cases are treated as the current user's
     * comments.
     */
    private String userId = "";

    public CommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Required by LoadMoreListener because the adapter is given this fragment as its listener.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(
            R.layout.fragment_community_profile_posts, container, false);
        // Binds the annotated view fields and the retry click on the inflated view; the returned
        // Unbinder must be released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references and the retry listener; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R.id.error_btn_retry)
    public void onRetryClick() {
        // Sends the same request again with the same user id; loadComments first turns the error
        // panel back into the loader.
        loadComments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached for the network check, the Retrofit factory, the adapter and string lookups,
        // including those done later from the callback.
        activity = getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
        }

        // Without a user id the comments shown are the current user's own
        Boolean isMine;
        // Example: arguments with "user_id" = "42" give isMine false and a request body
        // {"id":"42"}, while no arguments give isMine true and an empty body {}.
        if (userId == null || userId.equalsIgnoreCase("")) {
            isMine = true;

        } else {
            isMine = false;
        }
        adapter = new ProfilePagingCommentsAdapter(activity, this, isMine);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvCommentPosts.setLayoutManager(layoutManager);
        rvCommentPosts.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not dispatch its scroll deltas to a
        // nested-scrolling parent.
        rvCommentPosts.setNestedScrollingEnabled(false);
        rvCommentPosts.setAdapter(adapter);
        // Here loadMoreItems only sets isLoadingMore and increments page; it starts no request
        // itself.
        rvCommentPosts.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoadingMore = true;
                page++;
            }

            @Override
            public boolean isLastPage() {
                // Once any successful response has arrived, this reports the last page.
                return hasLoadedData;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }
        });
        loadComments();
    }

    private void loadComments() {
        // Clears an earlier error panel so that a retry starts from the loader.
        hideErrorLayout();
        // When offline, no request is sent, and the error panel shows the no-internet text because
        // getErrorMessage checks connectivity first.
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                rlProgressView.setVisibility(View.VISIBLE);
                final APIInterface services = RetrofitClientFactory
                    .createRetrofit(activity, "get_user_comments")
                    .create(APIInterface.class);
                // The request body is a JSON string, and the "id" key is added only when viewing
                // another user's profile.
                JSONObject requestBodyJsonObj = new JSONObject();
                if (userId != null && !userId.equals("")) {
                    requestBodyJsonObj.put("id", userId);
                }
                Call<MyCommentsResponse> serviceCall = services
                    .getMyComments(requestBodyJsonObj.toString());

                // enqueue returns at once and delivers the callback later, possibly after the view
                // is gone, so view updates below are guarded by isVisible.
                serviceCall.enqueue(new Callback<MyCommentsResponse>() {
                    @Override
                    public void onResponse(Call<MyCommentsResponse> call,
                                           Response<MyCommentsResponse> response) {
                        if (response.isSuccessful()) {
                            hideErrorLayout();
                            MyCommentsResponse responseBody = response.body();
                            // A success with a false status and no error code falls through to the
                            // generic error below.
                            if (isVisible() && responseBody != null && responseBody.getStatus() && (responseBody
                                .getErrorCode() == null) && responseBody.getData() != null) {
                                if (rlProgressView != null) {
                                    rlProgressView.setVisibility(View.GONE);
                                }
                                // A non-empty list is appended to the adapter; an empty one shows
                                // the empty panel. Either way hasLoadedData is set, so paging
                                // stops.
                                if (responseBody.getData().getPosts().size() > 0) {
                                    adapter.addItems(responseBody.getData().getPosts());
                                    hasLoadedData = true;
                                } else {
                                    hasLoadedData = true;
                                    showEmptyState();
                                }
                            } else if ((responseBody != null) && (responseBody.getErrorCode() != null) &&
                                !(responseBody.getErrorCode().toString().equals(""))) {
                                if (rlProgressView != null) {
                                    rlProgressView.setVisibility(View.GONE);
                                }
                                // Server error codes go to the shared handler. An empty code
                                // string shows the generic error instead.
                                AppUtils.handleErrorCode(activity, responseBody.getErrorCode().toString());
                            } else if (isVisible()) {
                                // Reached for a null body, or for a false status or missing data
                                // without an error code, and only while the fragment is visible.
                                showError(null);
                            }
                        } else if (isVisible()) {
                            // A non-2xx HTTP status hides the loader and shows the generic error.
                            if (rlProgressView != null) {
                                rlProgressView.setVisibility(View.GONE);
                            }
                            showError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyCommentsResponse> call,
                                          Throwable t) {
                        // t.getMessage may be null; concatenating it with "" logs the text "null"
                        // instead of passing null to Log.e.
                        Log.e("ElaWoman", "" + t.getMessage());
                        if (isVisible()) {
                            t.printStackTrace();
                            if (rlProgressView != null) {
                                rlProgressView.setVisibility(View.GONE);
                            }
                            // The throwable is passed on so that timeouts get their own message.
                            showError(t);
                        }
                    }
                });

            } catch (Exception e) {
                // Catches a JSONException from put and any exception raised while building the
                // service or the call.
                if (isVisible()) {
                    if (rlProgressView != null) {
                        rlProgressView.setVisibility(View.GONE);
                    }
                    showError(null);
                }
                Log.e("Ela",
                    "Exception during create request to get_latest_posts_articles in Home at: "
                        + e.getMessage());
            }
        } else {
            if (isVisible()) {
                if (rlProgressView != null) {
                    // showError hides the loader again when it opens the error panel.
                    rlProgressView.setVisibility(View.VISIBLE);
                }
                showError(null);
            }
        }
    }

    private void showError(Throwable t) {
        // The text is set only when the panel turns visible; while it is already showing, later
        // errors leave the first message in place.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);
            errorTxtCause.setText(getErrorMessage(t));
        }
    }

    private void showEmptyState() {
        hideErrorLayout();
        // Same one-time guard: the empty text is set only when the empty panel turns visible.
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            rlProgressView.setVisibility(View.GONE);
            emptyText.setText(activity.getResources().getString(R.string.profile_no_comment_tag));
        }
    }

    private void hideErrorLayout() {
        // Turns the error panel back into the loader, and does nothing when the error panel is not
        // visible.
        if (emptyLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            rlProgressView.setVisibility(View.VISIBLE);
        }
    }

    private String getErrorMessage(Throwable t) {
        final String errorMessage;

        // Connectivity is checked before the throwable, so a timeout while offline shows the
        // no-internet text. Example: SocketTimeoutException with the network up gives
        // error_msg_timeout, and a null throwable gives error_msg_unknown.
        if (!AppUtils.isNetworkAvailable(activity)) {
            errorMessage = activity.getResources().getString(R.string.error_msg_no_internet);
        } else if ((t != null) && (t instanceof TimeoutException || t instanceof SocketTimeoutException)) {
            errorMessage = activity.getResources().getString(R.string.error_msg_timeout);
        } else {
            errorMessage = activity.getResources().getString(R.string.error_msg_unknown);
        }
        return errorMessage;
    }
}
