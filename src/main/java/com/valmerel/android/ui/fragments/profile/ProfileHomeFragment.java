/*
 * Drives the profile and more tab: once the layout is inflated and bound, onViewCreated stores the
 * host activity in the activity field, sets up the toolbar and bottom bar, tints the menu icons
 * and reads user state (photo, goal, gender, premium flag) from ElaApp to decide which rows show.
 * Menu row taps go through onViewClicked, which either starts another activity or puts a fragment
 * on R.id.content with a back-stack entry so Back returns here. Bottom-bar taps go through
 * onClick, which starts the chosen screen and then closes the host through finishToHome. Rating,
 * logout and the two-step account deletion run through dialogs whose buttons call submitRating,
 * AppUtils.logout or deleteAccount, and most helpers read the activity field, so they rely on
 * onViewCreated having run first.
 */
package com.valmerel.android.ui.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.ConnectivityRequestTask;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PurchaseScreen;
import com.valmerel.android.ui.activities.article.ArticleBaseActivity;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.consult.ConsultIAPScreen;
import com.valmerel.android.ui.activities.insight.InsightBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.BookmarkFargment;
import com.valmerel.android.ui.fragments.MasterInfoFragment;
import com.valmerel.android.ui.fragments.NotificationsFragment;
import com.valmerel.android.ui.fragments.SecuritySettingFragment;
import com.valmerel.android.ui.fragments.community.UserProfileFragment;
import com.valmerel.android.ui.fragments.dashboard.AboutUsFragment;
import com.valmerel.android.ui.fragments.dashboard.ContactUsFragment;
import com.valmerel.android.ui.fragments.dashboard.InviteFriendsFragment;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.ui.fragments.dashboard.MyNotesFragment;
import com.valmerel.android.ui.fragments.dashboard.MyProfileFragment;
import com.valmerel.android.ui.fragments.dashboard.PremiumFeature;
import com.valmerel.android.ui.fragments.goal.GoalChangeFragment;
import com.valmerel.android.ui.fragments.pregnancy.ActivatePregScreen;
import com.valmerel.android.utilities.AppUtils;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithTimeBurnerFont;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import timber.log.Timber;

/**
 * Implements View.OnClickListener only for the bottom-bar containers, which setupBottomBar
 * registers by hand; every other click is bound through ButterKnife annotations.
 */
public class ProfileHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, assigned in onViewCreated from getActivity(). It is the Context for dialogs,
     * intents and the AppUtils and ElaApp calls, and it is cast to AppCompatActivity for the
     * toolbar and the goal screen's fragment manager.
     */
    Activity activity;
    @BindView(R.id.tv_edit_user_profile)
    TextViewWithCustomFont tvEditUserProfile;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * fields do not keep views once the hierarchy is torn down.
     */
    Unbinder unbinder;

    View rootView;
    @BindView(R.id.tv_ela_premium)
    TextViewWithCustomFont tvElaPremium;
    @BindView(R.id.cvUserDetail)
    CardView cvUserDetail;
    @BindView(R.id.shimmer_layout)
    ShimmerLayout shimmerLayout;
    @BindView(R.id.tv_goal)
    TextViewWithCustomFont tvGoal;
    @BindView(R.id.tv_my_bookmarks)
    TextViewWithCustomFont tvMyBookmarks;
    @BindView(R.id.tv_invite_partner)
    TextViewWithCustomFont tvInvitePartner;
    @BindView(R.id.tv_refer)
    TextViewWithCustomFont tvRefer;
    @BindView(R.id.tv_about)
    TextViewWithCustomFont tvAbout;
    @BindView(R.id.tv_contact)
    TextViewWithCustomFont tvContact;
    @BindView(R.id.tv_signout)
    TextViewWithCustomFont tvSignOut;
    @BindView(R.id.tv_user_settings)
    TextViewWithCustomFont tvUserSettings;
    @BindView(R.id.tv_my_notifications)
    TextViewWithCustomFont tvMyNotifications;

    @BindView(R.id.sdv_user_img)
    SimpleDraweeView sdvUserImg;
    @BindView(R.id.el_quote)
    TextViewWithTimeBurnerFont elaQuote;
    @BindView(R.id.iv_goal_change)
    ImageView ivGoalChange;
    @BindView(R.id.tv_mark_preg)
    TextViewWithCustomFont tvMarkPreg;
    /**
     * Divider shown and hidden together with tvMarkPreg in onViewCreated.
     */
    @BindView(R.id.divider)
    View vLIne;
    @BindView(R.id.tv_build_no)
    TextViewWithCustomFont tvBuildNo;
    @BindView(R.id.tv_rate)
    TextViewWithCustomFont tvRate;
    @BindView(R.id.tv_delete_account)
    TextViewWithCustomFont tvDeleteAccount;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_my_insights)
    TextViewWithCustomFont tvMyInsights;
    @BindView(R.id.tv_blogs)
    TextViewWithCustomFont tvBlogs;
    @BindView(R.id.tv_my_notes)
    TextViewWithCustomFont tvMyNotes;

    @BindView(R.id.tv_info)
    TextViewWithCustomFont tvInfo;
    /**
     * Becomes true in onViewCreated when the arguments carry a non-null "type" string;
     * finishToHome then starts NewHome before finishing the host and resets it to false.
     */
    private Boolean openHomeOnBack = false;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Set by the rate button before it dismisses the dialog, so the dismiss listener can tell a
     * submission from a dialog closed another way. Nothing sets it back to false, so for the rest
     * of this fragment instance later dismissals also skip the postpone call.
     */
    private boolean ratingSubmitted = false;

    /**
     * Besides the bottom bar, this sets the toolbar title to the user's name and installs the
     * toolbar as the support action bar, which requires the host to be an AppCompatActivity. The
     * more item (the btm_blog views) is styled as the selected tab, and the home button gets its
     * white circle background.
     */
    private void setupBottomBar() {
        toolbar.setTitle(ElaApp.getName(activity));
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Clicks on these five containers arrive in onClick; btm_blog_ll has no case there, so its
        // tap reaches the default branch and does nothing.
        rootView.findViewById(R.id.btm_home_ll).setOnClickListener(this);
        rootView.findViewById(R.id.btm_community_ll).setOnClickListener(this);
        rootView.findViewById(R.id.btm_insight_ll).setOnClickListener(this);
        rootView.findViewById(R.id.btm_services_ll).setOnClickListener(this);
        rootView.findViewById(R.id.btm_blog_ll).setOnClickListener(this);
        // The more tab is the screen being shown, so its label is forced visible and both label
        // and icon are colored pink, with the label at 10sp.
        rootView.findViewById(R.id.btm_blog_tv).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.btm_blog_tv)).setTextColor(getResources().getColor(R.color.pink));
        ((TextView) rootView.findViewById(R.id.btm_blog_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ((ImageView) rootView.findViewById(R.id.btm_blog_iv)).setImageResource(R.drawable.ic_more);
        ((ImageView) rootView.findViewById(R.id.btm_blog_iv)).setColorFilter(getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) rootView.findViewById(R.id.btm_home_iv)).setColorFilter(activity.getResources().getColor(R.color.pink), android.graphics.PorterDuff.Mode.SRC_IN);

        // setBackground exists only from API 16 (JELLY_BEAN); older devices get the same drawable
        // through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.findViewById(R.id.btm_home_ll).setBackground(getResources().getDrawable(R.drawable.home_white_circle));
        } else {
            rootView.findViewById(R.id.btm_home_ll).setBackgroundDrawable(getResources().getDrawable(R.drawable.home_white_circle));
        }

        // The community dot stays visible until ElaApp reports the community section as seen.
        if (ElaApp.isCommunitySeen()) {
            rootView.findViewById(R.id.comm_dot).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.comm_dot).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a JSON body holding rating and description, logs a RatingEvent to Crashlytics Answers
     * with the user's name, email and gender, then posts the body through a
     * ConnectivityRequestTask under the "rating" key. Answers errors are caught on their own, so
     * they never stop the post. Callers check network availability before calling.
     */
    private void submitRating(int rate, String description) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rating", rate);
            jsonObject.put("description", description);
            try {
                Answers.getInstance().logRating(new RatingEvent()
                        .putRating(rate)
                        .putContentName("Ela user app rating")
                        .putCustomAttribute("UserName", ElaApp.getName(activity))
                        .putCustomAttribute("UserEmail", ElaApp.getEmail(activity))
                        .putCustomAttribute("gender", ElaApp.getGender(activity))
                        .putContentType("Ela rating"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The response and failure callbacks take no action, so the user sees no confirmation
            // or error either way.
            ConnectivityRequestTask connectivityRequestTask = new ConnectivityRequestTask(activity, "rating", jsonObject.toString(), new RequestCallback() {
                @Override
                public void onComplete(String response, String url) {

                }

                @Override
                public void onFailure(String error, String responseStr) {
                }
            });

            connectivityRequestTask.execute();
        } catch (Exception e) {
            // Reached when building the JSON or creating or starting the task throws; the rating
            // is then not sent.
            Timber.e("Exception during create json to get post detail at: %s", e.getMessage());
            return;
        }
    }

    /**
     * Closes the host activity with no transition animation. When the fragment was opened with a
     * "type" argument, NewHome is started first so a home screen is in place once the host
     * finishes.
     */
    private void finishToHome() {
        if (openHomeOnBack) {
            startActivity(new Intent(activity, NewHome.class));
            openHomeOnBack = false;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds an untitled dialog from rate_us_window, preselects five stars and keeps the label,
     * button text and feedback box in step with the chosen rating. An exception anywhere in the
     * setup is logged and the method returns.
     */
    private void showRateDialog() {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_us_window);

            final RatingBar rateUsBar = (RatingBar) dialog.findViewById(R.id.rate_us_bar);
            final EditText rateFeedback = (EditText) dialog.findViewById(R.id.et_rate_feedback);
            final TextViewWithCustomFont tvRateFeedback = (TextViewWithCustomFont) dialog.findViewById(R.id.rate_help_text);

            // Layer 0 of a RatingBar progress drawable is the empty background, 1 the secondary
            // progress and 2 the filled stars, so filled and secondary stars turn green and empty
            // stars light blue. A progress drawable that is not a LayerDrawable makes this cast
            // throw, which the catch below handles.
            LayerDrawable stars = (LayerDrawable) rateUsBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);

            final Button rateBtn = (Button) dialog.findViewById(R.id.rate_btn);
            // The animation style is set on the window attributes before show(), so it applies to
            // the first appearance.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
            // setRating runs before the change listener is attached, so the button text and
            // feedback visibility keep their layout defaults until the user moves the bar. A tap
            // without moving it therefore compares the layout's own button text against
            // rating_btn_action_1 to pick a branch.
            rateUsBar.setRating(5);
            tvRateFeedback.setText(activity.getResources().getString(R.string.rating_5));
            rateUsBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating below 1, such as 0 when dragged fully left, is pushed back to 1 so
                    // at least one star is sent. Only whole-number ratings match the branches
                    // below; any other value leaves the previous label in place.
                    if (ratingBar.getRating() < 1.0f) {
                        ratingBar.setRating(1.0f);
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_1));
                    } else if (ratingBar.getRating() == 1f) {
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_1));
                    } else if (ratingBar.getRating() == 2f) {
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_2));
                    } else if (ratingBar.getRating() == 3f) {
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_3));
                    } else if (ratingBar.getRating() == 4f) {
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_4));
                    } else if (ratingBar.getRating() == 5f) {
                        tvRateFeedback.setText(activity.getResources().getString(R.string.rating_5));
                    }
                    // Example: 4 stars sets rating_btn_action_1 and hides the feedback box, so a
                    // tap submits an empty description and opens the Play Store; 3 stars shows the
                    // box and sets rating_btn_action_2, so a tap submits the trimmed text and
                    // stays in the app.
                    if (ratingBar.getRating() > 3f) {
                        rateBtn.setText(activity.getResources().getString(R.string.rating_btn_action_1));
                        rateFeedback.setVisibility(View.GONE);
                    } else {
                        rateBtn.setText(activity.getResources().getString(R.string.rating_btn_action_2));
                        rateFeedback.setVisibility(View.VISIBLE);
                    }
                }
            });
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss() so the dismiss listener, which runs after it, sees a
                    // submission and skips postponing.
                    ratingSubmitted = true;
                    // The branch follows the button's current text (compared ignoring case), not
                    // the rating itself, so it tracks whatever the change listener last set.
                    if (rateBtn.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.rating_btn_action_1))) {
                        // Offline, the rating is not sent, yet the dialog still closes and the
                        // high-rating path still opens the store.
                        if (AppUtils.isNetworkAvailable(activity)) {
                            submitRating(Math.round(rateUsBar.getRating()), "");
                        }
                        dialog.dismiss();
                        openPlayStore(activity);
                    } else {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            submitRating(Math.round(rateUsBar.getRating()), rateFeedback.getText().toString().trim());
                        }
                        dialog.dismiss();
                    }
                }
            });

            // Runs for every dismissal, including the button path above and cancelling with Back.
            // The review popup is postponed with the "review" key only when nothing was submitted
            // and a network is available.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!ratingSubmitted) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AppUtils.postponePopup(activity, "review");
                        }
                    }
                }
            });

        } catch (Exception e) {
            Timber.e("Exception while creating custom Rate Us dialog box at:%s", e.getMessage());
            return;
        }
    }


    /**
     * Only OK calls AppUtils.logout; Cancel has a null listener and just closes the dialog.
     */
    private void showLogoutDialog() {
        new android.support.v7.app.AlertDialog.Builder(activity).setTitle(R.string.logout).setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.ok, (dialog, which) -> AppUtils.logout(activity))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * First of two confirmations: OK here opens showDeleteConfirmDialog with a second message, and
     * only OK there calls deleteAccount. Cancel at either step closes the dialog and sends
     * nothing.
     */
    private void showDeleteAccountDialog() {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.delete_acc_title))
                .setMessage(activity.getResources().getString(R.string.delete_first_msg))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    showDeleteConfirmDialog();
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void showDeleteConfirmDialog() {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.delete_acc_title))
                .setMessage(activity.getResources().getString(R.string.delete_second_msg))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    deleteAccount();
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Sends the delete request with an empty JSON body for the current customer reference, with a
     * loading indicator shown until the enqueued call returns. Success needs an HTTP 2xx, a
     * non-null body, status true and a null error code; then the user is logged out and a toast
     * confirms. Offline, the network dialog is shown and no request is made.
     */
    private void deleteAccount() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                AppUtils.showLoading(activity);
                JSONObject requestObject = new JSONObject();
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "delete_user");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<GenericResponse> call;
                call = apiInterface.deleteUser(ElaApp.getCustomerRef(activity), requestObject.toString());
                call.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        // Retrofit delivers these callbacks on the Android main thread, so they
                        // can show toasts and dialogs directly. Each path out of them hides the
                        // loading indicator, but HTTP errors and transport failures show the user
                        // no message.
                        if (response.isSuccessful()) {
                            GenericResponse genericResponse = response.body();
                            // A status of true with any non-null error code still goes to the
                            // failure branch.
                            if (genericResponse != null && genericResponse.getStatus() && genericResponse.getErrorCode() == null) {
                                AppUtils.dismissProgress();
                                AppUtils.logout(activity);
                                AppUtils.showToastText(activity, activity.getResources().getString(R.string.delete_success_msg));
                            } else {
                                AppUtils.dismissProgress();
                                // A null error code, or one whose string form is empty, produces
                                // no message: the progress is hidden and nothing else happens.
                                if (genericResponse != null && genericResponse.getErrorCode() != null && !genericResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, genericResponse.getErrorCode().toString());
                                }
                            }
                        } else {
                            AppUtils.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        AppUtils.dismissProgress();
                        Timber.e("%s", t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while building the client or enqueuing the call; the
                // loading shown above is hidden again.
                AppUtils.dismissProgress();
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            AppUtils.showNetworkDialog(activity);
        }
    }

    /**
     * Called from onViewCreated and again from onResume, so the label is refreshed whenever the
     * fragment resumes, for example after returning from PurchaseScreen, which the premium row
     * opens for non-premium users.
     */
    private void updatePremiumText() {
        if (ElaApp.isPremiumUser(activity)) {
            tvElaPremium.setText(activity.getResources().getString(R.string.premium_profile_msg));
        } else {
            tvElaPremium.setText(activity.getResources().getString(R.string.non_premium_profile_msg));
        }
    }

    /**
     * Tries the market: scheme first, which a store app handles; if no activity can handle it,
     * ActivityNotFoundException is caught and the same package's Play Store page is opened over
     * https instead, usually in a browser.
     */
    public void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back history, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Community, insight and services start their screen with no animation and then break to
     * finishToHome, which finishes the host. Home starts nothing but still reaches finishToHome,
     * so tapping it closes the host, starting NewHome first when openHomeOnBack is set. Any other
     * id, including btm_blog_ll, returns without finishing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btm_home_ll:
                break;
            case R.id.btm_community_ll:
                intent = new Intent(activity, CommunityBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_insight_ll:
                intent = new Intent(activity, ServiceBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_services_ll:
                intent = new Intent(activity, ConsultIAPScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            default:
                return;
        }
        finishToHome();
    }


    /**
     * Only inflates and binds; all setup waits for onViewCreated, where the host activity is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so code running after this point must not touch
        // them.
        unbinder.unbind();
    }

    /**
     * Opens GoalChangeFragment with the current goal as "actual_goal", added over this fragment on
     * R.id.content with a back-stack entry. onViewCreated hides the trigger icon for male users,
     * so only other users reach this.
     */
    @OnClick(R.id.iv_goal_change)
    public void onGaolChange() {

        FragmentTransaction fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        Fragment goalChangeFragment = new GoalChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actual_goal", ElaApp.getUserGoal(activity));
        goalChangeFragment.setArguments(bundle);

        // Arguments are enter, exit, popEnter, popExit: the goal screen slides up while this one
        // stays, and on Back this one stays while the goal screen slides down.
        fragmentTransaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.content, goalChangeFragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.tv_mark_preg)
    public void onMarkPreg() {
        ActivatePregScreen markAsPlannedScreen = new ActivatePregScreen();
        FragmentTransaction fragmentTr = getFragmentManager().beginTransaction();
        fragmentTr.addToBackStack(null);
        fragmentTr.add(R.id.content, markAsPlannedScreen);
        fragmentTr.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped while paused and restarted in onResume; with the first start in onViewCreated,
        // the animation runs whenever the fragment is in the foreground.
        shimmerLayout.stopShimmerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmerAnimation();
        updatePremiumText();
    }

    /**
     * One ButterKnife handler for all menu rows. Most rows put a fragment on R.id.content with
     * addToBackStack(null) so Back returns here; they use add, which leaves this fragment's view
     * underneath, while the profile entries use replace. Blogs and insights start activities, and
     * delete account, rate and sign out open dialogs.
     */
    @OnClick({R.id.sdv_user_img, R.id.toolbar, R.id.tv_edit_profile, R.id.tv_edit_user_profile, R.id.tv_ela_premium,
            R.id.tv_my_bookmarks, R.id.tv_my_notes, R.id.tv_invite_partner, R.id.tv_refer, R.id.tv_rate,
            R.id.tv_contact, R.id.tv_about, R.id.tv_user_settings, R.id.tv_signout,
            R.id.tv_delete_account, R.id.tv_my_notifications, R.id.tv_my_insights, R.id.tv_blogs, R.id.tv_info})

    public void onViewClicked(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        assert fragmentManager != null;
        // One transaction is begun up front and committed only by the branches that show a
        // fragment; branches that start activities or open dialogs leave it uncommitted.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        // Shared Bundle: only some branches fill it, and tv_user_settings receives it empty.
        Bundle bundle = new Bundle();
        Intent intent;

        switch (view.getId()) {
            case R.id.tv_blogs:
                intent = new Intent(activity, ArticleBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            // Non-premium users get PurchaseScreen sliding up; premium users get the
            // PremiumFeature fragment on the back stack.
            case R.id.tv_ela_premium:
                if (!ElaApp.isPremiumUser(activity)) {
                    startActivity(new Intent(activity, PurchaseScreen.class));
                    activity.overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                } else {
                    fragment = new PremiumFeature();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, fragment);
                    transaction.commit();
                }
                break;
            case R.id.toolbar:
            case R.id.tv_edit_profile:
            case R.id.sdv_user_img:
                // The profile screen needs a network; offline, the network dialog is shown and no
                // transaction is committed.
                if (AppUtils.isNetworkAvailable(activity)) {
                    fragment = new UserProfileFragment();
                    transaction.addToBackStack(null);
                    // replace removes this fragment's view while UserProfileFragment shows;
                    // popping the back stack creates the view again, so onViewCreated runs its
                    // whole setup once more.
                    transaction.replace(R.id.content, fragment);
                    transaction.commit();
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                break;
            case R.id.tv_my_notifications:
                fragment = new NotificationsFragment();
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_my_insights:
                intent = new Intent(activity, InsightBaseActivity.class);
                intent.putExtra("openFitbit", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.tv_my_bookmarks:
                fragment = new BookmarkFargment();
                // Bookmarks receive path "community" here, while notes below receive "profile".
                bundle.putString("path", "community");
                fragment.setArguments(bundle);
                // The order of add and addToBackStack inside one transaction does not matter; both
                // are recorded and applied together on commit.
                transaction.add(R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.tv_my_notes:
                fragment = new MyNotesFragment();
                bundle.putString("path", "profile");
                fragment.setArguments(bundle);
                transaction.add(R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.tv_delete_account:
                showDeleteAccountDialog();
                break;
            case R.id.tv_invite_partner:
                fragment = new InvitePartnerFragment();
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_refer:
                // Inviting friends also requires a network, with the same network dialog fallback.
                if (AppUtils.isNetworkAvailable(activity)) {
                    fragment = new InviteFriendsFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, fragment);
                    transaction.commit();
                } else {
                    AppUtils.showNetworkDialog(activity);
                }
                break;
            case R.id.tv_rate:
                showRateDialog();
                break;
            case R.id.tv_about:
                fragment = new AboutUsFragment();
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_contact:
                fragment = new ContactUsFragment();
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_user_settings:
                fragment = new SecuritySettingFragment();
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_edit_user_profile:
                // MyProfileFragment receives the current customer reference as "user_id".
                bundle.putString("user_id", ElaApp.getCustomerRef(activity));
                fragment = new MyProfileFragment();
                fragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
            case R.id.tv_signout:
                showLogoutDialog();
                break;
            case R.id.tv_info:
                fragment = new MasterInfoFragment();
                // Same slide-up and slide-down pairing as the goal screen.
                transaction.setCustomAnimations(R.anim.slide_up_nw, R.anim.stay, R.anim.stay, R.anim.slide_down);
                transaction.addToBackStack(null);
                transaction.add(R.id.content, fragment);
                transaction.commit();
                break;
        }
    }

    /**
     * Main setup, run each time the view is created, including after returning from a replace
     * transaction on the back stack. AppUtils.restartToSplash is called before any UI work, then
     * the bars, icons and user-dependent rows are configured.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: setupBottomBar, updatePremiumText and everything below dereference this
        // field.
        activity = getActivity();
        AppUtils.restartToSplash(activity);
        setupBottomBar();

        // Any non-null "type" argument, whatever its value, makes finishToHome start NewHome; a
        // missing bundle or key leaves the flag false.
        if ((getArguments() != null) && getArguments().getString("type") != null) {
            openHomeOnBack = true;
        }

        // The stored profile picture string is parsed as a URI and handed to the Fresco
        // SimpleDraweeView, which loads it.
        sdvUserImg.setImageURI(Uri.parse(ElaApp.getProfilePic(activity)));

        int tint = ContextCompat.getColor(activity, R.color.gray_hint);
        Drawable quoteIconDra = ContextCompat.getDrawable(activity, R.drawable.ic_action_ela);
        assert quoteIconDra != null;
        // wrap plus mutate keeps the tint on this drawable instance only, so other users of the
        // same resource keep their color. setBounds is required because setCompoundDrawables,
        // unlike its WithIntrinsicBounds variant, draws with the drawable's existing bounds.
        Drawable whiteDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(quoteIconDra);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(whiteDrawable.mutate(), tint);
        whiteDrawable.setBounds(0, 0, whiteDrawable.getIntrinsicWidth(), whiteDrawable.getIntrinsicHeight());
        elaQuote.setCompoundDrawables(whiteDrawable, null, null, null);
        elaQuote.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.ela_woman_app)));
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/timeburnerbold.ttf");
        elaQuote.setTypeface(tf);
        // Shows the version name followed by the version code in small parentheses, with any "code
        // " prefix removed; for example, name 2.4.1 and code "code 57" render as 2.4.1 (57).
        tvBuildNo.setText(AppUtils.fromHtmlText(AppUtils.getVersionName(activity) + " <small>" + "(" + AppUtils.getVersionCode(activity).replace("code ", "") + ")</small>"));

        updatePremiumText();

        if (nestedScrollView != null) {
            // Hide the bottom bar while scrolling down, show it again when scrolling up or back at the top
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: scrolling from 120 to 180 hides the bar and from 180 to 120 shows
                    // it; equal offsets, such as a horizontal-only change, leave it as it is.
                    if (scrollY > oldScrollY) {
                        AppUtils.hideView(rootView.findViewById(R.id.btm_bar_ll));
                    }
                    if (scrollY < oldScrollY) {
                        AppUtils.showView(rootView.findViewById(R.id.btm_bar_ll));
                    }
                    if (scrollY == 0) {
                        AppUtils.showView(rootView.findViewById(R.id.btm_bar_ll));
                    }
                    int height = v.getChildAt(0).getMeasuredHeight();
                    int measuredHeight = v.getMeasuredHeight();
                }
            });
        }


        // Each menu row below gets the same wrap, tint and bounds treatment in tinted_more, and
        // the drawable is fetched again for every row so each row holds its own tinted instance.
        int rateTint = ContextCompat.getColor(activity, R.color.tinted_more);
        Drawable markUpIconDrawable;

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_unpinned);
        assert markUpIconDrawable != null;
        Drawable markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvMyBookmarks.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        // Notes reuse the ic_action_unpinned icon but fetch it anew instead of sharing the
        // bookmarks instance.
        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_unpinned);
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvMyNotes.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_invite);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvInvitePartner.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_refer);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvRefer.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_bottom_blog);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvBlogs.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_rate);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvRate.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_contact_us);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvContact.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        // About reuses ic_action_ela, already tinted gray_hint for the quote above; mutate() keeps
        // the two tints apart.
        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_ela);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvAbout.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        markUpIconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_action_edit_profile);
        assert markUpIconDrawable != null;
        markUpIconDrawableWhite = android.support.v4.graphics.drawable.DrawableCompat.wrap(markUpIconDrawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(markUpIconDrawableWhite.mutate(), rateTint);
        markUpIconDrawableWhite.setBounds(0, 0, markUpIconDrawableWhite.getIntrinsicWidth(), markUpIconDrawableWhite.getIntrinsicHeight());
        tvEditUserProfile.setCompoundDrawables(markUpIconDrawableWhite, null, null, null);

        // Pink shimmer with a 2500 ms cycle, started here for the first display; onPause and
        // onResume then stop and restart it.
        shimmerLayout.setShimmerColor(activity.getResources().getColor(R.color.pink));
        shimmerLayout.setShimmerAnimationDuration(2500);
        shimmerLayout.startShimmerAnimation();

        // The stored goal text is shown as is, and the same text drives the pregnancy check below.
        tvGoal.setText(ElaApp.getUserGoal(activity));
        if (ElaApp.getUserGoal(activity).contains("Pregnant") && !ElaApp.getUserGoal(activity).equalsIgnoreCase("I'm Pregnant")) {
            vLIne.setVisibility(View.VISIBLE);
            tvMarkPreg.setVisibility(View.VISIBLE);
        } else {
            vLIne.setVisibility(View.GONE);
            tvMarkPreg.setVisibility(View.GONE);
        }

        // Only "male", in any case, hides the goal-change icon; any other gender value shows it.
        if (ElaApp.getGender(activity).equalsIgnoreCase("male")) {
            ivGoalChange.setVisibility(View.GONE);
        } else {
            ivGoalChange.setVisibility(View.VISIBLE);
        }

        // Visibility is set both ways, so a recreated view always matches the current ElaApp
        // value.
        if (ElaApp.shouldHideInsights(activity)) {
            tvMyInsights.setVisibility(View.GONE);
        } else {
            tvMyInsights.setVisibility(View.VISIBLE);
        }
    }


}
