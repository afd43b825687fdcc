/*
 * Shows the premium subscription offer: an auto-advancing slider and a feature list built locally
 * in onCreate, plus three plan cards whose prices come from the get_premium_features call. The
 * slider and feature content differ when pregnancy mode is active. Tapping a card starts a store
 * subscription for a fixed SKU, but only after the billing processor reports it is initialized,
 * and it records the server plan id from the matching plan entry. Purchase callbacks then branch
 * on whether a user is loaded: a loaded user's result is posted to set_premium_plan and the
 * premium flag is saved, while a user who is not loaded has the purchase JSON kept in ElaApp and
 * preferences and is sent to the sign-in screen. Failures are logged to Answers and, for loaded
 * users, also posted to the server with a reason.
 */
package com.valmerel.android.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.PremiumFeatureAdapter;
import com.valmerel.android.adapter.PremiumSliderAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.PremiumFeature;
import com.valmerel.android.models.response.PremiumFeatureResponse;
import com.valmerel.android.models.response.PremiumPlan;
import com.valmerel.android.models.response.PremiumSlider;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.billing.BillingKeys;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseScreen extends AppCompatActivity {
    /**
     * Store SKU passed to billingProcessor.subscribe; onViewClicked sets it to one of three fixed
     * strings.
     */
    String selectedPlanId = "";
    /**
     * Created at the end of onCreate and released in onDestroy; onActivityResult hands every
     * result to it first.
     */
    private BillingProcessor billingProcessor;
    /**
     * A new dialog is built on each sendPremiumPlanStatus call; the offline branch dismisses it
     * only if an earlier call created one.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate right after binding; the helpers pass it to ElaApp,
     * AppUtils and the adapters.
     */
    private Context context;
    /**
     * Created in setupSlider; the Timer thread posts this runnable to the main-thread handler, so
     * the ViewPager is only moved on the UI thread.
     */
    private Runnable pageRunnable;
    private Handler handler;
    private PremiumSliderAdapter sliderAdapter;
    /**
     * Index of the next slide to show; it wraps to zero once it reaches the adapter count.
     */
    private int currentSlide = 0;
    /**
     * Plan list from the server; indexes 0, 1 and 2 map to the first, second and third card, both
     * when the cards are filled and when a card is tapped.
     */
    private ArrayList<PremiumPlan> plans;
    /**
     * Server plan id of the tapped card, not the store SKU; all purchase reports and status
     * requests use it.
     */
    private String productId = "";
    /**
     * Set to true only in onBillingInitialized; onViewClicked ignores taps until then.
     */
    private boolean billingReady = false;
    /**
     * The views below are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.iv_close_btn)
    ImageView ivCloseBtn;
    @BindView(R.id.pager_premium)
    ViewPager pagerPremium;
    @BindView(R.id.indicator_premium)
    CircleIndicator indicatorPremium;
    @BindView(R.id.rv_premium_main_list)
    RecyclerView rvPremiumMainList;
    @BindView(R.id.tv_plan_a_amount)
    TextViewWithCustomFont tvPlanAAmount;
    @BindView(R.id.tv_plan_a_cycle)
    TextViewWithCustomFont tvPlanACycle;
    @BindView(R.id.tv_plan_a_duration)
    TextViewWithCustomFont tvPlanADuration;
    @BindView(R.id.ll_premium_one)
    LinearLayout llPremiumOne;
    @BindView(R.id.pb_premium_one)
    ElaProgressBar pbPremiumOne;
    @BindView(R.id.pb_premium_two)
    ElaProgressBar pbPremiumTwo;
    @BindView(R.id.pb_premium_three)
    ElaProgressBar pbPremiumThree;
    @BindView(R.id.tv_plan_b_amount)
    TextViewWithCustomFont tvPlanBAmount;
    @BindView(R.id.tv_plan_b_duration)
    TextViewWithCustomFont tvPlanBDuration;
    @BindView(R.id.tv_plan_b_cycle)
    TextViewWithCustomFont tvPlanBCycle;
    @BindView(R.id.ll_premium_two)
    LinearLayout llPremiumTwo;
    @BindView(R.id.tv_plan_c_amount)
    TextViewWithCustomFont tvPlanCAmount;
    @BindView(R.id.tv_plan_c_duration)
    TextViewWithCustomFont tvPlanCDuration;
    @BindView(R.id.tv_plan_c_cycle)
    TextViewWithCustomFont tvPlanCCycle;
    @BindView(R.id.ll_premium_three)
    LinearLayout llPremiumThree;
    @BindView(R.id.ll_premium_bottom_bar)
    LinearLayout llPremiumBottomBar;
    @BindView(R.id.progress_bar)
    ElaProgressBar progressBar;
    @BindView(R.id.rlProgressView)
    RelativeLayout rlProgressView;
    @BindView(R.id.rlViewToShown)
    RelativeLayout rlViewToShown;
    @BindView(R.id.iv_crown_icon)
    ImageView ivCrownIcon;
    @BindView(R.id.ns_v_premium)
    NestedScrollView nsvPremium;
    @BindView(R.id.vp_layout)
    RelativeLayout vpLayout;

    /**
     * Builds the same fields as a successful set_premium_plan request, so a purchase made before
     * sign-in can be sent later. For example, plan "p1" and order "o1" give
     * {"plan_id":"p1","status":"success","gateway_order_id":"o1","gateway_packet":...}. Returns an
     * empty string if building the JSON throws.
     */
    private String buildPurchaseJson(String pPlanId, String pOrderId, String pPurchasePacket) {
        try {
            JSONObject confirmPurchaseJson = new JSONObject();

            confirmPurchaseJson.put("plan_id", pPlanId);
            confirmPurchaseJson.put("status", "success");
            confirmPurchaseJson.put("gateway_order_id", pOrderId);
            confirmPurchaseJson.put("gateway_packet", pPurchasePacket);

            return confirmPurchaseJson.toString();
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return "";
    }

    /**
     * Reports a failed or cancelled purchase. With no user loaded there is no account to update,
     * so only Answers purchase and content-view events are logged, tagged with the device's Google
     * account email. With a loaded user the failure is also posted to the server through
     * sendPremiumPlanStatus with an empty order id and packet, and the events carry the user's
     * name and email. Exceptions from the analytics calls are printed and swallowed, so they do
     * not propagate into the billing callback.
     */
    private void reportPurchaseFailure(String failureReason) {
        if (!ElaApp.isUserLoaded(context)) {
            try {
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemName("Ela Subscription")
                        .putItemType(productId)
                        .putItemId(productId)
                        .putCustomAttribute("PreLoginUserEmail(Primary)", AppUtils.getGoogleAccountEmail(context))
                        .putSuccess(false));
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Ela Subscription")
                        .putContentType(productId)
                        .putCustomAttribute("Ela subscription status", "failed")
                        .putCustomAttribute("PreLoginUserEmail(Primary)", AppUtils.getGoogleAccountEmail(context))
                );
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        } else {
            // Example: onBillingError(1) arrives here with "USER_CANCELED", which becomes the
            // failure_reason field of the request.
            sendPremiumPlanStatus(productId, "failure", "", "", failureReason);
            Log.d("ElaWoman", failureReason);
            try {
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemName("Ela Subscription")
                        .putItemType(productId)
                        .putItemId(productId)
                        .putCustomAttribute("ElaUserName", ElaApp.getName(context))
                        .putCustomAttribute("ElaUserEmail", ElaApp.getEmail(context))
                        .putSuccess(false));
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Ela Subscription")
                        .putContentType(productId)
                        .putCustomAttribute("Ela subscription status", "failed")
                        .putCustomAttribute("ElaUserName", ElaApp.getName(context))
                        .putCustomAttribute("ElaUserEmail", ElaApp.getEmail(context))
                );
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
    }

    /**
     * Posts a plan status to set_premium_plan as JSON with plan_id, status, gateway_order_id and
     * gateway_packet. The call is asynchronous. Only a successful HTTP response with status
     * exactly "success" marks the user premium, persists IS_PREMIUM_USER, shows the activated
     * dialog and closes the screen. When offline, the network dialog is shown and nothing is sent.
     */
    private void sendPremiumPlanStatus(String pPlanId, String pStatus, String pOrderId, String pPurchasePacket, String failureReason) {
        if (AppUtils.isNetworkAvailable(this.context)) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                APIInterface premiumApi = RetrofitClientFactory.createRetrofit(context, "set_premium_plan").create
                        (APIInterface.class);
                JSONObject premiumPlanRequest = new JSONObject();
                premiumPlanRequest.put("plan_id", pPlanId);
                premiumPlanRequest.put("status", pStatus);
                premiumPlanRequest.put("gateway_order_id", pOrderId);
                premiumPlanRequest.put("gateway_packet", pPurchasePacket);
                // Case-insensitive check, unlike the exact "success" comparison in onResponse, so
                // "FAILURE" also carries a failure_reason.
                if (pStatus.equalsIgnoreCase("failure")) {
                    premiumPlanRequest.put("failure_reason", failureReason);
                }
                Log.d("ElaWoman", premiumPlanRequest.toString());
                premiumApi.updateForPremium(premiumPlanRequest.toString()).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            if (pStatus.equals("success")) {
                                // The in-memory flag is set first and then written to the default
                                // preferences, so both the running app and later launches can read
                                // the premium state.
                                ElaApp.premiumUser = true;
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor prefEditor = preferences.edit();
                                prefEditor.putBoolean("IS_PREMIUM_USER", ElaApp.premiumUser);
                                prefEditor.apply();
                                AppUtils.showMessageDialog(context, getResources().getString(R.string.premium_activated));
                                // Goes through onBackPressed, which finishes the activity with the
                                // slide-down exit animation.
                                onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.e("ElaWoman", "" + t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Reached on errors while building the JSON or creating the client; in that case
                // no request is sent.
                progressDialog.dismiss();
                Log.e("Ela", "Exception during create request to set_premium_plan in Home at: " + e.getMessage());
            }
        } else {
            // This null check is needed because the dialog is only created on the online path, so
            // a first call made while offline finds it null.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showNetworkDialog(this.context);
        }
    }

    /**
     * Binds the slides to the pager and indicator, then auto-advances them. A Timer fires first
     * after 700 ms and then every 3000 ms, and each tick posts pageRunnable to the main-thread
     * handler, which moves the pager with a smooth scroll.
     */
    private void setupSlider(ArrayList<PremiumSlider> plansToShow) {
        sliderAdapter = new PremiumSliderAdapter(context, plansToShow);
        pagerPremium.setAdapter(sliderAdapter);
        indicatorPremium.setViewPager(pagerPremium);
        handler = new Handler();
        pageRunnable = new Runnable() {
            @Override
            public void run() {
                // The wrap check runs before the move. With six slides, ticks show slides 0 to 5
                // and leave currentSlide at 6; the next tick resets it to 0, so the pager scrolls
                // back to the first slide.
                if (currentSlide == sliderAdapter.getCount()) {
                    currentSlide = 0;
                }
                // Post-increment: the slide shown is the current value, and the counter then
                // points to the next slide.
                if (pagerPremium != null)
                    pagerPremium.setCurrentItem(currentSlide++, true);
            }
        };
        Timer timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(pageRunnable);
            }
        }, 700, 3000);
    }

    /**
     * Passing true shows the three per-card progress bars and hides the cards; passing false does
     * the opposite. Both branches end with a smooth scroll back to the top.
     */
    private void showLoading(boolean status) {
        if (status) {
            pbPremiumOne.setVisibility(View.VISIBLE);
            pbPremiumTwo.setVisibility(View.VISIBLE);
            pbPremiumThree.setVisibility(View.VISIBLE);
            llPremiumOne.setVisibility(View.GONE);
            llPremiumTwo.setVisibility(View.GONE);
            llPremiumThree.setVisibility(View.GONE);
        } else {
            pbPremiumOne.setVisibility(View.GONE);
            pbPremiumTwo.setVisibility(View.GONE);
            pbPremiumThree.setVisibility(View.GONE);
            llPremiumOne.setVisibility(View.VISIBLE);
            llPremiumTwo.setVisibility(View.VISIBLE);
            llPremiumThree.setVisibility(View.VISIBLE);
        }
        nsvPremium.smoothScrollTo(0,0);
    }

    /**
     * Nested scrolling is turned off so the list scrolls as part of the outer NestedScrollView
     * instead of on its own. The adapter gets the locally built features, and the outer view jumps
     * to the top.
     */
    private void setupFeatureList(ArrayList<PremiumFeature> features) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvPremiumMainList.setNestedScrollingEnabled(false);
        rvPremiumMainList.setLayoutManager(layoutManager);
        rvPremiumMainList.setHasFixedSize(true);
        rvPremiumMainList.setAdapter(new PremiumFeatureAdapter(context, features));
        nsvPremium.scrollTo(0,0);
    }

    /**
     * Fetches the plans for the three cards. Loaded users get a client from createRetrofit and
     * others get one from createRetrofitWithoutLogging, both for get_premium_features. The request
     * body is an empty JSON object "{}". Card loaders are shown before the call and are hidden
     * only after a successful response.
     */
    private void loadPremiumFeatures() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                showLoading(true);
                APIInterface apiInterface;
                if (ElaApp.isUserLoaded(context))
                    apiInterface = RetrofitClientFactory.createRetrofit(
                            context, "get_premium_features").create(APIInterface.class);
                else
                    apiInterface = RetrofitClientFactory.createRetrofitWithoutLogging(
                            context, "get_premium_features").create(APIInterface.class);
                JSONObject whatsappRequest = new JSONObject();
                Call<PremiumFeatureResponse> premiumFeatureResponseCall = apiInterface.getPremiumFeature(whatsappRequest.toString());
                premiumFeatureResponseCall.enqueue(new Callback<PremiumFeatureResponse>() {
                    @Override
                    public void onResponse(Call<PremiumFeatureResponse> call, Response<PremiumFeatureResponse> response) {
                        if (response.isSuccessful()) {
                            PremiumFeatureResponse presponse = response.body();
                            // The response must be non-null, report status true and carry a null
                            // error code; otherwise the cards keep their loaders and nothing else
                            // changes.
                            if (presponse != null && presponse.getStatus() &&
                                    presponse.getErrorCode() == null) {
                                if (presponse.getData() != null) {
                                    rlProgressView.setVisibility(View.GONE);
                                    rlViewToShown.setVisibility(View.VISIBLE);
                                    plans = new ArrayList<>();
                                    plans.addAll(presponse.getData().getPlans());
                                    // Indexes 0, 1 and 2 fill cards A, B and C, so the list needs
                                    // at least three entries for these reads. The currency is
                                    // wrapped in sup and small tags so it renders as a small
                                    // raised prefix; for example, "$" and "99" become
                                    // "<sup><small>$</small></sup>99".
                                    tvPlanAAmount.setText(AppUtils.fromHtmlText("<sup><small>" + plans.get(0).getCurrency() + "</small></sup>" + plans.get(0).getAmount()));
                                    tvPlanADuration.setText(plans.get(0).getDuration());
                                    tvPlanACycle.setText(plans.get(0).getCycle());
                                    tvPlanBAmount.setText(AppUtils.fromHtmlText("<sup><small>" + plans.get(1).getCurrency() + "</small></sup>" + plans.get(1).getAmount()));
                                    tvPlanBDuration.setText(plans.get(1).getDuration());
                                    tvPlanBCycle.setText(plans.get(1).getCycle());
                                    tvPlanCAmount.setText(AppUtils.fromHtmlText("<sup><small>" + plans.get(2).getCurrency() + "</small></sup>" + plans.get(2).getAmount()));
                                    tvPlanCDuration.setText(plans.get(2).getDuration());
                                    tvPlanCCycle.setText(plans.get(2).getCycle());
                                    showLoading(false);
                                    nsvPremium.smoothScrollTo(0,0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PremiumFeatureResponse> call, Throwable t) {
                        // On a network failure only the message is logged, so the card progress
                        // bars stay visible and the cards stay hidden.
                        Log.e("ElaWoman", "" + t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Request creation failed: the full-screen progress view is shown, the content is
                // hidden, the card loaders stay on, and the bottom bar is removed so no plan can
                // be tapped.
                rlProgressView.setVisibility(View.VISIBLE);
                rlViewToShown.setVisibility(View.GONE);
                showLoading(true);
                llPremiumBottomBar.setVisibility(View.GONE);
                Log.e("Ela", "Exception during create request to get_latest_posts_articles in Home at: " + e.getMessage());
            }
        } else {
            // Offline: the content stays visible with card loaders and no bottom bar. Unlike
            // sendPremiumPlanStatus, no network dialog is shown here.
            rlProgressView.setVisibility(View.GONE);
            rlViewToShown.setVisibility(View.VISIBLE);
            showLoading(true);
            llPremiumBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes a purchase made without a loaded user. It shows the activated toast and persists
     * ElaApp.purchasePremiumSignUp under PURCHASE_PREMIUM_SIGN_UP so the purchase data outlives
     * this activity. It then logs success events, opens SignInScreen with SIGN_IN_PATH set to
     * USER_PREMIUM_SIGN_UP, and closes this screen. onProductPurchased assigns
     * purchasePremiumSignUp immediately before calling this method, so the saved value belongs to
     * the current purchase.
     */
    private void onPurchaseSuccess() {
        if (ElaApp.isUserLoaded(context)) {
            try {
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemName("Ela Subscription")
                        .putItemType(productId)
                        .putItemId(productId)
                        .putCustomAttribute("ElaUserName", ElaApp.getName(context))
                        .putCustomAttribute("ElaUserEmail", ElaApp.getEmail(context))
                        .putSuccess(true));
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Ela Subscription")
                        .putContentType(productId)
                        .putCustomAttribute("Ela Subscription status", "success")
                        .putCustomAttribute("ElaUserName", ElaApp.getName(context))
                        .putCustomAttribute("ElaUserEmail", ElaApp.getEmail(context))
                );
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        AppUtils.showToastText(context, getResources().getString(R.string.premium_activated));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = preferences.edit();
        // If buildPurchaseJson failed, this stores an empty string.
        prefEditor.putString("PURCHASE_PREMIUM_SIGN_UP", ElaApp.purchasePremiumSignUp);
        prefEditor.apply();
        try {
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemName("Ela Subscription")
                    .putItemType(productId)
                    .putItemId(productId)
                    .putCustomAttribute("PreLoginUserEmail(Primary)", AppUtils.getGoogleAccountEmail(context))
                    .putSuccess(true));
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Ela Subscription")
                    .putContentType(productId)
                    .putCustomAttribute("Ela subscription status", "success")
                    .putCustomAttribute("PreLoginUserEmail(Primary)", AppUtils.getGoogleAccountEmail(context))
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The sign-in screen is started before onBackPressed finishes this activity.
        Intent loginScreen = new Intent(context, SignInScreen.class);
        loginScreen.putExtra("SIGN_IN_PATH", "USER_PREMIUM_SIGN_UP");
        startActivity(loginScreen);
        onBackPressed();
    }

    /**
     * Results from the store purchase flow come back here, so billingProcessor must already exist;
     * onCreate creates it. Only results the billing library does not claim reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Pass on the activity result to the helper for handling
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, intent)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    }

    @OnClick(R.id.iv_close_btn)
    public void onCloseClick() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before any is touched, context is set before the
        // helpers use it, and the billing processor is created last. Taps are ignored until its
        // initialized callback sets billingReady.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_fragment);

        ButterKnife.bind(this);
        context = this;
        rlProgressView.setVisibility(View.GONE);
        rlViewToShown.setVisibility(View.VISIBLE);

        ArrayList<PremiumSlider> premiumSlides = new ArrayList<>();
        ArrayList<PremiumFeature> premiumFeatures = new ArrayList<>();
        // Pregnancy mode shows five slides and five features with pregnancy wording; otherwise
        // there are six slides and seven features. Drawable ids are passed as decimal strings
        // through String.valueOf.
        if (ElaApp.isPregnancyActivated(context)) {
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_chat_doc), getResources().getString(R.string.pp_head_one), "Book Consultations with Ob/Gyn at just a tap"));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_chat_doc), getResources().getString(R.string.pp_head_one), "Get Personalised Ante-natal & Post Natal Diet & Nutrition Consultation"));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.chat_messenger), getResources().getString(R.string.pp_head_two), getResources().getString(R.string.pp_sub_head_two)));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_expert_reply), getResources().getString(R.string.pp_head_three), "Get guaranteed replies on all your posts by Ob/Gyn"));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_track_fertility), getResources().getString(R.string.pp_head_five), "Invite & Track Pregnancy with your Partner"));
            premiumFeatures.add(new PremiumFeature("Book Consultations with Ob/Gyn at just a tap", String.valueOf(R.drawable.ic_p_chat_icon)));
            premiumFeatures.add(new PremiumFeature("Get Personalised Ante-natal & Post Natal Diet & Nutrition Consultation", String.valueOf(R.drawable.ic_p_chat_icon)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_two), String.valueOf(R.drawable.ic_p_messenger)));
            premiumFeatures.add(new PremiumFeature("Get guaranteed replies on all your posts by Ob/Gyn", String.valueOf(R.drawable.ic_p_community_icon)));
            premiumFeatures.add(new PremiumFeature("Invite & Track Pregnancy with your Partner", String.valueOf(R.drawable.ic_p_invite_icon)));
        } else {
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_chat_doc), getResources().getString(R.string.pp_head_one), "Book Consultation with Fertility Specialists at just a tap"));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_chat_doc), getResources().getString(R.string.pp_head_one), "Get Personalised Diet & Nutrition session & plan with a clinical dietitian"));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.chat_messenger), getResources().getString(R.string.pp_head_two), getResources().getString(R.string.pp_sub_head_two)));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_expert_reply), getResources().getString(R.string.pp_head_three), getResources().getString(R.string.pp_sub_head_three)));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_fitbit), getResources().getString(R.string.pp_head_four), getResources().getString(R.string.pp_sub_head_four)));
            premiumSlides.add(new PremiumSlider(String.valueOf(R.drawable.slider_track_fertility), getResources().getString(R.string.pp_head_five), getResources().getString(R.string.pp_sub_head_five)));
            premiumFeatures.add(new PremiumFeature("Book Consultation with Fertility Specialists at just a tap", String.valueOf(R.drawable.ic_p_chat_icon)));
            premiumFeatures.add(new PremiumFeature("Get Personalised Diet & Nutrition session & plan with a clinical dietitian", String.valueOf(R.drawable.ic_p_chat_icon)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_two), String.valueOf(R.drawable.ic_p_messenger)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_three), String.valueOf(R.drawable.ic_p_community_icon)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_four), String.valueOf(R.drawable.ic_p_fitbit_icon)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_five), String.valueOf(R.drawable.ic_p_advanced_cycle)));
            premiumFeatures.add(new PremiumFeature(getResources().getString(R.string.p_feature_six), String.valueOf(R.drawable.ic_p_invite_icon)));
        }
        setupSlider(premiumSlides);
        setupFeatureList(premiumFeatures);
        // Starts the asynchronous plan fetch; the cards show loaders until it completes.
        loadPremiumFeatures();

        nsvPremium.smoothScrollTo(0,0);
        try {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("User view purchase")
                    .putContentType("Premium Purchase Screen")
                    .putCustomAttribute("premium_view_by_user", ElaApp.getName(context))
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Check that the in-app billing service is available
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            // Only a message is shown here: setup continues and the processor is still created,
            // but billingReady stays false unless initialization is reported.
            AppUtils.showMessageDialog(context, getResources().getString(R.string.play_store_update_msg));
        }

        // The handler below links store events to analytics and server reporting.
        billingProcessor = new BillingProcessor(this, BillingKeys.LICENSE_KEY, BillingKeys.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Maps the numeric code to a name that becomes the failure_reason. Codes 0 and 7,
                // and any code not listed, return without reporting. Each other listed code is
                // passed to reportPurchaseFailure; for example, 5 becomes "DEVELOPER_ERROR".
                Log.d("ElaWoman", "onBillingError: " + Integer.toString(errorCode));
                String failureErrorMessage;
                switch (errorCode) {
                    case 0:
                        // PURCHASE SUCCESSFUL.
                        return;
                    case 1:
                        failureErrorMessage = "USER_CANCELED";
                        break;
                    case -1:
                        failureErrorMessage = "SERVICE_DISCONNECTED";
                        break;
                    case 2:
                        failureErrorMessage = "SERVICE_UNAVAILABLE";
                        break;
                    case 3:
                        failureErrorMessage = "BILLING_UNAVAILABLE";
                        break;
                    case 4:
                        failureErrorMessage = "ITEM_UNAVAILABLE";
                        break;
                    case 5:
                        failureErrorMessage = "DEVELOPER_ERROR";
                        break;
                    case 6:
                        failureErrorMessage = "ERROR";
                        break;
                    case 7:
                        // Already owned item
                        return;
                    case 8:
                        failureErrorMessage = "ITEM_NOT_OWNED";
                        break;
                    case -2:
                        failureErrorMessage = "FEATURE_NOT_SUPPORTED";
                        break;
                    default:
                        return;
                }
                reportPurchaseFailure(failureErrorMessage);
            }

            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // The productId parameter is the store SKU and shadows the field. The reports use
                // PurchaseScreen.this.productId instead, which is the server plan id saved when
                // the card was tapped.
                Log.d("ElaWoman", "onProductPurchased: " + productId);
                // A null details object is ignored: nothing is reported or saved.
                if (details != null) {
                    // With no loaded user there is no account to update, so the order id and raw
                    // response data are kept as JSON for use after sign-in. A loaded user's
                    // purchase is posted at once with status "success".
                    if (!ElaApp.isUserLoaded(context)) {
                        ElaApp.purchasePremiumSignUp = buildPurchaseJson(PurchaseScreen.this.productId, details.purchaseInfo.purchaseData.orderId, details.purchaseInfo.responseData);
                        onPurchaseSuccess();
                    } else
                        sendPremiumPlanStatus(PurchaseScreen.this.productId, "success", details.purchaseInfo.purchaseData.orderId, details.purchaseInfo.responseData, "");
                    Log.d("ElaWoman", "Purchase : " + details.purchaseInfo.responseData + "\n" + details.purchaseInfo.purchaseData);
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.d("ElaWoman", "onPurchaseHistoryRestored");
                // This only logs the owned subscription keys; restoring history does not change
                // premium state here.
                List<String> products = billingProcessor.listOwnedSubscriptions();
                for (String subKey : products) {
                    Log.d("ElaWoman", "Owned Subscription: " + subKey);
                }
            }

            @Override
            public void onBillingInitialized() {
                Log.d("ElaWoman", "onBillingInitialized");
                // This is the flag that onViewClicked checks before starting a subscription.
                billingReady = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d("ElaWoman", "Destroying helper.");
        // Releases the billing connection; the null check covers destruction before onCreate
        // reached its last step.
        if (billingProcessor != null)
            billingProcessor.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.ll_premium_one, R.id.ll_premium_two, R.id.ll_premium_three})
    public void onViewClicked(View view) {
        // Taps before initialization only log and return, so neither the SKU nor the plan id
        // changes.
        if (!billingReady) {
            Log.d("ElaWoman", "Billing not initialized.");
            return;
        }
        switch (view.getId()) {
            case R.id.ll_premium_one:
                // Each card pairs a fixed store SKU with the server plan id at the same index of
                // plans. For example, the first card subscribes to "elapremium_monthlyplan" and
                // reports plans.get(0).getId(). Only a successful get_premium_features response
                // assigns plans.
                selectedPlanId = "elapremium_monthlyplan";
                productId = plans.get(0).getId();
                try {
                    // Exceptions from starting the store flow are printed and swallowed; no
                    // failure report is sent for that attempt.
                    billingProcessor.subscribe(this, selectedPlanId);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.ll_premium_two:
                selectedPlanId = "elapremium_threemonths";
                productId = plans.get(1).getId();
                try {
                    billingProcessor.subscribe(this, selectedPlanId);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.ll_premium_three:
                selectedPlanId = "elapremium_halfyearly";
                productId = plans.get(2).getId();
                try {
                    billingProcessor.subscribe(this, selectedPlanId);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }
}
