/*
 * Feeds a RecyclerView with rows of followed users, plus an optional trailing loader row used for
 * paging. All rows live in one list. While paging is shown, the list's last entry is an empty
 * placeholder that getItemViewType maps to the loader type, so callers must add the placeholder
 * after the real rows and remove it before appending the next page. Each user row shows picture,
 * name, level, premium crown and a follow button; clicking the button sends a follow, unfollow or
 * cancel-request call through Retrofit, then restyles the row, or removes it and reports a count
 * change. Tapping the loader's error area clears the error and asks the fragment for the next
 * page.
 */
package com.valmerel.android.adapter.communityProfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.StringIntListener;
import com.valmerel.android.models.response.Following;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePagingFollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    /**
     * Receives ("count_following", -1) after a successful unfollow or cancelled request whenever
     * rows are removed on unfollow.
     */
    private StringIntListener profileStats;
    /**
     * When true, a successful unfollow or cancelled request removes the row; when false, the row
     * stays and its button switches to the follow style. It is unboxed inside the response
     * callbacks, so it must not be null.
     */
    private Boolean removeOnUnfollow;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD = 1;

    private LoadMoreListener loadMoreListener;
    /**
     * True while the last list entry is the loader placeholder; getItemViewType reads it to decide
     * which row is the loader.
     */
    private boolean showLoadMore = false;
    /**
     * Chooses between the loader row's error layout with retry and its progress bar.
     */
    private boolean hasError = false;


    private List<Following> followings;

    public ProfilePagingFollowingAdapter(Context context, Fragment fragment, Boolean removeOnUnfollow, StringIntListener profileStats) {
        this.context = context;
        this.profileStats = profileStats;
        this.removeOnUnfollow = removeOnUnfollow;
        // The fragment must implement LoadMoreListener or this cast throws ClassCastException;
        // retry taps on the loader row are forwarded to it.
        loadMoreListener = ((LoadMoreListener) fragment);
        followings=new ArrayList<>();
    }

    public Following getFollowing(int position) {
        return followings.get(position);
    }

    /**
     * Appends an empty Following as the loader placeholder, so call it after the page's real rows.
     * Example: with three users, the placeholder lands at index 3, size becomes 4, and position 3
     * binds as the loader.
     */
    public void addLoadMore() {
        showLoadMore = true;
        addFollowing(new Following());
    }

    public void addFollowing(Following following) {
        followings.add(following);
        // Each add notifies its own insert at the new last index, so a page of n rows sends n
        // separate insert events.
        notifyItemInserted(followings.size() - 1);
    }

    public void addFollowings(List<Following> followings) {
        for (Following following : followings) {
            addFollowing(following);
        }
    }

    private String errorMessage;

    /**
     * Rebinds the last row, which is the loader while paging shows. A null message keeps the
     * earlier one; the loader falls back to a generic unknown-error text only while no message was
     * ever set.
     */
    public void setErrorState(boolean isError, String errMessage) {
        hasError = isError;
        notifyItemChanged(followings.size() - 1);
        if (errMessage != null) {
            errorMessage = errMessage;
        }
    }

    /**
     * Drops the last entry on the assumption that it is the placeholder, so call it only while
     * addLoadMore's entry is last; otherwise a real user row is removed. On an empty list,
     * getFollowing throws.
     */
    public void removeLoadMore() {
        showLoadMore = false;
        int position = followings.size() - 1;
        Following result = getFollowing(position);
        if (result != null) {
            followings.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Finds the row by indexOf at call time, so the position stays right even if rows shifted
     * since binding; an item no longer in the list is ignored.
     */
    public void removeFollowing(Following following) {
        int position = followings.indexOf(following);
        if (position > -1) {
            followings.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loader, and only while showLoadMore is set; every
        // other position is a user row.
        return position == followings.size() - 1 && showLoadMore ? TYPE_LOAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return followings == null ? 1 : followings.size();
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                FollowingViewHolder followingViewHolder = (FollowingViewHolder) viewHolder;
                final Following following = followings.get(position);
                // Holders are recycled, so every visual state below is set in both branches;
                // otherwise a row would keep the previous user's button style, button visibility
                // or crown.
                followingViewHolder.reset();
                followingViewHolder.ivProfile.setImageURI(Uri.parse(following.getProfilePic()));
                followingViewHolder.tvUserName.setText(following.getNickname());
                followingViewHolder.ivLevel.setImageURI(Uri.parse(following.getUserLevel().getIcon()));
                // Pending without following shows the requested style, following shows the
                // following style, and anything else shows the follow style.
                if (!following.getIsFollowing() && following.getIsPending()) {
                    AppUtils.setRequestedButtonStyle(context, followingViewHolder.btnFollow);
                } else if (following.getIsFollowing()) {
                    AppUtils.setFollowingButtonStyle(context, followingViewHolder.btnFollow);
                } else {
                    AppUtils.setFollowButtonStyle(context, followingViewHolder.btnFollow);
                }

                // Hides the button on the signed-in user's own entry and shows it on every other
                // row.
                if (ElaApp.getCustomerRef(context).equals(following.getId())) {
                    followingViewHolder.btnFollow.setVisibility(View.GONE);
                } else {
                    followingViewHolder.btnFollow.setVisibility(View.VISIBLE);
                }

                if (following.getIsPremiumUser()) {
                    followingViewHolder.crownIV.setVisibility(View.VISIBLE);
                } else {
                    followingViewHolder.crownIV.setVisibility(View.GONE);
                }
                // The click chooses an action from the row's current flags. Pending asks to
                // confirm cancelling the request. Following asks to confirm the unfollow. Not
                // following sends the follow request at once, with no dialog.
                followingViewHolder.btnFollow.setOnClickListener(view -> {
                    AlertDialog.Builder alertBuilder;
                    DialogInterface.OnClickListener onClickListener;
                    int posBtnTextValue;

                    if (following.getIsPending()) {
                        alertBuilder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.cancel_request_msg)).setMessage(R.string.cancel_req_msg);
                        onClickListener = (dialog, which) -> {

                            if (AppUtils.isNetworkAvailable(context)) {
                                try {
                                    JSONObject requestedFollowJsonObject = new JSONObject();
                                    requestedFollowJsonObject.put("id", following.getId());
                                    requestedFollowJsonObject.put("follow", false);
                                    // The loader is shown just before the call, and every path
                                    // after it dismisses it again.
                                    AppUtils.showLoading(context);
                                    APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "delete_follow_request").create(APIInterface.class);
                                    Call<GenericResponse> call = apiInterface.cancelRequest(requestedFollowJsonObject.toString());
                                    call.enqueue(new Callback<GenericResponse>() {
                                        @Override
                                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                            if (response.isSuccessful()) {
                                                AppUtils.dismissProgress();
                                                if (removeOnUnfollow) {
                                                    removeFollowing(following);
                                                    // removeFollowing has already notified the single
                                                    // removal; the full refresh then rebinds all
                                                    // remaining rows.
                                                    notifyDataSetChanged();
                                                    profileStats.onEvent("count_following",-1);
                                                } else {
                                                    // Restyles the holder captured at bind time and
                                                    // clears both flags, so the next tap on this row
                                                    // takes the plain follow path.
                                                    AppUtils.setFollowButtonStyle(context, followingViewHolder.btnFollow);
                                                    following.setIsFollowing(false);
                                                    following.setIsPending(false);
                                                }

                                            } else {
                                                AppUtils.dismissProgress();
                                                String errorMessage = context.getResources().getString(R.string.generic_failure_msg);
                                                AppUtils.showToastText(context, errorMessage);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GenericResponse> call, Throwable t) {
                                            Log.d("ElaWoman", "" + t.getMessage());
                                            AppUtils.dismissProgress();
                                        }
                                    });
                                    // Returning here skips the dismissProgress below, which would
                                    // otherwise close the loader while the call is still in
                                    // flight. That line runs only after a JSON error or when there
                                    // is no network.
                                    return;
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                String dialog_msg = context.getResources().getString(R.string.error_msg_no_internet);
                                AppUtils.showToastText(context, dialog_msg);
                            }
                            AppUtils.dismissProgress();

                        };
                        posBtnTextValue = R.string.ok;
                    } else if (!following.getIsFollowing()) {
                        if (AppUtils.isNetworkAvailable(context)) {

                            try {
                                JSONObject followJsonObject = new JSONObject();
                                followJsonObject.put("id", following.getId());
                                followJsonObject.put("follow", true);
                                AppUtils.showLoading(context);
                                APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "follow_user").create(APIInterface.class);
                                Call<GenericResponse> call = apiInterface.followUser(followJsonObject.toString());
                                call.enqueue(new Callback<GenericResponse>() {
                                    @Override
                                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                        if (response.isSuccessful()) {
                                            AppUtils.dismissProgress();
                                            // A private account only receives a pending request,
                                            // so the row moves to the requested style; a public
                                            // account becomes followed directly.
                                            if (following.getIsAccountPrivate()) {
                                                following.setIsPending(true);
                                            } else {
                                                following.setIsFollowing(true);
                                            }
                                            // Rebinds by the item's current index instead of
                                            // restyling the captured holder, since the list may
                                            // have changed while the call was pending; a removed
                                            // item is skipped.
                                            int position = followings.indexOf(following);
                                            if (position > -1) {
                                                notifyItemChanged(position);
                                            }

                                        } else {
                                            AppUtils.dismissProgress();
                                            String errorMessage = context.getResources().getString(R.string.generic_failure_msg);
                                            AppUtils.showToastText(context, errorMessage);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                                        Log.d("ElaWoman", "" + t.getMessage());
                                        AppUtils.dismissProgress();
                                    }
                                });
                                // Leaves the listener with the loader still showing; the response
                                // callbacks dismiss it.
                                return;
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            String dialog_msg = context.getResources().getString(R.string.error_msg_no_internet);
                            AppUtils.showToastText(context, dialog_msg);
                        }
                        // This branch shows no dialog, so after a JSON error or with no network it
                        // closes the loader and returns before the builder code below, which needs
                        // alertBuilder and the listener set.
                        AppUtils.dismissProgress();
                        return;
                    } else {
                        alertBuilder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.unfollow_title)).setMessage(R.string.unfollow_msg);
                        onClickListener = (dialog, which) -> {
                            if (AppUtils.isNetworkAvailable(context)) {
                                try {
                                    JSONObject followJsonObject = new JSONObject();
                                    followJsonObject.put("id", following.getId());
                                    followJsonObject.put("follow", false);
                                    AppUtils.showLoading(context);
                                    // Unfollow uses the same follow endpoint as following, told
                                    // apart only by the false "follow" flag in the body.
                                    APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "follow_user").create(APIInterface.class);
                                    Call<GenericResponse> call = apiInterface.followUser(followJsonObject.toString());
                                    call.enqueue(new Callback<GenericResponse>() {
                                        @Override
                                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                            if (response.isSuccessful()) {
                                                AppUtils.dismissProgress();

                                                if (removeOnUnfollow) {
                                                    removeFollowing(following);
                                                    notifyDataSetChanged();
                                                    // Like the cancelled request above, a removed
                                                    // unfollow lowers the shown following count by one.
                                                    profileStats.onEvent("count_following",-1);
                                                } else {
                                                    AppUtils.setFollowButtonStyle(context, followingViewHolder.btnFollow);
                                                    // Only the following flag is cleared here; pending
                                                    // is already false on this path, because pending
                                                    // rows take the cancel branch.
                                                    following.setIsFollowing(false);
                                                }
                                            } else {
                                                AppUtils.dismissProgress();
                                                String errorMessage = context.getResources().getString(R.string.generic_failure_msg);
                                                AppUtils.showToastText(context, errorMessage);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GenericResponse> call, Throwable t) {
                                            Log.d("ElaWoman", "" + t.getMessage());
                                            AppUtils.dismissProgress();
                                        }
                                    });
                                    return;
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                String dialog_msg = context.getResources().getString(R.string.error_msg_no_internet);
                                AppUtils.showToastText(context, dialog_msg);
                            }
                            AppUtils.dismissProgress();
                        };
                        // Confirm label for the unfollow dialog; the cancel-request dialog uses OK
                        // instead.
                        posBtnTextValue = R.string.unfollow;
                    }
                    // The positive button runs the chosen action; the negative button only closes
                    // the dialog.
                    alertBuilder.setPositiveButton(posBtnTextValue, onClickListener).setNegativeButton(R.string.cancel, null).show();


                });

                View.OnClickListener onClickListener = view -> {
                    // isPrivate is true only when the user's level equals 4; it is passed with the
                    // id when opening the profile.
                    boolean isPrivate =  following.getUserLevel().getLevel() == 4;
                    AppUtils.openUserProfile(context, following.getId(),isPrivate,true);
                };
                followingViewHolder.itemView.setOnClickListener(onClickListener);
                break;

            case TYPE_LOAD:
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) viewHolder;
                if (hasError) {
                    loadMoreViewHolder.errorLayout.setVisibility(View.VISIBLE);
                    loadMoreViewHolder.progressBar.setVisibility(View.GONE);
                    // Shows the last message stored by setErrorState, or the generic unknown-error
                    // text if none was ever stored.
                    loadMoreViewHolder.errorText.setText(errorMessage != null ? errorMessage : context.getString(R.string.error_msg_unknown));
                } else {
                    loadMoreViewHolder.errorLayout.setVisibility(View.GONE);
                    loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two declared ones.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_ITEM:
                View viewItem = inflater.inflate(R.layout.list_item_profile_following, parent, false);
                viewHolder = new FollowingViewHolder(viewItem);
                break;

            case TYPE_LOAD:
                // The loader row uses its own layout, whose ids the LoadMoreViewHolder looks up
                // directly.
                View viewLoading = inflater.inflate(R.layout.community_item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }


    protected class FollowingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_profile)
        SimpleDraweeView ivProfile;

        @BindView(R.id.tv_user_name)
        TextViewWithCustomFont tvUserName;

        @BindView(R.id.iv_level)
        SimpleDraweeView ivLevel;

        @BindView(R.id.btn_follow)
        Button btnFollow;


        @BindView(R.id.iv_crown)
        ImageView crownIV;

        FollowingViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching view binding; it must run before
            // onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }

        public void reset() {


        }

    }

    protected class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ElaProgressBar progressBar;
        private ImageButton retryButton;
        private TextView errorText;
        private LinearLayout errorLayout;


        LoadMoreViewHolder(View vi) {
            super(vi);

            progressBar = vi.findViewById(R.id.loadmore_progress);
            retryButton = vi.findViewById(R.id.loadmore_retry);
            errorText = vi.findViewById(R.id.loadmore_errortxt);
            errorLayout = vi.findViewById(R.id.loadmore_errorlayout);

            // The retry button and the whole error layout both trigger a retry.
            retryButton.setOnClickListener(this);
            errorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_errorlayout:
                case R.id.loadmore_retry:
                    // Clears the error first, so the loader row goes back to its progress bar
                    // while the fragment fetches the page again.
                    setErrorState(false, null);
                    loadMoreListener.onLoadMore();
                    break;
            }
        }
    }
}
