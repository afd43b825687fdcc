/*
 * Shows a paged list of followers in a RecyclerView, with a footer row that shows loading progress
 * or a load error while a page is being fetched. The host fragment appends pages through
 * `addFollower`/`addFollowers` and wraps each load with `showProgress`/`hideProgress`.
 * `showProgress` appends an empty placeholder, and the footer is drawn at whatever position is
 * last while `showingProgress` is set. Each follower row shows picture, name, level icon, crown
 * and a follow button. Clicking the button cancels a pending request, follows, or unfollows,
 * through Retrofit calls. On success the shared `Followers` object is updated, its row is rebound,
 * and count changes go to the stats tracker.
 */
package com.valmerel.android.adapter.communityProfile;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.valmerel.android.models.response.Followers;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.pagination.LoadMoreListener;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfilePagingFollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives count deltas only after a server call succeeds: "count_following" +1 or -1,
     * "count_followers" -1.
     */
    private StringIntListener statsTracker;
    private Context context;
    /**
     * The host fragment, asked for the next page when the footer's retry button or error area is
     * tapped.
     */
    private LoadMoreListener listener;
    /**
     * Rows in display order; while `showingProgress` is set, the last entry is the empty
     * placeholder standing for the footer.
     */
    private List<Followers> followers;
    /**
     * Persists across calls to `setErrorState`, because a null message leaves the previous text in
     * place.
     */
    private String errorMessage;
    private boolean showingProgress = false;
    private boolean hasError = false;
    /**
     * Unboxed in `onBindViewHolder`, so it must be non-null by the time rows are bound.
     */
    private Boolean canManage;

    public ProfilePagingFollowersAdapter(Context context, Fragment fragment, Boolean canManage, StringIntListener tracker) {
        this.context = context;
        this.statsTracker = tracker;
        this.canManage = canManage;
        // Throws `ClassCastException` here if the fragment does not implement `LoadMoreListener`.
        listener = (LoadMoreListener) fragment;
        followers = new ArrayList<>();
    }

    /**
     * No bounds check, so a position outside 0..size-1 throws `IndexOutOfBoundsException` from the
     * list.
     */
    public Followers getItem(int position) {
        return followers.get(position);
    }

    /**
     * The flag is set before the placeholder is added, so the new last position already reports
     * view type 1 when it is bound.
     */
    public void showProgress() {
        showingProgress = true;
        addFollower(new Followers());
    }

    /**
     * Appends at the end and notifies only that index. For example, with 10 rows the item lands at
     * index 10 and `notifyItemInserted(10)` runs. If this runs while progress is shown, the new
     * item becomes the last position and is therefore drawn as the footer.
     */
    public void addFollower(Followers follower) {
        followers.add(follower);
        notifyItemInserted(followers.size() - 1);
    }
    /**
     * Sends one insertion notification per item, in list order.
     */
    public void addFollowers(List<Followers> followers) {
        for (Followers follower : followers)
            addFollower(follower);
    }
    /**
     * Rebinds only the last position, which is the footer while progress is shown.
     */
    public void setErrorState(boolean hasError, String errorMessage) {
        this.hasError = hasError;
        notifyItemChanged(followers.size() - 1);
        if (errorMessage != null)
            this.errorMessage = errorMessage;
    }

    /**
     * Removes whatever item is last, not only the placeholder. The placeholder is a real
     * `Followers` object, so the null check passes for it. On an empty list, `getItem(-1)` throws.
     */
    public void hideProgress() {
        showingProgress = false;
        int position = followers.size() - 1;
        Followers item = getItem(position);
        if (item != null) {
            followers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The lookup uses `indexOf`, so matching follows `Followers.equals`; a follower no longer in
     * the list is ignored.
     */
    public void removeFollower(Followers follower) {
        int position = followers.indexOf(follower);
        if (position > -1) {
            followers.remove(position);
            notifyItemRemoved(position);

        }
    }

    /**
     * The position is looked up at call time, because rows can shift between binding a click and a
     * network response arriving.
     */
    private void refreshFollower(Followers follower) {
        int position = followers.indexOf(follower);
        if (position > -1)
            notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return followers == null ? 1 : followers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and `showingProgress` true, position 4 is type 1 (footer) and
        // positions 0–3 are type 0. With the flag false, every position is type 0.
        return position == followers.size() - 1 && showingProgress ? 1 : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on view type, which matches the holder class that `onCreateViewHolder`
        // created for that type.
        switch (getItemViewType(position)) {
            case 0:
                FollowersViewHolder followersHolder = (FollowersViewHolder) holder;
                // This follower object is captured by every click handler below, so handlers
                // update the shared list entry directly.
                Followers follower = followers.get(position);
                followersHolder.reset();
                followersHolder.ivProfile.setImageURI(Uri.parse(follower.getProfilePic()));
                followersHolder.tvUserName.setText(follower.getNickname());
                followersHolder.ivLevel.setImageURI(Uri.parse(follower.getUserLevel().getIcon()));



                // The remove-follower menu appears only when the viewer may manage this list.
                if (canManage)
                    followersHolder.ivMenu.setVisibility(View.VISIBLE);
                else followersHolder.ivMenu.setVisibility(View.GONE);

                // The follow button is hidden on the viewer's own row, found by comparing the
                // stored customer reference with the follower id.
                if (ElaApp.getCustomerRef(context).equals(follower.getId())) {
                    followersHolder.btnFollow.setVisibility(View.GONE);
                } else
                    followersHolder.btnFollow.setVisibility(View.VISIBLE);


                // Button style by flags: following gives the following style; neither following
                // nor pending gives the follow style; pending and not following gives the
                // requested style.
                if (follower.getIsFollowing() || !follower.getIsPending()) {
                    if (follower.getIsFollowing())
                        AppUtils.setFollowingButtonStyle(context, followersHolder.btnFollow);
                    else
                        AppUtils.setFollowButtonStyle(context, followersHolder.btnFollow);
                } else
                    AppUtils.setRequestedButtonStyle(context, followersHolder.btnFollow);

                if (follower.getIsPremiumUser())
                    followersHolder.crownIV.setVisibility(View.VISIBLE);
                else followersHolder.crownIV.setVisibility(View.GONE);

                // The action is chosen from the flags at click time. Pending asks to cancel the
                // request; not following follows at once with no dialog; following asks to confirm
                // the unfollow.
                followersHolder.btnFollow.setOnClickListener(v -> {
                    AlertDialog.Builder appBuilder;
                    if (follower.getIsPending())
                        appBuilder = new AlertDialog.Builder(context).
                                setTitle(context.getResources().getString(R.string.cancel_request_msg))
                                .setMessage(R.string.cancel_req_msg).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                    // Connectivity is checked before the loading indicator is
                                    // shown; with no network only a toast appears.
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        try {
                                            // request
                                            JSONObject jsonObject = new JSONObject();
                                            // The body is {"id": <follower id>, "follow": false},
                                            // sent to the cancel-request endpoint.
                                            jsonObject.put("id", follower.getId());
                                            jsonObject.put("follow", false);
                                            // Each path after this dismisses the indicator:
                                            // success, error response, failure, or the
                                            // fall-through below.
                                            AppUtils.showLoading(context);
                                            Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "delete_follow_request");
                                            APIInterface apiService = retrofit.create(APIInterface.class);
                                            Call<GenericResponse> call = apiService.cancelRequest(jsonObject.toString());
                                            call.enqueue(new Callback<GenericResponse>() {
                                                @Override
                                                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                    // An unsuccessful HTTP status leaves the follower's
                                                    // flags unchanged and shows a generic failure toast.
                                                    if (response.isSuccessful()) {

                                                        AppUtils.dismissProgress();
                                                        // Updates the flags, then rebinds whichever row now
                                                        // shows this follower, so the button is drawn from the
                                                        // new state.
                                                        follower.setIsFollowing(false);
                                                        follower.setIsPending(false);
                                                        refreshFollower(follower);
                                                    } else {
                                                        AppUtils.dismissProgress();
                                                        AppUtils.showToastText(context, context.getResources().getString(R.string.generic_failure_msg));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<GenericResponse> call, Throwable t) {
                                                    // On a transport failure the message is logged at
                                                    // debug level and loading is dismissed, with no
                                                    // toast and no state change.
                                                    Log.d("ElaWoman", "" + t.getMessage());
                                                    AppUtils.dismissProgress();
                                                }
                                            });
                                            // Returning here skips the `dismissProgress` below,
                                            // leaving dismissal to the callbacks.
                                            return;
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    } else {
                                        AppUtils.showToastText(context, context.getResources().getString(R.string.error_msg_no_internet));
                                    }
                                    // Reached only when nothing was enqueued: a `JSONException` or
                                    // no network.
                                    AppUtils.dismissProgress();

                    });
                    else if (!follower.getIsFollowing()) {
                            // Following needs no confirmation, so this branch runs the request
                            // directly and returns before any dialog is built.
                            if (AppUtils.isNetworkAvailable(context)) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", follower.getId());
                                    jsonObject.put("follow", true);
                                    AppUtils.showLoading(context);
                                    Retrofit retrofit = RetrofitClientFactory.createRetrofit(context,
                                            "follow_user");
                                    APIInterface apiService = retrofit.create(APIInterface.class);
                                    Call<GenericResponse> call = apiService.followUser(jsonObject.toString());
                                    call.enqueue(new Callback<GenericResponse>() {
                                        @Override
                                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                            if (response.isSuccessful()) {
                                                // Any exception raised while updating state or
                                                // notifying the tracker is caught and printed, so
                                                // the callback does not throw.
                                                try {
                                                    AppUtils.dismissProgress();
                                                    // For a private account the request becomes pending
                                                    // and following stays false, so the row shows the
                                                    // requested style and the tracker is not told.
                                                    // Otherwise following becomes true and the following
                                                    // count goes up by 1.
                                                    if (follower != null && follower.getIsAccountPrivate() != null && follower.getIsAccountPrivate()) {
                                                        follower.setIsPending(true);
                                                        refreshFollower(follower);
                                                    } else {
                                                        follower.setIsFollowing(true);
                                                        refreshFollower(follower);
                                                        statsTracker.onEvent("count_following", 1);

                                                    }
                                                } catch (Exception e){
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            } else {
                                                // A failed response leaves the flags as they were,
                                                // so the row keeps its previous button style.
                                                AppUtils.dismissProgress();
                                                AppUtils.showToastText(context, context.getResources().getString(R.string.generic_failure_msg));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GenericResponse> call, Throwable t) {
                                            Log.d("ElaWoman", "" + t.getMessage());
                                            AppUtils.dismissProgress();
                                        }
                                    });
                                    // Skips the dismissal and return below, which serve the error
                                    // paths only.
                                    return;
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } else {
                                AppUtils.showToastText(context, context.getResources().getString(R.string.error_msg_no_internet));
                            }
                        AppUtils.dismissProgress();
                        // Ends the click here, so the follow branch never reaches
                        // `setNegativeButton(...).show()`.
                        return;
                    } else
                        appBuilder = new AlertDialog.Builder(context).
                                setTitle(context.getResources().getString(R.string.unfollow_title))
                                .setMessage(R.string.unfollow_msg).setPositiveButton(R.string.unfollow, (dialogInterface, i) -> {
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        try {
                                            // request
                                            JSONObject jsonObject = new JSONObject();
                                            // Unfollowing uses the same follow endpoint as
                                            // following, told which way by "follow": false.
                                            jsonObject.put("id", follower.getId());
                                            jsonObject.put("follow", false);
                                            AppUtils.showLoading(context);
                                            Retrofit retrofit = RetrofitClientFactory.createRetrofit(context,
                                                    "follow_user");
                                            APIInterface apiService = retrofit.create(APIInterface.class);
                                            Call<GenericResponse> call = apiService.followUser(jsonObject.toString());
                                            call.enqueue(new Callback<GenericResponse>() {
                                                @Override
                                                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                    if (response.isSuccessful()) {

                                                        AppUtils.dismissProgress();
                                                        follower.setIsFollowing(false);
                                                        refreshFollower(follower);
                                                        // The following count drops by 1 only after the
                                                        // server accepts the unfollow.
                                                        statsTracker.onEvent("count_following", -1);

                                                    } else {
                                                        AppUtils.dismissProgress();
                                                        AppUtils.showToastText(context, context.getResources().getString(R.string.generic_failure_msg));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<GenericResponse> call, Throwable t) {
                                                    Log.d("ElaWoman", "" + t.getMessage());
                                                    AppUtils.dismissProgress();
                                                }
                                            });
                                            // Dismissal is left to the callbacks, as in the other
                                            // branches.
                                            return;
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    } else {
                                        AppUtils.showToastText(context, context.getResources().getString(R.string.error_msg_no_internet));
                                    }
                                    AppUtils.dismissProgress();
                        });
                        // Reached from the pending and following branches; the Cancel button has
                        // no listener, so it only closes the dialog.
                        appBuilder.setNegativeButton(R.string.cancel, null).show();
                });

                // After confirmation, removes this person from the viewer's followers on the
                // server and then from the list.
                followersHolder.ivMenu.setOnClickListener(view -> {
                    new AlertDialog.Builder(context).
                            setTitle(context.getResources().getString(R.string.remove_follower_title))
                            .setMessage(R.string.remove_follower).setPositiveButton(R.string.remove, (dialogInterface, i) -> {
                                // follower remove api
                                if (AppUtils.isNetworkAvailable(context)) {
                                    try {
                                        // request
                                        JSONObject jsonObject = new JSONObject();
                                        // The body carries only the follower id; no follow flag is
                                        // sent.
                                        jsonObject.put("id", follower.getId());
                                        AppUtils.showLoading(context);
                                        Retrofit retrofit = RetrofitClientFactory.createRetrofit(context,
                                                "remove_follower");
                                        APIInterface apiService = retrofit.create(APIInterface.class);
                                        Call<GenericResponse> call = apiService.removeFollower(jsonObject.toString());
                                        call.enqueue(new Callback<GenericResponse>() {
                                            @Override
                                            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                if (response.isSuccessful()) {

                                                    AppUtils.dismissProgress();
                                                    // `removeFollower` notifies the single removal, and
                                                    // `notifyDataSetChanged` then rebinds every row.
                                                    removeFollower(follower);
                                                    notifyDataSetChanged();
                                                    // The followers count goes down by 1 only after a
                                                    // successful removal.
                                                    statsTracker.onEvent("count_followers", -1);

                                                } else {
                                                    AppUtils.dismissProgress();
                                                    AppUtils.showToastText(context, context.getResources().getString(R.string.generic_failure_msg));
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
                                    AppUtils.showToastText(context, context.getResources().getString(R.string.error_msg_no_internet));
                                }
                                AppUtils.dismissProgress();
                            }).setNegativeButton(R.string.cancel, null).show();

                });

                // Tapping anywhere on the row opens this follower's profile.
                View.OnClickListener comClick = view -> {
                    // isPrivate is true only when the level value equals 4.
                    boolean isPrivate
                                = follower.getUserLevel().getLevel() == 4;
                        AppUtils.openUserProfile(context, follower.getId(), isPrivate, true);
                };
                followersHolder.itemView.setOnClickListener(comClick);
                break;

            case 1:
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                // With an error the footer shows the message, or the generic unknown-error text
                // when none was ever given; otherwise it shows the spinner.
                if (hasError) {
                    loadMoreViewHolder.errorLayout.setVisibility(View.VISIBLE);
                    loadMoreViewHolder.progressBar.setVisibility(View.GONE);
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
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only types 0 and 1 are produced by `getItemViewType`; any other type yields a null
        // holder.
        switch (viewType) {
            case 0:
                View followerView = inflater.inflate(R.layout.list_item_profile_followers, parent, false);
                viewHolder = new FollowersViewHolder(followerView);
                break;
            case 1:
                View v3 = inflater.inflate(R.layout.community_item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(v3);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * The fields are filled by `ButterKnife.bind` in the constructor and must be set before the
     * first bind.
     */
    protected class FollowersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_profile)
        SimpleDraweeView ivProfile;
        @BindView(R.id.tv_user_name)
        TextViewWithCustomFont tvUserName;
        @BindView(R.id.iv_level)
        SimpleDraweeView ivLevel;
        @BindView(R.id.btn_follow)
        Button btnFollow;
        @BindView(R.id.iv_menu)
        ImageView ivMenu;
        @BindView(R.id.iv_crown)
        ImageView crownIV;

        FollowersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * Empty; it is called at the start of every follower bind.
         */
        public void reset() {
        }
    }

    /**
     * The footer holder; both its retry button and its error area route taps to the same
     * `onClick`.
     */
    protected class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ElaProgressBar progressBar;
        private ImageButton retryButton;
        private TextView errorText;
        private LinearLayout errorLayout;

        LoadMoreViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadmore_progress);
            retryButton = view.findViewById(R.id.loadmore_retry);
            errorText = view.findViewById(R.id.loadmore_errortxt);
            errorLayout = view.findViewById(R.id.loadmore_errorlayout);
            retryButton.setOnClickListener(this);
            errorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Either tap clears the error, which rebinds the footer as a spinner, and then asks
            // the fragment for the next page.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    setErrorState(false, null);
                    listener.onLoadMore();
                    break;
            }

        }
    }
}
