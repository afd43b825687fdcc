/*
 * Shows one community user's profile and the actions the viewer can take on it. loadProfile asks
 * the server for the profile of userId, which comes from the "user_id" argument. It fills the
 * counts, bio, avatar, level icon and blurred cover, and keeps the parsed result in profileData,
 * which the follow, block, friend and chat handlers later read and change in place. Four tab rows
 * swap a child fragment for posts, comments, followers or following into R.id.rl_content; the tab
 * flags and a pink tint track the open tab. A private profile refuses tab switching unless the
 * viewer owns it or follows it. A shared-preferences counter, "pop_user_profile", grows on most
 * navigation actions, and when a later profile view finds it at seven or more, non-premium users
 * see a slider popup.
 */
package com.valmerel.android.ui.fragments.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.InviteFriendResponse;
import com.valmerel.android.models.response.MyProfileData;
import com.valmerel.android.models.response.MyProfileResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.community.CommunitySettings;
import com.valmerel.android.ui.fragments.CycleProfileFragment;
import com.valmerel.android.ui.fragments.community.chat.ChatHomeFragment;
import com.valmerel.android.ui.fragments.community.chat.PendingRequestFragment;
import com.valmerel.android.ui.fragments.community.userprofile.CommentsFragment;
import com.valmerel.android.ui.fragments.community.userprofile.DiscoverFragment;
import com.valmerel.android.ui.fragments.community.userprofile.FollowersFragment;
import com.valmerel.android.ui.fragments.community.userprofile.FollowingFragment;
import com.valmerel.android.ui.fragments.community.userprofile.PostsFragment;
import com.valmerel.android.ui.fragments.dashboard.LevelsDetailFragment;
import com.valmerel.android.ui.fragments.dashboard.MyProfileFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.image.ImageBlurProcessor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Several methods cast activity to AppCompatActivity, so the host must be one. ButterKnife binds
 * the views in onCreateView and releases them in onDestroyView, so view fields are only usable
 * between those two calls.
 */
public class UserProfileFragment extends Fragment {

    @BindView(R.id.dpProfileIV)
    SimpleDraweeView dbProfileIv;

    @BindView(R.id.ivCover)
    SimpleDraweeView ivCover;

    @BindView(R.id.ivLevel)
    SimpleDraweeView ivLevel;

    @BindView(R.id.rootView)
    RelativeLayout rootView;

    @BindView(R.id.tvBio)
    TextView tvBio;

    @BindView(R.id.tvCountPosts)
    TextView tvCountPosts;

    @BindView(R.id.tvCountComments)
    TextView tvCountComments;

    @BindView(R.id.tvCountFollowers)
    TextView tvCountFollowers;

    @BindView(R.id.tvCountFollowing)
    TextView tvCountFollowing;

    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btnEdiProfile)
    AppCompatButton btnEditProfile;

    @BindView(R.id.btnChat)
    AppCompatButton btnChat;

    @BindView(R.id.ivPosts)
    ImageView ivPosts;

    @BindView(R.id.ivComments)
    ImageView ivComments;

    @BindView(R.id.ivFollowers)
    ImageView ivFollowers;

    @BindView(R.id.ivFollowing)
    ImageView ivFollowing;

    /**
     * Made visible while loadProfile waits for the server, with rootView hidden. Both are swapped
     * back only after a successful, non-empty profile response.
     */
    @BindView(R.id.waitProgressBar)
    ElaProgressBar waitProgressBar;

    /**
     * The display name chosen by loadProfile: the nick name when it is non-null and non-empty,
     * otherwise the real name, always trimmed. The invite dialog and the cover header also read
     * it.
     */
    private String nickName = "";
    /**
     * Filled from the "user_id" argument in onViewCreated before loadProfile runs. It is passed to
     * every follow, block and profile request and to each tab fragment. When it is empty, the
     * profile request body has no "id" key at all.
     */
    private String userId = "";
    private String bio = "";
    private String profilePicUrl = "";
    /**
     * Starts as a gender-based default image built in onViewCreated. The server's cover URL
     * replaces it only when one is present, and loadCoverImage always loads whatever this holds,
     * blurred.
     */
    private String coverUrl = "";
    /**
     * Captured from getActivity in onViewCreated. Every dialog, request and preference call uses
     * it, so none of them may run before the view is created.
     */
    private Activity activity;
    /**
     * The four relationship flags below are first set from the profile response. The follow,
     * unfollow and cancel callbacks then flip them locally, so the next button press takes the
     * branch that matches the new state without reloading the profile.
     */
    private Boolean isFollowing = false;
    private Boolean isPending = true;
    private Boolean isMine = false;
    private Boolean isAccountPrivate = false;
    /**
     * Null until a successful profile response arrives. showFollowDialog, showInviteDialog,
     * onChatButtonClick and the friend callbacks read it directly, so those paths need a loaded
     * profile. Friend callbacks change its flags in place instead of refetching.
     */
    private MyProfileData profileData;
    Unbinder unbinder;

    /**
     * After any setTabState call at most one of these four is true. Each tab click handler checks
     * its own flag first, so tapping the tab already open does not commit the same child fragment
     * again.
     */
    private Boolean postsTabSelected = false;
    private Boolean commentsTabSelected = false;
    private Boolean followersTabSelected = false;
    private Boolean followingTabSelected = false;

    /**
     * Holds the menu created in onCreateOptionsMenu. loadProfile changes item visibility only if
     * this was set before the response came back; otherwise the inflated defaults stay.
     */
    private Menu optionsMenu = null;

    /**
     * Maps a tab number to the flags: 1 is posts, 2 comments, 3 followers, 4 following. Any other
     * number matches no case and leaves all four flags as they were.
     */
    private void setTabState (int tabSelected) {
        switch (tabSelected) {
            case 1:
                postsTabSelected = true;
                commentsTabSelected = false;
                followersTabSelected = false;
                followingTabSelected = false;
                break;
            case 2:
                postsTabSelected = false;
                commentsTabSelected = true;
                followersTabSelected = false;
                followingTabSelected = false;
                break;
            case 3:
                postsTabSelected = false;
                commentsTabSelected = false;
                followersTabSelected = true;
                followingTabSelected = false;
                break;
            case 4:
                postsTabSelected = false;
                commentsTabSelected = false;
                followersTabSelected = false;
                followingTabSelected = true;
                break;
        }
    }

    /**
     * DrawableCompat.wrap makes tinting work on older API levels. mutate gives this toolbar its
     * own drawable state, so the tint does not spread to other users of the same icon. When the
     * toolbar has no overflow icon nothing changes.
     */
    public static void tintOverflowIcon(Toolbar toolbar, int newColor) {
        final Drawable overflowIcon = toolbar.getOverflowIcon();
        if (null != overflowIcon) {
            final Drawable wrapped = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(wrapped.mutate(), newColor);
            toolbar.setOverflowIcon(wrapped);
        }
    }

    /**
     * The branch is chosen in a fixed order. A blocked profile gets an unblock dialog; a pending
     * follow request gets a cancel dialog; an existing follow gets an unfollow dialog. In every
     * other case a follow request is sent at once, with no confirmation step. Each request shows a
     * loading dialog first and hides it from its callback.
     */
    private void showFollowDialog () {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        if (profileData.getIsBlocked()) {
            // The title joins the unblock prompt string with the profile's nick name and a
            // question mark. In this branch the dialog is only built here; it is shown by the last
            // line of the method, which also adds the Cancel button.
            alertDialog.setTitle(activity.getResources()
                    .getString(R.string.unblock_req_tag) + profileData.getNickName() +"?")
                    .setPositiveButton(activity.getResources().getString(R.string.unblock_tag), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick (DialogInterface dialog, int which) {

                            if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                                try {
                                    AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                                    JSONObject jsonBody = new JSONObject();
                                    // Unblocking reuses the block endpoint and sends "block" as
                                    // false together with the viewed user's id.
                                    jsonBody.put("id", userId);
                                    jsonBody.put("block", false);

                                    Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "block_user");
                                    APIInterface apiService = retrofit.create(APIInterface.class);
                                    Call<GenericResponse> call = apiService.blockFriend(jsonBody.toString());
                                    call.enqueue(new Callback<GenericResponse>() {

                                        @Override
                                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                            if (response.isSuccessful()) {
                                                GenericResponse resultBean = response.body();
                                                // Success means an HTTP success code, a body, a true
                                                // status and no error code. After it the button
                                                // takes the follow style and the local blocked flag
                                                // is cleared, so the next press no longer opens this
                                                // dialog.
                                                if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                                    AppUtils.dismissProgress();
                                                    AppUtils.setFollowButtonStyle(activity, btnEditProfile);
                                                    profileData.setIsBlocked(false);
                                                    return;

                                                } else {
                                                    assert resultBean != null;
                                                    // An error code that is present and non-empty is
                                                    // passed to handleErrorCode after the loading dialog
                                                    // is hidden.
                                                    if (resultBean.getErrorCode() != null && !resultBean.getErrorCode().toString().equals("")) {
                                                        AppUtils.dismissProgress();
                                                        AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                                        return;
                                                    }
                                                }
                                            } else {
                                                AppUtils.dismissProgress();
                                            }
                                        }

                                        @Override
                                        public void onFailure (Call<GenericResponse> call, Throwable t) {

                                            Log.e("AppLog", "" + t.getMessage());
                                            AppUtils.dismissProgress();

                                        }

                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.dismissProgress();
                                }
                            } else {
                                AppUtils.showNetworkDialog(activity);
                            }
                        }
                    });
        } else {
            // A follow request to this user is still pending. Confirming cancels it through
            // delete_follow_request with only the user id in the body. This branch shows its own
            // dialog and returns early.
            if (isPending) {
                alertDialog.setTitle(activity.getResources().getString(R.string.can_req_title))
                        .setMessage(R.string.cancel_req_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {

                                if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                                    try {
                                        AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                                        JSONObject jsonBody = new JSONObject();
                                        jsonBody.put("id", userId);

                                        Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "delete_follow_request");
                                        APIInterface apiService = retrofit.create(APIInterface.class);
                                        Call<GenericResponse> call = apiService.cancelRequest(jsonBody.toString());
                                        call.enqueue(new Callback<GenericResponse>() {

                                            @Override
                                            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                if (response.isSuccessful()) {
                                                    GenericResponse resultBean = response.body();
                                                    // On success the button goes back to the follow
                                                    // style and isPending is cleared, so the next press
                                                    // takes the following or follow branch instead.
                                                    if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                                        AppUtils.setFollowButtonStyle(activity, btnEditProfile);
                                                        isPending = false;

                                                    } else {
                                                        assert resultBean != null;
                                                        // A failed body with a missing or empty error code
                                                        // only hides the loading dialog and returns. A real
                                                        // code goes to handleErrorCode and then reaches the
                                                        // shared dismissProgress below.
                                                        if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                                            AppUtils.dismissProgress();
                                                            return;
                                                        }
                                                        AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                                    }
                                                }
                                                // Runs after a success, after a handled error code
                                                // and after a non-2xx response, so the loading
                                                // dialog is hidden on each of those paths.
                                                AppUtils.dismissProgress();
                                            }

                                            @Override
                                            public void onFailure (Call<GenericResponse> call, Throwable t) {

                                                Log.e("AppLog", "" + t.getMessage());
                                                AppUtils.dismissProgress();

                                            }

                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppUtils.dismissProgress();
                                    }
                                } else {
                                    AppUtils.showNetworkDialog(activity);
                                }
                            }

                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            }

            // The viewer already follows this user. Confirming sends follow_user with "follow" set
            // to false. As with the pending branch, it shows its own dialog and returns.
            if (isFollowing) {
                alertDialog.setTitle(activity.getResources().getString(R.string.unfollow_tag)).setMessage(R.string.unfollow_msg)
                        .setPositiveButton(R.string.unfollow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {

                                if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                                    try {
                                        AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                                        JSONObject jsonBody = new JSONObject();
                                        jsonBody.put("id", userId);
                                        jsonBody.put("follow", false);

                                        Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "follow_user");
                                        APIInterface apiService = retrofit.create(APIInterface.class);
                                        Call<GenericResponse> call = apiService.followUser(jsonBody.toString());
                                        call.enqueue(new Callback<GenericResponse>() {

                                            @Override
                                            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                if (response.isSuccessful()) {
                                                    GenericResponse resultBean = response.body();
                                                    if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                                        AppUtils.setFollowButtonStyle(activity, btnEditProfile);
                                                        isFollowing = false;

                                                        // The value comes from the followers label, since
                                                        // this user was one of the profile's followers. It
                                                        // drops by one and never goes below zero, so "5"
                                                        // becomes "4" and "0" stays "0".
                                                        int followersCount = Integer.parseInt(tvCountFollowers.getText().toString());

                                                        if (followersCount > 0) {
                                                            followersCount = followersCount - 1;
                                                        }

                                                        tvCountFollowers.setText(String.valueOf(followersCount));

                                                        // Once the viewer unfollows a private account, the
                                                        // open tab's content may no longer be shown. So the
                                                        // child fragment in rl_content is removed and all
                                                        // four tab icons lose their pink tint. The isVisible
                                                        // check keeps the transaction from running when this
                                                        // fragment is not on screen.
                                                        if (isAccountPrivate && isVisible()) {
                                                            android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                            Fragment fragment = fragmentManager.findFragmentById(R.id.rl_content);
                                                            transaction.remove(fragment);
                                                            transaction.commit();


                                                            ivPosts.setColorFilter(null);
                                                            ivComments.setColorFilter(null);
                                                            ivFollowers.setColorFilter(null);
                                                            ivFollowing.setColorFilter(null);

                                                        }

                                                    } else {
                                                        assert resultBean != null;
                                                        if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                                            AppUtils.dismissProgress();
                                                            return;
                                                        }
                                                        AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                                    }
                                                }
                                                AppUtils.dismissProgress();
                                            }

                                            @Override
                                            public void onFailure (Call<GenericResponse> call, Throwable t) {

                                                Log.e("AppLog", "" + t.getMessage());
                                                AppUtils.dismissProgress();

                                            }

                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppUtils.dismissProgress();
                                    }
                                } else {
                                    AppUtils.showNetworkDialog(activity);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();

                return;
            }

            // Neither blocked, pending nor following: the follow request goes out straight away
            // with "follow" set to true and no confirmation dialog.
            if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                try {
                    AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("id", userId);
                    jsonBody.put("follow", true);

                    Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "follow_user");
                    APIInterface apiService = retrofit.create(APIInterface.class);
                    Call<GenericResponse> call = apiService.followUser(jsonBody.toString());
                    call.enqueue(new Callback<GenericResponse>() {

                        @Override
                        public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                            if (response.isSuccessful()) {
                                GenericResponse resultBean = response.body();
                                if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                    // A private account turns the follow into a pending request:
                                    // the button shows the requested style and isPending is set. A
                                    // public account is followed at once: isFollowing is set and
                                    // the followers label grows by one, so "12" becomes "13".
                                    if (isAccountPrivate) {
                                        AppUtils.setRequestedButtonStyle(activity, btnEditProfile);
                                        btnEditProfile.setTextColor(getResources().getColor(R.color.white));
                                        btnEditProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_btn));
                                        isPending = true;
                                    } else {
                                        AppUtils.setFollowingButtonStyle(activity, btnEditProfile);
                                        btnEditProfile.setTextColor(getResources().getColor(R.color.white));
                                        btnEditProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_btn));
                                        isFollowing = true;

                                        int followersCount = Integer.parseInt(tvCountFollowers.getText().toString()) + 1;

                                        tvCountFollowers.setText(String.valueOf(followersCount));
                                    }

                                } else {
                                    assert resultBean != null;
                                    if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                        AppUtils.dismissProgress();
                                        return;
                                    }
                                    AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                }
                            }
                            AppUtils.dismissProgress();
                        }

                        @Override
                        public void onFailure (Call<GenericResponse> call, Throwable t) {

                            Log.e("AppLog", "" + t.getMessage());
                            AppUtils.dismissProgress();

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgress();
                }
            } else {
                AppUtils.showNetworkDialog(activity);
            }
            // The early return keeps the final line below for the blocked branch only; every other
            // branch has already shown its dialog or sent its request.
            return;
        }

        // Only the unblock dialog built in the blocked branch reaches this line. It gets its
        // Cancel button here and is then shown.
        alertDialog.setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Builds the chat popup anchored to the chat button and makes visible only the items that
     * match the friendship state. A friend gets go-to-chat and unfriend. A request received from
     * them gets accept and reject. A request the viewer sent gets cancel. The popup is shown only
     * when profileData is loaded.
     */
    private void showChatMenu () {

        PopupMenu popupMenu = new PopupMenu(activity, btnChat);
        popupMenu.getMenuInflater().inflate(R.menu.menu_chat_btn, popupMenu.getMenu());

        if (profileData != null) {
            if (profileData.getIsFriend()) {
                popupMenu.getMenu().findItem(R.id.go_to_chat).setVisible(true);
                popupMenu.getMenu().findItem(R.id.unfriend).setVisible(true);
            } else if (profileData.getIsFriendPending() && !profileData.getIsFriendPendingMine()) {
                popupMenu.getMenu().findItem(R.id.accept_req).setVisible(true);
                popupMenu.getMenu().findItem(R.id.reject_req).setVisible(true);
            } else if (profileData.getIsFriendPending() && profileData.getIsFriendPendingMine()) {
                popupMenu.getMenu().findItem(R.id.cancel_req).setVisible(true);
            }

            popupMenu.show();
        }


        // The listener is attached after show, which still works because item clicks arrive later
        // through the message loop. Every path returns false.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

                // Accept, reject, cancel and unfriend each fill in a confirmation dialog that is
                // shown after the switch. Go-to-chat and unknown ids return before that point, so
                // no dialog appears for them.
                switch (item.getItemId()) {

                    case R.id.accept_req:

                        alertDialog.setTitle(activity.getResources().getString(R.string.acc_req_tag))
                                .setMessage(activity.getResources().getString(R.string.acc_req_con_mag))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {

                                        if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                                            try {
                                                AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                                                JSONObject jsonBody = new JSONObject();
                                                // Accepting is keyed by the friendship id stored in
                                                // profileData, not by the user id that the follow
                                                // calls use.
                                                jsonBody.put("friendship_id", profileData.getFriendshipId());

                                                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "accept_friend");
                                                APIInterface apiService = retrofit.create(APIInterface.class);
                                                Call<GenericResponse> call = apiService.acceptFriendRequest(jsonBody.toString());
                                                call.enqueue(new Callback<GenericResponse>() {

                                                    @Override
                                                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                                                        if (response.isSuccessful()) {
                                                            GenericResponse resultBean = response.body();
                                                            if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                                                // The local state becomes a confirmed friendship
                                                                // with both pending flags cleared. updateChatButton
                                                                // then sets the plain chat label, and a later tap on
                                                                // the chat button opens this menu again with chat
                                                                // and unfriend visible.
                                                                profileData.setIsFriend(true);
                                                                profileData.setIsFriendPending(false);
                                                                profileData.setIsFriendPendingMine(false);
                                                                updateChatButton();

                                                            } else {
                                                                assert resultBean != null;
                                                                if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                                                    AppUtils.dismissProgress();
                                                                    return;
                                                                }
                                                                AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                                            }
                                                        }
                                                        AppUtils.dismissProgress();
                                                    }

                                                    @Override
                                                    public void onFailure (Call<GenericResponse> call, Throwable t) {

                                                        Log.e("AppLog", "" + t.getMessage());
                                                        AppUtils.dismissProgress();

                                                    }

                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                AppUtils.dismissProgress();
                                            }
                                        } else {
                                            AppUtils.showNetworkDialog(activity);
                                        }

                                    }
                                })
                                .setNegativeButton(R.string.no, null);

                        break;
                    case R.id.reject_req:

                        alertDialog.setTitle(activity.getResources().getString(R.string.reject_req_tag))
                                .setMessage(activity.getResources().getString(R.string.con_req_reject_tag))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        // Reject, cancel and unfriend all call the same method
                                        // with the same friendship id. One server call ends the
                                        // relationship whichever of the three states it was in.
                                        rejectFriendRequest2();
                                    }
                                })
                                .setNegativeButton(R.string.no, null);

                        break;
                    case R.id.cancel_req:

                        alertDialog.setTitle(activity.getResources().getString(R.string.can_req_title))
                                .setMessage(activity.getResources().getString(R.string.cancel_request_confirm_msg))
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        rejectFriendRequest2();
                                    }
                                })
                                .setNegativeButton(R.string.no, null);

                        break;
                    case R.id.unfriend:

                        alertDialog.setTitle(activity.getResources().getString(R.string.unfriend_title))
                                .setMessage(activity.getResources().getString(R.string.unfriend_req_tag) + profileData.getName())
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which) {
                                        rejectFriendRequest2();
                                    }
                                })
                                .setNegativeButton(R.string.no, null);

                        break;
                    case R.id.go_to_chat:
                        ChatHomeFragment chatHomeFragment = new ChatHomeFragment();
                        android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        // The chat screen is added on top, in the container that holds this
                        // fragment, and the transaction is on the back stack, so Back pops it and
                        // returns here.
                        fragmentTransaction.add(getId(), chatHomeFragment);
                        fragmentTransaction.commit();
                        return false;
                    default:
                        return false;
                }
                alertDialog.show();


                return false;
            }
        });

    }

    /**
     * When neither the viewed profile nor the current user is premium, the dialog offers the
     * purchase screen instead of sending a request. Otherwise it asks to send a friend request to
     * nickName. Both versions get Cancel and are shown at the end of the method.
     */
    private void showInviteDialog () {

        AlertDialog.Builder alertDialog;
        if (!profileData.getIsPremium() && !ElaApp.isPremiumUser(activity)) {

            alertDialog = new AlertDialog.Builder(activity).setTitle(null)
                    .setMessage(R.string.discover_befriend)
                    .setPositiveButton(activity.getResources().getString(R.string.btn_go_premium), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick (DialogInterface dialog, int which) {

                            // The purchase screen opens with a slide-up enter animation while the
                            // current screen stays in place.
                            startActivity(new Intent(activity, PurchaseScreen.class));
                            activity.overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);

                        }
                    });

        } else {

            alertDialog = new AlertDialog.Builder(activity).setTitle(null)
                    .setMessage(activity.getResources().getString(R.string.chat_frnd_req_msg) + " " + nickName)
                    .setPositiveButton(R.string.send_request, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick (DialogInterface dialog, int which) {

                            if (AppUtils.isNetworkAvailable(activity)) {   //checking is internet connection available
                                try {
                                    AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data
                                    JSONObject jsonBody = new JSONObject();
                                    // The invite is keyed by the profile's id from profileData,
                                    // not by the userId argument.
                                    jsonBody.put("id", profileData.getId());

                                    Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "invite_friend");
                                    APIInterface apiService = retrofit.create(APIInterface.class);
                                    Call<InviteFriendResponse> call = apiService.sendFriendRequest(jsonBody.toString());
                                    call.enqueue(new Callback<InviteFriendResponse>() {

                                        @Override
                                        public void onResponse(Call<InviteFriendResponse> call, Response<InviteFriendResponse> response) {
                                            if (response.isSuccessful()) {
                                                InviteFriendResponse resultBean = response.body();
                                                if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                                    AppUtils.dismissProgress();
                                                    // The friendship id from the response is stored
                                                    // because a later cancel, through
                                                    // rejectFriendRequest2, must send it. Both pending
                                                    // flags are set, so updateChatButton shows the
                                                    // pending-request label and the next chat tap opens
                                                    // the menu with only cancel visible.
                                                    profileData.setFriendshipId(resultBean.getData().getFriendshipId());
                                                    profileData.setIsFriendPending(true);
                                                    profileData.setIsFriendPendingMine(true);
                                                    updateChatButton();
                                                    return;

                                                } else {
                                                    assert resultBean != null;
                                                    if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                                        AppUtils.dismissProgress();
                                                        return;
                                                    }
                                                    AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                                }
                                            }
                                            AppUtils.dismissProgress();
                                        }

                                        @Override
                                        public void onFailure (Call<InviteFriendResponse> call, Throwable t) {

                                            Log.e("AppLog", "" + t.getMessage());
                                            AppUtils.dismissProgress();

                                        }

                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.dismissProgress();
                                }
                            } else {
                                AppUtils.showNetworkDialog(activity);
                            }
                        }

                    });

        }

        alertDialog.setNegativeButton(R.string.cancel, null).show();

    }

    /**
     * Turns the three friendship flags into a button label. A request the viewer sent gives the
     * pending label. A request received from the other user gives the respond label. Every other
     * state, including friends and no relationship at all, gives the plain chat label. profileData
     * must be loaded.
     */
    private void updateChatButton () {

        if (profileData.getIsFriendPending() && profileData.getIsFriendPendingMine()) {
            btnChat.setText(activity.getResources().getString(R.string.pen_req_tag));
        } else if (profileData.getIsFriendPending() && !profileData.getIsFriendPendingMine()) {
            btnChat.setText(activity.getResources().getString(R.string.res_chat_tag));
        } else {
            btnChat.setText(activity.getResources().getString(R.string.chat_tag));
        }

    }

    /**
     * Loads coverUrl into the cover view through Fresco with a blur postprocessor built with the
     * value 50. Passing the old controller lets Fresco reuse it instead of building a new one. The
     * nick name header is set here too, so it is refreshed each time the cover is.
     */
    private void loadCoverImage () {

        ImageBlurProcessor mBlurProcessor = new ImageBlurProcessor(activity, 50);
        Uri uri = Uri.parse(coverUrl);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(mBlurProcessor)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(ivCover.getController())
                .build();
        ivCover.setController(controller);

        tvNickName.setText(nickName);
    }

    /**
     * Hides the content behind the spinner and sends the profile request. userId goes into the
     * body only when non-empty, so an empty id sends "{}". The whole screen, the relationship
     * flags and the first tab are built in the callback, not here.
     */
    private void loadProfile () {

        try {

            waitProgressBar.setVisibility(View.VISIBLE);

            rootView.setVisibility(View.GONE);

            JSONObject jsonBody = new JSONObject();

            if (!userId.equals("")) {
                jsonBody.put("id", userId);
            }

            Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_user_profile");
            APIInterface apiService = retrofit.create(APIInterface.class);
            Call<MyProfileResponse> call = apiService.getMyProfile(jsonBody.toString());

            call.enqueue(new Callback<MyProfileResponse>() {

                @Override
                public void onResponse(Call<MyProfileResponse> call, Response<MyProfileResponse> response) {

                    // The response is used only while this fragment is visible. If the user has
                    // left, or the fragment is hidden, the data is dropped and nothing is bound to
                    // the views.
                    if (response.isSuccessful() && isVisible()) {

                        MyProfileResponse resultBean = response.body();
                        if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode()==null) {

                            if (resultBean.getData() != null && isVisible()) {

                                profileData = resultBean.getData();

                                ivLevel.setImageURI(Uri.parse(resultBean.getData().getUserLevel().getIcon()));
                                tvCountPosts.setText(resultBean.getData().getPostsCount() + "");
                                tvCountComments.setText(resultBean.getData().getReplyCount() + "");
                                tvCountFollowers.setText(resultBean.getData().getFollowersCount() + "");
                                tvCountFollowing.setText(resultBean.getData().getFollowingCount() + "");

                                // Example: a nick name of "  Sam " is used and trimmed to "Sam". A
                                // null or empty nick name falls back to the real name. That name
                                // must not be null, or the trim that follows throws.
                                if (resultBean.getData().getNickName() != null &&
                                        !resultBean.getData().getNickName().equals("")) {
                                    nickName = resultBean.getData().getNickName();
                                } else {
                                    nickName = resultBean.getData().getName();
                                }

                                nickName = nickName.trim();


                                // A null isMine counts as someone else's profile. For another
                                // user, the counter is bumped, the chat label is set, the
                                // cover-change control is hidden, the flags are copied from the
                                // response and the chat button is made visible.
                                if (resultBean.getData().getIsMine() == null || !resultBean.getData().getIsMine()) {

                                    incrementPopCount();

                                    updateChatButton();

                                    rootView.findViewById(R.id.iv_change_back_image).setVisibility(View.GONE);

                                    isMine = false;
                                    isFollowing = resultBean.getData().getIsFollowing();
                                    isPending = resultBean.getData().getIsPending();

                                    // The edit button label follows a fixed order: pending request
                                    // first, then blocked, then not following (pink follow
                                    // button), then following.
                                    if (isPending) {
                                        btnEditProfile.setText(activity.getResources().getString(R.string.req_tag));
                                    } else {

                                        if (profileData != null && profileData.getIsBlocked() != null && profileData.getIsBlocked()) {
                                            btnEditProfile.setText(activity.getResources()
                                                    .getString(R.string.unblock_tag));

                                            // When getIsBlockedMine is true the profile is also
                                            // marked private. profileData is the same object as
                                            // resultBean.getData(), so the later read of
                                            // getIsAccountPrivate sees true as well, and the tab
                                            // content stays locked.
                                            if (profileData != null && profileData.getIsBlockedMine() != null
                                                    && profileData.getIsBlockedMine()) {
                                                isAccountPrivate = true;
                                                profileData.setIsAccountPrivate(true);
                                            }

                                        } else {

                                            if (!isFollowing) {
                                                btnEditProfile.setText(activity.getResources().getString(R.string.foll_tag));
                                                btnEditProfile.setTextColor(getResources().getColor(R.color.white));
                                                btnEditProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_round_pink));
                                            } else {
                                                btnEditProfile.setText(activity.getResources().getString(R.string.following_tag));
                                            }

                                        }

                                    }

                                    btnChat.setVisibility(View.VISIBLE);

                                } else {
                                    // On one's own profile the chat button is not made visible
                                    // here, and the edit button keeps its layout text.
                                    isMine = true;
                                }

                                if (resultBean.getData().getBio() == null) {
                                    bio = "";
                                } else {
                                    bio = resultBean.getData().getBio();
                                }

                                tvBio.setText(bio);

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();

                                String profile_pic = resultBean.getData().getProfilePic();

                                // A picture counts as missing when it is null, empty or contains
                                // "profilepic/None"; the app's stored profile picture is shown
                                // then. For one's own profile a real URL is written to preferences
                                // and to the ElaApp static field, and the editor is applied only
                                // in that case.
                                if (profile_pic == null || profile_pic.equalsIgnoreCase("")
                                        || profile_pic.contains("profilepic/None")) {
                                    dbProfileIv.setImageURI(ElaApp.getProfilePic(activity));
                                } else {
                                    profilePicUrl = profile_pic;
                                    if (isMine) {
                                        editor.putString("profile_pic", profile_pic);
                                        ElaApp.profilePic = profile_pic;
                                    }

                                    dbProfileIv.setImageURI(Uri.parse(profilePicUrl));
                                }

                                String cover_pic = resultBean.getData().getCoverPic();

                                if (cover_pic == null || cover_pic.equalsIgnoreCase("")
                                        || cover_pic.contains("profilepic/None")) {
                                    // With no usable cover the stored cover is set directly.
                                    // loadCoverImage runs just after and replaces the controller
                                    // using coverUrl, which still holds the gender default set in
                                    // onViewCreated.
                                    ivCover.setImageURI(ElaApp.getCoverPic(activity));
                                } else {
                                    coverUrl = cover_pic;
                                    if (isMine) {
                                        editor.putString("cover_pic", cover_pic);
                                        ElaApp.coverPic = cover_pic;
                                    }
                                }

                                if (isMine) {
                                    editor.apply();
                                }

                                // The content becomes visible only at this point, after every
                                // header view has been filled.
                                loadCoverImage();
                                waitProgressBar.setVisibility(View.GONE);
                                rootView.setVisibility(View.VISIBLE);

                                isAccountPrivate = resultBean.getData().getIsAccountPrivate();

                                //Update menu accordingly
                                if (optionsMenu != null && optionsMenu.findItem(R.id.community_discover) != null) {
                                    if (isMine) {
                                        tvNickName.setPadding(75, 0, 0, 0);
                                        optionsMenu.findItem(R.id.community_discover).setVisible(true);
                                    } else {
                                        tvNickName.setPadding(0, 0, 70, 0);
                                        optionsMenu.findItem(R.id.community_discover).setVisible(false);
                                    }

                                    optionsMenu.findItem(R.id.pending).setVisible(false);
                                    optionsMenu.findItem(R.id.cycle_profile).setVisible(false);
                                }


                                // Content access: allowed when the account is public and not
                                // blocked by the viewer, or the profile is one's own, or the
                                // viewer follows it. Example: private, not own and not followed
                                // shows the lock icon and text, and no tab fragment is added.
                                if ((!isAccountPrivate && !profileData.getIsBlockedMine()) || isMine || isFollowing) {

                                    PostsFragment postsFragment = new PostsFragment();
                                    android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                                    android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    Bundle args = new Bundle();
                                    args.putString("user_id", userId);
                                    postsFragment.setArguments(args);
                                    // The first child is added, not replaced, because rl_content
                                    // starts empty. commitAllowingStateLoss lets it commit even
                                    // when the network callback arrives after the activity has
                                    // saved its state.
                                    fragmentTransaction.add(R.id.rl_content, postsFragment);
                                    fragmentTransaction.commitAllowingStateLoss();

                                    // Marks posts as the open tab so a tap on the posts row does
                                    // nothing, and tints only its icon pink.
                                    setTabState(1);

                                    ivPosts.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
                                    ivComments.setColorFilter(null);
                                    ivFollowers.setColorFilter(null);
                                    ivFollowing.setColorFilter(null);

                                } else {
                                    rootView.findViewById(R.id.iv_private).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.tv_private).setVisibility(View.VISIBLE);
                                }

                            }

                        } else {
                            assert resultBean != null;
                            // An error code is passed to handleErrorCode. Without one, the
                            // response is dropped silently.
                            if (resultBean.getErrorCode() != null && !resultBean.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onFailure (Call<MyProfileResponse> call, Throwable t) {

                    // Network failure is only logged; the spinner and hidden content are left as
                    // they are.
                    Log.e("AppLog", "" + t.getMessage());

                }

            });

        } catch (Exception e) {
            Log.e("AppLog", "Exception during create json to get get_user_profile at: " + e.getMessage());
        }

    }

    /**
     * Makes this toolbar the action bar so the items from onCreateOptionsMenu appear on it. The
     * overflow icon is then tinted white.
     */
    private void setupToolbar () {
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        tintOverflowIcon(toolbar, activity.getResources().getColor(R.color.white));
    }

    @OnClick(R.id.iv_back)
    public void onBackClick () {
        goBack();
    }

    /**
     * The keyboard is hidden before the activity handles Back, so no soft keyboard lingers on the
     * screen being returned to.
     */
    private void goBack () {
        AppUtils.hideKeyboard(activity, rootView);
        getActivity().onBackPressed();
    }

    /**
     * Pushes the levels screen over this fragment's own container. The four animation ids are, in
     * order, enter, exit, pop enter and pop exit, so the screen slides up when opened and slides
     * down when popped.
     */
    @OnClick(R.id.ll_batch)
    public void onBatchClick () {

        android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        LevelsDetailFragment levelsDetailFragment = new LevelsDetailFragment();

        fragmentTransaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay,
                R.anim.stay, R.anim.slide_down);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(getId(), levelsDetailFragment);
        fragmentTransaction.commit();

    }

    /**
     * A friend or any pending request, in either direction, opens the popup menu. With no
     * relationship the invite dialog appears instead. profileData must be loaded.
     */
    @OnClick(R.id.btnChat)
    public void onChatButtonClick () {
        if (profileData.getIsFriend() || profileData.getIsFriendPending()) {
            showChatMenu();
        } else {
            showInviteDialog();
        }
    }

    /**
     * Each tab handler follows the same pattern. It does nothing when its tab is already open, or
     * when the profile is private and the viewer neither owns nor follows it. Otherwise it sets
     * the flags, moves the pink tint and replaces the child in rl_content with a new fragment that
     * receives "user_id".
     */
    @OnClick(R.id.ll_comments)
    public void onCommentClick () {
        if (!commentsTabSelected) {

            if (isAccountPrivate && !isMine && !isFollowing) {
                return;
            }

            setTabState(2);

            android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            args.putString("user_id", userId);

            ivPosts.setColorFilter(null);
            ivComments.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
            ivFollowers.setColorFilter(null);
            ivFollowing.setColorFilter(null);
            incrementPopCount();
            CommentsFragment commentsFragment = new CommentsFragment();
            commentsFragment.setArguments(args);
            fragmentTransaction.replace(R.id.rl_content, commentsFragment);
            fragmentTransaction.commit();

        }
    }

    /**
     * The menu is cleared first so items from the host or earlier fragments do not pile up. The
     * reference is kept so loadProfile can change visibility once it knows whose profile this is.
     */
    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_community_profile_settings, menu);
        optionsMenu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_profile_layout, container, false);

        // Without setHasOptionsMenu, onCreateOptionsMenu would not be called for this fragment.
        this.setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * While the fragment is visible, the tab child is removed from rl_content so it does not
     * outlive this view. An IllegalStateException, such as committing after state was saved, is
     * caught and printed. Unbinding comes last, after any use of the bound views.
     */
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        try {
            if (isVisible()) {
                android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentById(R.id.rl_content);
                transaction.remove(fragment);
                transaction.commit();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        unbinder.unbind();
    }

    /**
     * On one's own profile, this fragment is detached and MyProfileFragment is added in the same
     * back-stack transaction, so Back reattaches this profile. For any other profile the button
     * runs the follow, unfollow, cancel or unblock flow.
     */
    @OnClick(R.id.btnEdiProfile)
    public void onEditProfileClick () {

        if (isMine) {

            incrementPopCount();

            android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);

            fragmentTransaction.detach(fragmentManager.findFragmentById(getId()));

            MyProfileFragment myProfileFragment = new MyProfileFragment();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(getId(), myProfileFragment);
            fragmentTransaction.commit();

        } else {
            showFollowDialog();
        }

    }

    /**
     * Same pattern as the comments tab, for tab 3 and the followers list.
     */
    @OnClick(R.id.ll_followers)
    public void onFollowersClick () {
        if (!followersTabSelected) {

            if (isAccountPrivate && !isMine && !isFollowing) {
                return;
            }

            setTabState(3);

            android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            args.putString("user_id", userId);

            ivPosts.setColorFilter(null);
            ivComments.setColorFilter(null);
            ivFollowers.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
            ivFollowing.setColorFilter(null);
            incrementPopCount();
            FollowersFragment followersFragment = new FollowersFragment();
            followersFragment.setArguments(args);
            fragmentTransaction.replace(R.id.rl_content, followersFragment);
            fragmentTransaction.commit();

        }
    }

    /**
     * Same pattern for tab 4. This handler does not bump the popup counter, unlike the other three
     * tabs.
     */
    @OnClick(R.id.ll_following)
    public void onFollowingClick () {
        if (!followingTabSelected) {

            if (isAccountPrivate && !isMine && !isFollowing) {
                return;
            }

            setTabState(4);

            android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            args.putString("user_id", userId);

            ivPosts.setColorFilter(null);
            ivComments.setColorFilter(null);
            ivFollowers.setColorFilter(null);
            ivFollowing.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
            FollowingFragment followingFragment = new FollowingFragment();
            followingFragment.setArguments(args);
            fragmentTransaction.replace(R.id.rl_content, followingFragment);
            fragmentTransaction.commit();

        }
    }

    /**
     * The detach of this fragment is queued before the switch but takes effect only when the
     * transaction commits. Settings and unknown items return before the commit, so this fragment
     * stays attached for them. The other items add a new fragment in this container on the back
     * stack, and Back reattaches this one. Every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.detach(fragmentManager.findFragmentById(getId()));

        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.community_settings:
                incrementPopCount();
                Intent intent = new Intent(activity, CommunitySettings.class);
                startActivity(intent);
                return false;
            case R.id.cycle_profile:

                incrementPopCount();
                fragment = new CycleProfileFragment();
                Bundle bundle = new Bundle();
                // The cycle profile screen is given "profileScreen" under "path" so it knows which
                // screen opened it.
                bundle.putString("path", "profileScreen");
                fragment.setArguments(bundle);

                break;
            case R.id.community_discover:
                incrementPopCount();
                fragment = new DiscoverFragment();
                break;
            case R.id.pending:
                incrementPopCount();
                fragment = new PendingRequestFragment();
                break;
            default:
                return false;
        }

        fragmentTransaction.add(getId(), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        return false;
    }

    @OnClick(R.id.ll_posts)
    public void onPostClick () {
        if (!postsTabSelected) {

            if (isAccountPrivate && !isMine && !isFollowing) {
                return;
            }

            setTabState(1);

            android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            args.putString("user_id", userId);

            ivPosts.setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
            ivComments.setColorFilter(null);
            ivFollowers.setColorFilter(null);
            ivFollowing.setColorFilter(null);
            incrementPopCount();
            PostsFragment postsFragment = new PostsFragment();
            postsFragment.setArguments(args);
            fragmentTransaction.replace(R.id.rl_content, postsFragment);
            fragmentTransaction.commit();

        }
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    /**
     * Ends a friendship or a pending request in either direction, using the stored friendship id.
     * Success clears all three friendship flags, and updateChatButton sets the plain chat label.
     * Errors follow the same dismiss and handleErrorCode pattern as the other calls.
     */
    private void rejectFriendRequest2 () {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                AppUtils.showLoading(activity);  //initially showing dialog to user to prepare data

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("friendship_id", profileData.getFriendshipId());

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "reject_friend");
                APIInterface apiService = retrofit.create(APIInterface.class);
                Call<GenericResponse> call = apiService.rejectFriendRequest(jsonBody.toString());
                call.enqueue(new Callback<GenericResponse>() {

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse resultBean = response.body();
                            if (resultBean != null && resultBean.getStatus() && resultBean.getErrorCode() == null) {

                                profileData.setIsFriend(false);
                                profileData.setIsFriendPending(false);
                                profileData.setIsFriendPendingMine(false);
                                updateChatButton();

                            } else {
                                assert resultBean != null;
                                if (resultBean.getErrorCode() == null || resultBean.getErrorCode().toString().equals("")) {
                                    AppUtils.dismissProgress();
                                    return;
                                }
                                AppUtils.handleErrorCode(activity, resultBean.getErrorCode().toString());
                            }
                        }
                        AppUtils.dismissProgress();
                    }

                    @Override
                    public void onFailure (Call<GenericResponse> call, Throwable t) {

                        Log.e("AppLog", "" + t.getMessage());
                        AppUtils.dismissProgress();

                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.dismissProgress();
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * The order matters. activity must be set before setupToolbar and loadProfile use it. The
     * gender-based default cover must be in coverUrl before the profile response may keep it.
     * userId must come from the arguments before the request is built.
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        setupToolbar();

        if (ElaApp.gender != null && ElaApp.gender.equalsIgnoreCase("male")) {
            coverUrl = AppConstants.IMAGES_URL + "male_cover_pic_1.jpg";
        } else {
            coverUrl = AppConstants.IMAGES_URL + "female_cover_pic_2.jpg";
        }

        Bundle b = this.getArguments();

        if (b != null) {
            userId = b.getString("user_id");
        }

        loadProfile();

        // Non-premium users only. When the counter has reached seven or more, it is reset to 0 and
        // the slider popup appears one second later. Example: 7 becomes 0 and the popup shows; 6
        // shows nothing. The check happens only here, on each profile view.
        if (!ElaApp.isPremiumUser(activity)) {

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            Runnable r = () -> {
                // Handler() binds to the current thread's looper. onViewCreated runs on the main
                // thread, so the delayed popup also runs there.
                new Handler().postDelayed(() -> {
                    AppUtils.showSliderPopup(activity, 7);
                    AppUtils.incrementPopupCount(activity);
                }, 1000);
            };

            if (sharedPreferences.getInt("pop_user_profile", 0) >= 7) {
                editor.putInt("pop_user_profile", 0);
                editor.apply();
                r.run();
            }
        }

        // Logs a content-view event with the viewer's gender and name as custom attributes. Any
        // exception from the analytics call is printed and ignored, so it cannot break the screen.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view community profile")
                    .putContentType("Community Profile Screen")
                    .putCustomAttribute("gender", ElaApp.getGender(activity))
                    .putCustomAttribute("community_profile_view_by", ElaApp.getName(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the counter, defaulting to 0, adds one and applies it asynchronously. Example: 6
     * becomes 7, which makes the next profile view show the popup.
     */
    private void incrementPopCount () {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("pop_user_profile", sharedPreferences.getInt("pop_user_profile", 0) + 1);
        editor.apply();
    }

    /**
     * Lets other screens adjust the counts shown on one's own profile. On someone else's profile
     * it does nothing. A value of 1 adds one; -1 subtracts one but stops at zero, so "0" stays
     * "0"; any other value rewrites the same number. An unknown type changes nothing. The label
     * must hold a plain integer, or parseInt throws.
     */
    public void updateFollowCount (String type, int value) {

        int newValue = 0;

        switch (type) {
            case "count_followers":

                if (isMine) {
                    newValue = Integer.parseInt(tvCountFollowers.getText().toString());

                    if (value == 1) {
                        newValue = newValue + 1;
                    } else if (value == -1 && newValue > 0) {
                        newValue = newValue - 1;
                    }

                    tvCountFollowers.setText(String.valueOf(newValue));
                }

                break;
            case "count_following":

                if (isMine) {
                    newValue = Integer.parseInt(tvCountFollowing.getText().toString());

                    if (value == 1) {
                        newValue = newValue + 1;
                    } else if (value == -1 && newValue > 0) {
                        newValue = newValue - 1;
                    }

                    tvCountFollowing.setText(String.valueOf(newValue));
                }

                break;
        }
    }
}
