/*
 * Shows the splash layout, then after a 500 ms delay records a screen view, may report the install
 * referrer, caches the user's goals and routes to the next screen. onCreate first hands
 * WalletUtils the application context and may call util.startPOA. It then signs out of Facebook
 * login unless ElaApp.isLoginWithMobile is true, and posts startNextScreen. startNextScreen starts
 * two network calls and does not wait for them: the referrer report, and for loaded users the
 * version check, whose reply is saved to default shared preferences. The next activity starts and
 * the splash finishes at once, so those callbacks can run after this screen has gone.
 */
package com.valmerel.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.CheckAppVersionData;
import com.valmerel.android.models.response.CheckAppVersionResponse;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.receiver.TrackingReceiver;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Splash extends Activity {

    /**
     * Set to this activity in onCreate; every helper below reads it, so none of them should run
     * before onCreate has assigned it.
     */
    private Context context;
    /**
     * Counts re-sends of the version check after a failure. onFailure re-enqueues only while it is
     * 0, so one check makes at most two attempts. It is never reset, so the cap covers this
     * activity instance's whole life.
     */
    private int retryCount = 0;

    /**
     * Runs from the delayed post in onCreate. A user who is not loaded goes to PreLaunchScreen,
     * and so does a loaded user without a health profile. With a profile, pregnancy mode picks
     * PregModeHome and otherwise NewHome. Example: a loaded user with a profile and pregnancy off
     * who is online queues a version check and then gets NewHome.
     */
    private void startNextScreen() {
        ElaApp application = (ElaApp) getApplication();
        // ANDROID_ID is sent as the "imei" field of the referrer report below.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Getting the tracker
        Tracker t = application.getTracker();

        // Setting screen name
        t.setScreenName("Splash Screen");
        HitBuilders.ScreenViewBuilder builder;
        // TrackingReceiver.referrer is a static value; when it is set, its campaign parameters go
        // on the screen view so the hit is credited to that campaign.
        if (TrackingReceiver.referrer != null) {
            builder = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(TrackingReceiver.referrer);
        } else {
            builder = new HitBuilders.ScreenViewBuilder();
        }

        // Building and sending screenView
        t.send(builder.build());
        // The referrer report is sent only when a referrer exists and the network is up. Its
        // outcome is only logged and does not affect routing.
        if (TrackingReceiver.referrer != null && AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject params = new JSONObject();
                params.put("registration_url", TrackingReceiver.referrer);
                params.put("imei", androidId);
                APIInterface apiInterfaceTestApi = RetrofitClientFactory
                        .createRetrofitWithoutLogging(this, "installs_url")
                        .create(APIInterface.class);
                Call<GenericResponse> responseCall = apiInterfaceTestApi.sendInstallUrl(params.toString());
                responseCall.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            Timber.e("success");
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Timber.e("%s", t.getMessage());

                    }
                });

            } catch (Exception e) {
                // Errors from building the JSON or the client are printed and swallowed, so the
                // routing below still happens.
                e.printStackTrace();
            }
        }

        // apply() updates the in-memory preferences at once, so "user_goals" is already in place
        // before any next screen starts.
        saveUserGoals();
        Intent nextScreen;

        if (ElaApp.isUserLoaded(context)) {
            // Runs only when online; its reply reaches preferences later, possibly after the next
            // screen is showing.
            if (AppUtils.isNetworkAvailable(context)) {
                checkAppVersion();
            }
            if (ElaApp.isHealthProfileSet(context)) {
                if (ElaApp.isPregnancyActivated(context))
                    nextScreen = new Intent(context, PregModeHome.class);
                else
                    nextScreen = new Intent(context, NewHome.class);
            } else {
                nextScreen = new Intent(context, PreLaunchScreen.class);
            }
        } else {
            nextScreen = new Intent(context, PreLaunchScreen.class);
        }
        // NO_ANIMATION here, together with the zero transition in finishSplash, makes the hand-off
        // look instant.
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(nextScreen);
        finishSplash();
    }

    /**
     * Shared by routing and the back key; overridePendingTransition(0, 0) suppresses the exit
     * animation.
     */
    private void finishSplash() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Turns AppUtils.buildUserGoals into JSON with Gson and stores it as the "user_goals" string.
     * On any exception it prints the trace and leaves the old value in place.
     */
    private void saveUserGoals() {
        try {
            String goals = new Gson().toJson(AppUtils.buildUserGoals(context));
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("user_goals", goals).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the version code and AppUtils.incrementPopupCount's value as one JSON string. A
     * successful reply with status true, no error code and non-null data is written to default
     * preferences. A reply that carries a non-empty error code goes to AppUtils.handleErrorCode
     * instead.
     */
    public void checkAppVersion() {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("appVer", String.valueOf(AppUtils.getVersionCode(this)));
            parameters.put("popup_count", AppUtils.incrementPopupCount(this));
            APIInterface apiInterfaceTestApi = RetrofitClientFactory.createRetrofit(this, "check_app_ver")
                    .create(APIInterface.class);
            Call<CheckAppVersionResponse> responseCall = apiInterfaceTestApi.checkAppUpdate(parameters.toString());
            responseCall.enqueue(new Callback<CheckAppVersionResponse>() {
                @Override
                public void onResponse(Call<CheckAppVersionResponse> call, Response<CheckAppVersionResponse> response) {
                    if (response.isSuccessful()) {
                        CheckAppVersionResponse checkAppVersionResponse = response.body();
                        if (checkAppVersionResponse != null && checkAppVersionResponse.getStatus()
                                && checkAppVersionResponse.getErrorCode() == null && checkAppVersionResponse.getData() != null) {
                            final CheckAppVersionData data = checkAppVersionResponse.getData();
                            // All five keys (msg, update, review, share, update_title) go through
                            // one editor and a single apply(), so they are stored together.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putString("msg", data.getUpdateMsg());
                            editor.putBoolean("update", data.getOptionalUpdate());
                            editor.putBoolean("review", data.getReview());
                            editor.putBoolean("share", data.getShare());
                            editor.putString("update_title", data.getUpdateTitle());
                            editor.apply();
                        } else {
                            assert checkAppVersionResponse != null;
                            // An error code whose string form is empty is ignored.
                            if (checkAppVersionResponse != null && checkAppVersionResponse.getErrorCode() != null
                                    && !checkAppVersionResponse.getErrorCode().toString().equals(""))
                                AppUtils.handleErrorCode(context, checkAppVersionResponse.getErrorCode().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckAppVersionResponse> call, Throwable t) {
                    // Retries once, on a clone, because a Retrofit Call can be enqueued only once.
                    // The same callback is reused, so a second failure arrives here with
                    // retryCount 1 and is only logged.
                    if (retryCount < 1 && AppUtils.isNetworkAvailable(context)) {
                        call.clone().enqueue(this);
                        retryCount++;
                    } else {

                        Timber.e("%s", t.getMessage());
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls util.startPOA only when WalletUtils reports a wallet installed. onCreate calls
     * setApplicationContextSDK just before this.
     */
    public void launchPOA() {
        if (WalletUtils.hasWalletInstalled())
            util.startPOA(getApplication(), this);
    }

    /**
     * Back closes the splash with no exit animation and does not route anywhere.
     */
    @Override
    public void onBackPressed() {
        finishSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setApplicationContextSDK();
        launchPOA();
        // Android requires requestWindowFeature before setContentView; here it also comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = this;
        if (!ElaApp.isLoginWithMobile(Splash.this))
            LoginManager.getInstance().logOut();
        // The 500 ms delay keeps the splash on screen. The Handler is bound to this UI thread's
        // looper, so startNextScreen runs on the UI thread.
        new Handler().postDelayed(() -> startNextScreen(), 500);
    }

    /**
     * Passes the application context, not the activity, so WalletUtils holds nothing tied to this
     * screen's lifetime.
     */
    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }
}
