/*
 * Loads the current user's posts from the server and shows them in a vertical list, with a back
 * button that pops this screen. onViewCreated finds the views, sets the title from the "path"
 * argument, creates the empty posts list and calls loadPosts. loadPosts sends an asynchronous
 * Retrofit request. Its callback refills the shared posts list and calls setupRecyclerView, which
 * builds a fresh adapter over that list. Every ending path, whether success, server error, failure
 * after retries or no network, hides the spinner and stops the refresh indicator.
 */
package com.valmerel.android.ui.fragments.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.PostBookmarkAdapter;
import com.valmerel.android.models.Post;
import com.valmerel.android.models.response.MyPostResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyPostListFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity;
    private PostBookmarkAdapter adapter;
    private RecyclerView rvPosts;
    private ImageView ivBack;
    private TextView tvTitle;
    private ArrayList<Post> posts;
    private ProgressBar pbMain;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Compared with 2 in onFailure and incremented after each re-enqueue; being a field, it is
     * shared by every loadPosts call on this instance.
     */
    private int retryCount = 0;

    public ReplyPostListFragment() {
    }

    /**
     * Hides the list while loading; the list is shown again only by setupRecyclerView on a
     * successful response.
     */
    private void loadPosts() {
        if (AppUtils.isNetworkAvailable(mActivity)) {
            rvPosts.setVisibility(View.GONE);
            // The spinner is shown only when the swipe indicator is not already spinning, so the
            // two progress displays never overlap.
            if (!swipeRefreshLayout.isRefreshing()) pbMain.setVisibility(View.VISIBLE);

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(mActivity, "get_user_posts").create(APIInterface.class);
            // The request body is an empty JSON object, serialized as "{}".
            JSONObject jsonObject = new JSONObject();
            Call<MyPostResponse> myPostResponseCall = apiInterface.getMyPost(jsonObject.toString());
            myPostResponseCall.enqueue(new Callback<MyPostResponse>() {
                @Override
                public void onResponse(Call<MyPostResponse> call, Response<MyPostResponse> response) {
                    // A response that arrives while the fragment is not visible skips the list
                    // update and only takes the else branch that hides the indicators.
                    if (response.isSuccessful() && isVisible()) {
                        MyPostResponse responseObj = response.body();
                        // All three must hold: a true status, no error code and a non-null data
                        // list; anything else is treated as a server-side error.
                        if (responseObj.getStatus() && responseObj.getErrorCode() == null && responseObj.getData() != null) {
                            // Clearing before addAll makes a reload replace the list instead of
                            // appending duplicates; the isEmpty check only skips the clear on the
                            // first load.
                            if (!posts.isEmpty()) posts.clear();
                            posts.addAll(responseObj.getData());
                            setupRecyclerView();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                            pbMain.setVisibility(View.GONE);
                            // The error code is passed to the shared handler only when its string
                            // form is non-empty.
                            if (responseObj.getErrorCode() != null && !responseObj.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(mActivity, responseObj.getErrorCode().toString());
                            }
                        }
                    } else {
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                        pbMain.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<MyPostResponse> call, Throwable t) {
                    // Retry the request up to two times before giving up
                    if (retryCount < 2 && AppUtils.isNetworkAvailable(mActivity)) {
                        // A Retrofit Call can be executed only once, so a clone is re-enqueued
                        // with this same callback, and the retry's result goes through the same
                        // handling. Trace: first failure with retryCount 0 retries and sets it to
                        // 1, second failure retries and sets it to 2, third failure logs and hides
                        // the indicators, giving three attempts in all.
                        call.clone().enqueue(this);
                        retryCount++;
                    } else {
                        Log.e("CommunityApp", "" + t.getMessage());
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                        pbMain.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: nothing is sent and the network dialog is shown instead.
            pbMain.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            AppUtils.showNetworkDialog(mActivity);
        }
    }

    /**
     * Called after each successful load; it replaces any earlier adapter and layout manager
     * instead of notifying the old adapter.
     */
    private void setupRecyclerView() {

        pbMain.setVisibility(View.GONE);

        rvPosts.setVisibility(View.VISIBLE);
        // The adapter works over the same posts list that loadPosts fills; "selectPost" is passed
        // through as given.
        adapter = new PostBookmarkAdapter(getActivity(), posts, "selectPost");
        rvPosts.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPosts.setLayoutManager(layoutManager);
        rvPosts.setAdapter(adapter);
    }

    private void goBack() {
        // The keyboard is hidden before the pop, while rootView still belongs to this fragment's
        // window.
        AppUtils.hideKeyboard(mActivity, rootView);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so iv_back is the only case
        // handled.
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reply_post_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActivity = getActivity();

        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);

        // Precondition: the fragment must be created with arguments holding a "path" string. Only
        // the value "reply" replaces the layout's title text.
        String isFor = getArguments().getString("path");

        if (isFor.equals("reply")) tvTitle.setText(mActivity.getResources().getString(R.string.select_your_post_msg));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipe_refresh));
        // The pull gesture is disabled, so the onRefresh listener set below is not reached by
        // swiping while this stays false.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        rvPosts = view.findViewById(R.id.rv_all_post);
        pbMain = view.findViewById(R.id.pb_main);

        // Created before loadPosts because both the callback and the adapter write to and read
        // from this list.
        posts = new ArrayList<>();

        loadPosts();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts();
            }
        });
    }
}
