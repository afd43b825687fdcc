/*
 * Runs the consultation screen. onCreate binds views, may schedule a banner activity, styles the
 * bottom bar, and builds a BillingProcessor. It then adds a ConsultHome fragment and processes the
 * launch intent. The billing callbacks record listing prices and report each purchase outcome to
 * that fragment through currentFragment, the state they share. handleIntent runs again from
 * onNewIntent, so each "consult_chat" intent stacks a chat fragment over the content. Back presses
 * and bottom-bar taps end in goHome or a home-activity start, and hasTypeExtra and
 * launchedFromView decide whether a home screen opens before the activity finishes.
 */
package com.valmerel.android.ui.activities.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.chat.ChatConsultUser;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.activities.community.CommunityBaseActivity;
import com.valmerel.android.ui.activities.profile.ProfileBaseActivity;
import com.valmerel.android.ui.activities.services.ServiceBaseActivity;
import com.valmerel.android.ui.fragments.consult.ConsultHome;
import com.valmerel.android.ui.fragments.consult.chat.ConsultChatFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.billing.BillingKeys;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ConsultIAPScreen extends AppCompatActivity {
    @BindView(R.id.rl_frag_view)
    RelativeLayout rlFragment;
    /**
     * Set in onCreate to a ConsultHome instance. The billing callbacks cast it to ConsultHome, so
     * it must hold that type when a purchase or error arrives.
     */
    Fragment currentFragment;
    @BindView(R.id.btm_services_iv)
    ImageView btmServicesIv;
    @BindView(R.id.btm_services_tv)
    TextViewWithCustomFont btmServicesTv;
    @BindView(R.id.btm_home_ll)
    LinearLayout btmHomeLL;
    @BindView(R.id.btm_home_iv)
    ImageView btmHomeIv;
    /**
     * Created in onCreate before any fragment is added. onActivityResult offers every result to it
     * before the default handling.
     */
    public BillingProcessor billingProcessor;
    /**
     * Holds the last purchase response parsed as JSON and is sent with both success and failure
     * reports. It is still empty, or holds an earlier purchase, when an error callback fires.
     */
    JSONObject transactionDetails = new JSONObject();
    /**
     * Set by callers through setSource and passed unchanged in every payment status report.
     */
    private String source = "";
    /**
     * True when the current intent carried a "type" extra. goHome then starts a home activity
     * before finishing and resets this flag.
     */
    private Boolean hasTypeExtra = false;
    /**
     * Set only for a VIEW action that carries no data. It is never reset, so later back presses
     * keep the VIEW branch.
     */
    private Boolean launchedFromView = false;
    /**
     * Main-thread handler for the delayed banner. onDestroy clears its queue so a pending banner
     * launch does not fire after the activity is gone.
     */
    private final Handler bannerHandler = new Handler();
    private Context appContext;
    /**
     * Price text from the Play listing, filled in onBillingInitialized. It stays empty when no
     * listing details come back.
     */
    public String chatPrice = "";

    public String callPrice ="";







    // We need to handle the intent everytime the activity is brought to the top
    private void handleIntent() {
        if (getIntent() != null) {
            if(getIntent().getAction() != null)
                if (getIntent().getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
                    if (getIntent().getData() == null)
                        launchedFromView = true;
                }
        }
        // Any "type" extra marks the launch for goHome. Only the value "consult_chat" also opens a
        // chat fragment.
        if (getIntent().hasExtra("type")) {
            hasTypeExtra = true;
            if (getIntent().getStringExtra("type").equals("consult_chat")) {
                ConsultChatFragment consultChatFragment = new ConsultChatFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The expert and two flags are copied into fragment arguments under snake_case
                // keys. A missing hasStarted defaults to true, and a missing hasEnded defaults to
                // false.
                ChatConsultUser expert = (ChatConsultUser) getIntent().getSerializableExtra("expert");
                Bundle bundle = new Bundle();
                bundle.putSerializable("expert", expert);
                bundle.putBoolean("has_started", getIntent().getBooleanExtra("hasStarted", true));
                bundle.putBoolean("has_ended", getIntent().getBooleanExtra("hasEnded", false));
                consultChatFragment.setArguments(bundle);
                // Added over android.R.id.content and put on the back stack, so onBackPressed pops
                // it before leaving the screen.
                fragmentTransaction.add(android.R.id.content, consultChatFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    private void openBannerDelayed(){

        try {

            // The outer runnable only posts the inner one. Running it right away makes the banner
            // start 2000 ms later on bannerHandler.
            final Runnable bannerTask = ()-> bannerHandler.postDelayed(() -> {
                Intent bannerIntent = new Intent(this, ConsultBanner.class);
                startActivity(bannerIntent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
            }, 2000);

            bannerTask.run();


        }catch (Exception e){

            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * A home activity is started only when the intent had a type extra, and the pregnancy-mode
     * check picks which one. The screen then always finishes without a transition animation.
     */
    private void goHome(){
        if (hasTypeExtra) {
            if (!ElaApp.isPregnancyActivated(this)) {
                startActivity(new Intent(this, NewHome.class));
            }else{
                startActivity(new Intent(this, PregModeHome.class));
            }
            hasTypeExtra = false;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the consult tab as selected and tints the home button. The community dot stays visible
     * unless ElaApp.isCommunitySeen() returns true.
     */
    private void setupBottomBar() {
        int commDotVisibility = View.VISIBLE;
        View commDot = findViewById(R.id.comm_dot);
        btmServicesTv.setVisibility(View.VISIBLE);
        btmServicesIv.setImageResource(R.drawable.ic_bottom_consult_selected);
        btmServicesTv.setTextColor(getResources().getColor(R.color.pink));
        btmServicesTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        if (ElaApp.isCommunitySeen()){
            commDotVisibility = View.GONE;
        }
        commDot.setVisibility(commDotVisibility);
        btmHomeIv.setColorFilter(appContext.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        // setBackground exists from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btmHomeLL.setBackground(getResources().getDrawable(R.drawable.home_white_circle));
        } else {
            btmHomeLL.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_white_circle));
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void hideBottomBar() {
        AppUtils.hideView(findViewById(R.id.btm_bar_ll));
    }

    public void showBottomBar() {
        AppUtils.showView(findViewById(R.id.btm_bar_ll));
    }


    // Void onClick Handler for bottom navigation bar
    @OnClick({R.id.btm_home_ll, R.id.btm_community_ll, R.id.btm_insight_ll, R.id.btm_blog_ll})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // The home tab goes straight to goHome. The other tabs first start their activity
            // without animation, so the screen finishes after every bound tap, and unknown ids
            // return early.
            case R.id.btm_home_ll:
                break;
            case R.id.btm_community_ll:
                intent = new Intent(appContext, CommunityBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_insight_ll:
                intent = new Intent(appContext, ServiceBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.btm_blog_ll:
                intent = new Intent(appContext, ProfileBaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            default:
                return;
        }
        goHome();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library handles its own purchase-flow results; only results it does not
        // claim reach the default handler.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside a VIEW launch, a stacked fragment such as the chat is popped first, and goHome
        // runs only when the stack is empty. After a VIEW launch, a home activity is always
        // started regardless of hasTypeExtra.
        if (!launchedFromView) {
            int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
            if (fragmentCount == 0)
                goHome();
            else
                getSupportFragmentManager().popBackStack();
        } else {
            if (!ElaApp.isPregnancyActivated(this)) {
                startActivity(new Intent(this, NewHome.class));
            }else{
                startActivity(new Intent(this, PregModeHome.class));
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consult_base_fragment);
        ButterKnife.bind(this);
        appContext = this;
        AppUtils.prepareActivity(this);


        // The banner is scheduled only for a non-null, non-empty consult banner value that
        // ElaApp.shouldShowConsultBanner also allows.
        if((ElaApp.getConsultBanner(appContext)!=null &&
                !ElaApp.getConsultBanner(appContext).equalsIgnoreCase("")) && ElaApp.shouldShowConsultBanner(appContext)){
            openBannerDelayed();
        }
        setupBottomBar();
        // This only shows a toast; the BillingProcessor is still created when the service is
        // unavailable.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            AppUtils.showToastText(appContext, getResources().getString(R.string.play_store_update_msg));
        }
        billingProcessor = new BillingProcessor(this, BillingKeys.LICENSE_KEY, BillingKeys.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onPurchaseHistoryRestored() {
                Timber.d("onPurchaseHistoryRestored");
                for (String sku : billingProcessor.listOwnedProducts())
                    Timber.d("Owned Products: %s", sku);
            }

            @Override
            public void onBillingError(int errorCode, Throwable throwable) {
                Timber.d("onBillingError: %s", Integer.toString(errorCode));
                // Every error code takes the default branch. The fragment gets a "failure" status
                // with whatever transactionDetails holds, and its loading state is cleared.
                switch (errorCode) {
                    default:
                        if ((ConsultHome) currentFragment != null) {
                            ((ConsultHome) currentFragment).updatePaymentStatus("failure", "googlepay", source, transactionDetails);
                            ((ConsultHome) currentFragment).setLoading(false);
                        }
                        break;
                }
            }

            @Override
            public void onProductPurchased(String sku, TransactionDetails purchaseDetails) {
                if(purchaseDetails!=null) {

                    Boolean consumed = false;
                    // Only these two SKUs are consumed, which lets them be bought again. Any other
                    // SKU leaves consumed false and is reported as a failure.
                    switch (sku) {
                        case "elaconsult_chat":
                            consumed = billingProcessor.consumePurchase("elaconsult_chat");
                            break;
                        case "elaconsult_call":
                            consumed = billingProcessor.consumePurchase("elaconsult_call");
                            break;
                    }
                    try {
                        // Null responseData gives an empty object. A parse failure keeps the
                        // previous transactionDetails, which is then sent with this purchase's
                        // status.
                        if (purchaseDetails != null && purchaseDetails.purchaseInfo.responseData != null)
                            transactionDetails = new JSONObject(purchaseDetails.purchaseInfo.responseData);
                        else
                            transactionDetails = new JSONObject();
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (consumed) {
                        ((ConsultHome) currentFragment).updatePaymentStatus("success", "googlepay", source, transactionDetails);
                    } else {
                        ((ConsultHome) currentFragment).updatePaymentStatus("failure", "googlepay", source, transactionDetails);
                        ((ConsultHome) currentFragment).setLoading(false);
                    }
                    Timber.tag("ElaWoman").d("Purchase : " + purchaseDetails.purchaseInfo.responseData + "\n" + purchaseDetails.purchaseInfo.purchaseData);
                }
            }

            @Override
            public void onBillingInitialized() {
                Timber.d("onBillingInitialized");
                if(billingProcessor!=null) {
                    // A null result for either SKU leaves that price at its previous value.
                    SkuDetails intChat = billingProcessor.getPurchaseListingDetails("elaconsult_chat");
                    if (intChat != null) {
                        chatPrice = intChat.priceText;
                    }
                    SkuDetails intCall = billingProcessor.getPurchaseListingDetails("elaconsult_call");
                    if (intCall != null) {
                        callPrice = intCall.priceText;
                    }
                }
            }
        });
        // Added after the BillingProcessor exists and before handleIntent runs, so a chat fragment
        // from the intent stacks above it.
        currentFragment = new ConsultHome();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.rl_frag_view, currentFragment);
        fragmentTransaction.commit();
        handleIntent();
    }




    @Override
    public void onDestroy() {
        Timber.d("Destroying helper.");
        bannerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent that handleIntent reads. Without it, the
        // original launch intent would be processed again.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
