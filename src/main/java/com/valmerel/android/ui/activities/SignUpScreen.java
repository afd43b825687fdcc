/*
 * Runs the sign-up step: the user proves an identity through Truecaller, Account Kit phone login,
 * Facebook or Google, and the backend is asked whether that identity already has an account. Each
 * provider flow starts from onSignInClicked and returns through an SDK callback or
 * onActivityResult. It builds a provider data object and passes it to checkUserExists. An existing
 * user goes on to loginUser, which saves the session, sends the timezone and then routes to goal
 * selection, a health profile upload, a premium plan update or the home screen. A new user is sent
 * to SignUpForm with the provider data. The health data taken from the launch intent, the loading
 * dialog and the shared retry counter tie these asynchronous steps together.
 */
package com.valmerel.android.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.AccountKitLoginData;
import com.valmerel.android.models.FacebookLoginData;
import com.valmerel.android.models.GoogleLoginData;
import com.valmerel.android.models.TrueCallerLoginData;
import com.valmerel.android.models.response.CheckUserExist;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetAllUserData;
import com.valmerel.android.models.response.HealthProfileResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.receiver.TrackingReceiver;
import com.valmerel.android.ui.activities.launch.GoalSelectionQuestion;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ServerClient;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignUpScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ITrueCallback {
    /**
     * Assigned to this activity in onCreate before any helper that reads it runs; the network
     * checks, dialogs, toasts and preference writes all go through it.
     */
    Context context;
    /**
     * Non-cancelable dialog shown when checkUserExists starts and left up through loginUser, so
     * the user cannot start a second login while one request chain is in flight.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created fresh in each loginWithFacebook call; onActivityResult forwards unmatched request
     * codes to it only once it is non-null, that is after a Facebook login has started.
     */
    private CallbackManager callbackManager;
    /**
     * Only built when the Truecaller button reports itself usable; otherwise it stays null and
     * both Truecaller buttons are hidden, so the click branch that calls it cannot be reached.
     */
    private TrueClient trueClient;
    /**
     * premiumDialog is rebuilt on each updatePremiumPlan call, while preHomeDialog covers the
     * health profile upload that runs before the home screen opens.
     */
    private ProgressDialog premiumDialog, preHomeDialog;
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Launch extras, which can be null when the screen is opened without any; whether they hold
     * USER_HEALTH_DATA decides whether a login uploads a health profile or goes to goal selection.
     */
    private Bundle healthDataBundle = null;
    /**
     * Requested together under request code 10, although ensureSmsPermission checks only the first
     * entry to decide whether to ask.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.GET_ACCOUNTS};
    private GoogleApiClient googleApiClient;
    /**
     * Incremented by the failure handlers of both checkUserExists and loginUser and compared
     * against 2 there, so those two calls draw on one counter for re-enqueueing failed requests.
     */
    private int retryCount = 0;
    /**
     * Set once in onCreate from TrueButton.isUsable; it controls the Truecaller button visibility,
     * the plural label on the more-options link and onSeeMoreClick.
     */
    private boolean isTruecallerUsable = false;

    /**
     * Hidden once a Facebook or Account Kit login succeeds, so the sign-in buttons disappear while
     * the backend lookup runs.
     */
    @BindView(R.id.rl_sign_up_root)
    RelativeLayout rlSign_Up_Root;

    /**
     * Tapping it runs onSeeMoreClick, which hides it and reveals the extra provider buttons.
     */
    @BindView(R.id.tv_more_sign_up)
    TextViewWithCustomFont tvMoreSignUp;

    /**
     * Made visible by onSeeMoreClick only when Truecaller is usable; onCreate hides it otherwise.
     */
    @BindView(R.id.btn_truecaller)
    ButtonWithCustomFont btnTruecaller;

    /**
     * Made visible by onSeeMoreClick, the only shown code that changes its visibility.
     */
    @BindView(R.id.btn_account_kit)
    ButtonWithCustomFont btnAccountKit;

    /**
     * Order matters here: the window feature must be requested before setContentView adds content,
     * ButterKnife can bind only after the layout exists, and context must be set before
     * saveUserGoals and uploadFcmToken use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_up_screen);
        ButterKnife.bind(SignUpScreen.this);
        context = SignUpScreen.this;

        // Both helpers read context, so they must run after the assignment above.
        saveUserGoals();
        uploadFcmToken();

        // Health data passed from the previous screen is kept in the static ElaApp field and in
        // default preferences under HEALTH_PROFILE_DATA; loginUser later reads it back through
        // ElaApp.getHealthProfileData and re-checks this bundle for the key.
        healthDataBundle = (getIntent().getExtras());
        if (healthDataBundle != null) {
            if (healthDataBundle.containsKey("USER_HEALTH_DATA")) {
                ElaApp.healthProfileData = healthDataBundle.getString("USER_HEALTH_DATA");

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("HEALTH_PROFILE_DATA", ElaApp.healthProfileData);
                editor.apply();
            }
        }

        // Two dialogs with separate jobs: loadingDialog covers the user lookup and login,
        // preHomeDialog covers the health profile upload; both are non-cancelable so a back tap
        // cannot hide them mid-request.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        preHomeDialog = new ProgressDialog(this);
        preHomeDialog.setMessage(getResources().getString(R.string.loading_pre_home));
        preHomeDialog.setCancelable(false);

        // Used by fetchAccountKitAccount to turn a numeric calling code into a region code, for
        // example 44 becomes GB.
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Runs at every creation, so the permission prompt appears whenever READ_SMS is not yet
        // granted.
        ensureSmsPermission();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed, since this activity is passed as
        // the listener.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        TrueButton trueButton = findViewById(R.id.com_truecaller_android_sdk_truebutton);
        // The result is stored so later code, such as onSeeMoreClick and the label below, can
        // decide without asking the button again.
        isTruecallerUsable = trueButton.isUsable();
        if (isTruecallerUsable) {
            trueClient = new TrueClient(this, this);
            trueButton.setTrueClient(trueClient);
        } else {
            trueButton.setVisibility(View.GONE);
            btnTruecaller.setVisibility(View.GONE);
        }

        // Appends "s" only when Truecaller is usable, because the more-options area then holds two
        // buttons, Account Kit and Truecaller, instead of one.
        tvMoreSignUp.setText(getResources().getString(R.string.more_sign_up_option) + (isTruecallerUsable ? "s" : ""));
        // OR-ing in the underline flag keeps any paint flags already set on the view.
        tvMoreSignUp.setPaintFlags(tvMoreSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Analytics is wrapped in its own try so a failure in the tracker or Firebase cannot abort
        // onCreate after the UI has been set up.
        try {
            Tracker gaTracker;
            gaTracker = ((ElaApp) getApplication()).getTracker();
            gaTracker.setScreenName("SignUpForm Screen");
            gaTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SignUpForm Screen");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when asked to and not yet showing; every other combination reaches
     * dismiss. The null check covers calls that arrive before onCreate has built the dialog.
     */
    private void setPreHomeProgressVisible(Boolean isVisible) {
        if (preHomeDialog != null) {
            if (isVisible && !preHomeDialog.isShowing()) {
                preHomeDialog.show();
            } else {
                preHomeDialog.dismiss();
            }
        }
    }

    /**
     * Asks for all three permissions at once under request code 10, the code
     * onRequestPermissionsResult matches on.
     */
    private void requestSmsPermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        ActivityCompat.requestPermissions(this, permissions, 10);
    }

    /**
     * Swaps the link for the hidden buttons; the Truecaller check keeps that button hidden on
     * devices where onCreate found the SDK unusable.
     */
    @OnClick(R.id.tv_more_sign_up)
    public void onSeeMoreClick() {
        tvMoreSignUp.setVisibility(View.GONE);
        btnAccountKit.setVisibility(View.VISIBLE);

        if (isTruecallerUsable)
            btnTruecaller.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves all six views. The network check comes first, so no provider flow or
     * screen launch starts offline and the user sees the network dialog instead.
     */
    @OnClick({R.id.btn_account_kit, R.id.btn_facebook, R.id.btn_google, R.id.btn_premium, R.id.btn_truecaller, R.id.tv_sign_in})
    public void onSignInClicked(View view) {
        Intent intent;
        if (AppUtils.isNetworkAvailable(context)) {
            switch (view.getId()) {
                case R.id.btn_account_kit:
                    launchAccountKitLogin();
                    break;

                case R.id.btn_facebook:
                    loginWithFacebook();
                    break;

                case R.id.btn_google:
                    startGoogleSignIn();
                    break;

                case R.id.btn_premium:
                    intent = new Intent(context, PurchaseScreen.class);
                    startActivity(intent);
                    break;

                case R.id.btn_truecaller:
                    // trueClient is non-null here, because this button is only visible when
                    // onCreate created the client; the profile comes back through
                    // onSuccesProfileShared or onFailureProfileShared.
                    trueClient.getTruecallerUserProfile(this);
                    break;

                case R.id.tv_sign_in:
                    intent = new Intent(context, SignInScreen.class);
                    // SIGN_IN_PATH tells SignInScreen it was opened from sign-up.
                    intent.putExtra("SIGN_IN_PATH", "USER_SIGNUP");
                    startActivity(intent);
                    break;
            }
        } else {
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Uploads the locally collected health profile once an existing user has logged in. On success
     * it records the flag, saves the returned indexing data in Realm and then either applies a
     * pending premium purchase or opens the home screen. preHomeDialog is shown first; error paths
     * and the direct home path dismiss it, while the premium path leaves that to
     * updatePremiumPlan's success handler.
     */
    private void sendHealthProfile(String mJSONStringHealthProfile) {
        try {
            setPreHomeProgressVisible(true);

            Retrofit retrofit = RetrofitClientFactory.createRetrofit(SignUpScreen.this, "store_health_profile");
            APIInterface apiInterface = retrofit.create(APIInterface.class);
            Call<HealthProfileResponse> call = apiInterface.setHealthProfile(mJSONStringHealthProfile);
            call.enqueue(new Callback<HealthProfileResponse>() {
                @Override
                public void onResponse(Call<HealthProfileResponse> call, Response<HealthProfileResponse> response) {
                    if (response.isSuccessful()) {
                        HealthProfileResponse healthProfileResponse = response.body();
                        // All four conditions must hold: a parsed body, a true status, no error
                        // code and a data payload. Anything else falls to the error branch below.
                        if (healthProfileResponse != null && healthProfileResponse.getStatus() && healthProfileResponse.getErrorCode() == null && healthProfileResponse.getData() != null) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SignUpScreen.this).edit();
                            // The flag is written both to the static field and to preferences
                            // under IS_HEALTH_PROFILE_SET, so the in-memory state and the state
                            // after a restart agree.
                            ElaApp.healthProfileSet = true;
                            editor.putBoolean("IS_HEALTH_PROFILE_SET", ElaApp.healthProfileSet);
                            editor.apply();

                            RealmDataStore.saveIndexing(healthProfileResponse.getData());

                            // An empty string from getPurchasePremiumSignUp means no purchase is
                            // waiting; any other value is the payment JSON passed straight to
                            // updatePremiumPlan.
                            if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
                                updatePremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
                            } else {
                                setPreHomeProgressVisible(false);
                                Intent intent;
                                // The home screen depends on pregnancy mode: NewHome when it is
                                // off, PregModeHome when it is on.
                                if (!ElaApp.isPregnancyActivated(SignUpScreen.this)) {
                                    intent = new Intent(SignUpScreen.this, NewHome.class);
                                } else {
                                    intent = new Intent(SignUpScreen.this, PregModeHome.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back on the home screen cannot return to sign-up.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // RESULT_OK is set before finishing so the activity that started
                                // this screen receives it.
                                setResult(RESULT_OK);
                                finishScreen();
                            }
                        } else {
                            // A non-empty server error code is passed to AppUtils.handleErrorCode;
                            // a missing body or a missing code gets the generic failure message
                            // instead.
                            if (healthProfileResponse != null && healthProfileResponse.getErrorCode() != null && !healthProfileResponse.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(context, healthProfileResponse.getErrorCode().toString());
                                setPreHomeProgressVisible(false);
                            } else {
                                setPreHomeProgressVisible(false);
                                AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                            }
                        }
                    } else {
                        setPreHomeProgressVisible(false);
                        AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<HealthProfileResponse> call, Throwable e) {
                    Log.e("ElaWoman", e.getMessage() + "");
                    setPreHomeProgressVisible(false);

                    // Only a timeout gets a message; other transport failures just log and hide
                    // the dialog.
                    if (e instanceof SocketTimeoutException) {
                        AppUtils.showMessageDialog(context, getString(R.string.generic_timeout_msg));
                    }
                }
            });
        } catch (Exception ex) {
            // Covers failures while building or enqueuing the request, so the dialog shown at the
            // start does not stay up.
            setPreHomeProgressVisible(false);
            Log.e("Ela", "Exception during create json for send data in FinalQuestion at: " + ex.getMessage());
        }
    }

    /**
     * Looks up the identity on the backend with one endpoint per medium: Facebook by Facebook ID,
     * Google by Google ID, and everything else (Truecaller, Account Kit) by mobile number. Callers
     * pass null for the data objects of the other mediums, and each branch dereferences only its
     * own. Offline it returns at once. For Google the first argument holds the Google ID, but that
     * branch reads the ID from googleLoginData instead.
     */
    final void checkUserExists(final String UserPhone,
                                final String signInVia,
                                final TrueCallerLoginData trueCallerData,
                                final FacebookLoginData facebookData,
                                final AccountKitLoginData accountKitLoginData,
                                final GoogleLoginData googleLoginData) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Shown only if not already showing, so a repeated call does not stack dialogs.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                JSONObject JSONObjectPost = new JSONObject();
                Call<CheckUserExist> call;
                Retrofit retrofit;
                APIInterface apiInterface;

                // equalsIgnoreCase here, but the switch further down compares exactly, so medium
                // strings must be passed in the exact case used in its cases.
                if (signInVia.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                    JSONObjectPost.put("facebookId", facebookData.getFbId());
                    retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(context, "is_user_fb");
                    apiInterface = retrofit.create(APIInterface.class);
                    call = apiInterface.checkUserExistFB(JSONObjectPost.toString());
                } else if (signInVia.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    JSONObjectPost.put("googleId", googleLoginData.getgId());
                    retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(context, "is_user_google");
                    apiInterface = retrofit.create(APIInterface.class);
                    call = apiInterface.checkUserExistGoogle(JSONObjectPost.toString());
                } else {
                    JSONObjectPost.put("mobile", UserPhone);
                    retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(context, "is_user_2");
                    apiInterface = retrofit.create(APIInterface.class);
                    call = apiInterface.checkUserExist(JSONObjectPost.toString());
                }

                call.enqueue(new Callback<CheckUserExist>() {
                    @Override
                    public void onResponse(Call<CheckUserExist> call, Response<CheckUserExist> response) {
                        if (response.isSuccessful()) {
                            CheckUserExist checkUserExist = response.body();
                            if (checkUserExist != null && checkUserExist.getStatus() && checkUserExist.getErrorCode() == null && checkUserExist.getData() != null) {
                                // An existing user goes straight to loginUser with the ID for
                                // their medium; the loading dialog stays up and loginUser's
                                // handlers dismiss it.
                                if (checkUserExist.getData().getIsUser()) {
                                    if (signInVia.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                                        assert facebookData != null;
                                        loginUser(UserPhone, signInVia, facebookData.getFbId(), "");
                                    } else if (signInVia.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                                        // Google logins send an empty phone; loginUser then adds
                                        // the googleId key.
                                        loginUser("", signInVia, "", googleLoginData.getgId());
                                    } else {
                                        loginUser(UserPhone, signInVia, "", "");
                                    }
                                    return;
                                }

                                // New user: the dialog is dismissed before leaving for SignUpForm.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                Intent intent = new Intent(SignUpScreen.this, SignUpForm.class);
                                Bundle bundle = new Bundle();
                                // Health data is carried forward so SignUpForm receives the same
                                // USER_HEALTH_DATA this screen was given.
                                if (healthDataBundle != null) {
                                    if (healthDataBundle.containsKey("USER_HEALTH_DATA")) {
                                        bundle.putString("USER_HEALTH_DATA", healthDataBundle.getString("USER_HEALTH_DATA"));
                                    }
                                }

                                // The data object is stored under the medium name as its extra
                                // key, and the intent action names the provider, so SignUpForm can
                                // tell which object to read. The Account Kit key is spelled
                                // MEDIUM__ACCOUNT_KIT with a double underscore and has to match
                                // fetchAccountKitAccount and loginUser exactly.
                                switch (signInVia) {
                                    case "MEDIUM_TRUECALLER":
                                        bundle.putSerializable("MEDIUM_TRUECALLER", trueCallerData);
                                        intent.putExtras(bundle);
                                        intent.setAction("ACTION_TRUECALLER");
                                        break;
                                    case "MEDIUM_FACEBOOK":
                                        bundle.putSerializable("MEDIUM_FACEBOOK", facebookData);
                                        intent.putExtras(bundle);
                                        intent.setAction("ACTION_FACEBOOK");
                                        break;
                                    case "MEDIUM__ACCOUNT_KIT":
                                        bundle.putSerializable("MEDIUM__ACCOUNT_KIT", accountKitLoginData);
                                        intent.putExtras(bundle);
                                        intent.setAction("ACTION_ACCOUNT_KIT");
                                        break;
                                    case "MEDIUM_GOOGLE":
                                        bundle.putSerializable("MEDIUM_GOOGLE", googleLoginData);
                                        intent.putExtras(bundle);
                                        intent.setAction("ACTION_GOOGLE");
                                        break;
                                }

                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                setResult(RESULT_OK);
                                finishScreen();
                            } else {
                                assert checkUserExist != null;
                                // Only a non-empty error code is reported, through
                                // AppUtils.handleErrorCode.
                                if (checkUserExist.getErrorCode() != null && !checkUserExist.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, checkUserExist.getErrorCode().toString());
                                }
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // A non-2xx HTTP response shows a toast rather than a dialog.
                            AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));
                        }
                    }
                    @Override
                    public void onFailure(Call<CheckUserExist> call, Throwable e) {
                        // A Retrofit Call can be executed only once, so a retry enqueues a clone
                        // with this same callback. Starting from 0, the counter allows two
                        // re-sends before the third failure reaches the else branch.
                        if ((retryCount < 2) && (AppUtils.isNetworkAvailable(context))) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", e.getMessage() + "");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HardwareIds")
    private void loginUser(final String userPhone, final String signInVia, final String facebookId, final String googleId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject jsonObject = new JSONObject();

                if (signInVia.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                    jsonObject.put("facebookId", facebookId);
                }
                if (signInVia.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    jsonObject.put("googleId", googleId);
                }

                // mobile is always sent, as an empty string for Google and for Facebook when the
                // caller passed one.
                jsonObject.put("mobile", userPhone);
                jsonObject.put("name", "");
                jsonObject.put("email", "");
                jsonObject.put("gender", "");
                // The referrer is static and may be null; org.json's put drops the key when the
                // value is null, so the field is then left out.
                jsonObject.put("registration_url", TrackingReceiver.referrer);
                jsonObject.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                jsonObject.put("appVer", String.valueOf(AppUtils.getVersionCode(context)));

                Call<GetAllUserData> getAllUserDataCall;

                if (signInVia.equalsIgnoreCase("MEDIUM__ACCOUNT_KIT")) {
                    Retrofit retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(SignUpScreen.this, "login_user_via_accountkit");
                    APIInterface apiInterface = retrofit.create(APIInterface.class);
                    getAllUserDataCall = apiInterface.userLoginViaAccountKit(jsonObject.toString());
                } else if (signInVia.equalsIgnoreCase("MEDIUM_TRUECALLER")) {
                    Retrofit retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(SignUpScreen.this, "login_user_via_truecaller");
                    APIInterface apiInterface = retrofit.create(APIInterface.class);
                    getAllUserDataCall = apiInterface.userLoginViaTrueCaller(jsonObject.toString());
                } else if (signInVia.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    Retrofit retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(SignUpScreen.this, "login_user_via_google");
                    APIInterface apiInterface = retrofit.create(APIInterface.class);
                    getAllUserDataCall = apiInterface.userLoginViaGoogle(jsonObject.toString());
                } else {
                    Retrofit retrofit = RetrofitClientFactory.createRetrofitWithoutLogging(SignUpScreen.this, "login_user_via_facebook");
                    APIInterface apiInterface = retrofit.create(APIInterface.class);
                    getAllUserDataCall = apiInterface.userLoginViaFacebook(jsonObject.toString());
                }

                getAllUserDataCall.enqueue(new Callback<GetAllUserData>() {
                    @Override
                    public void onResponse(Call<GetAllUserData> call, Response<GetAllUserData> response) {
                        if (response.isSuccessful()) {
                            GetAllUserData getAllUserData = response.body();
                            if (getAllUserData != null && getAllUserData.getStatus() && getAllUserData.getErrorCode() == null && getAllUserData.getData() != null) {
                                // The session is saved before anything else reads user state,
                                // since the analytics attributes and the routing below read it
                                // back through ElaApp getters.
                                AppUtils.saveUserSession(context, getAllUserData.getData());
                                setUserTimezone(context);

                                try {
                                    // Login analytics sits in its own try so a reporting failure
                                    // cannot stop the navigation that follows.
                                    Answers.getInstance().logLogin(new LoginEvent()
                                            .putMethod(signInVia)
                                            .putCustomAttribute("user_name", ElaApp.getName(context))
                                            .putCustomAttribute("user_email", ElaApp.getEmail(context))
                                            .putCustomAttribute("user_mobile", ElaApp.getMobile(context))
                                            .putCustomAttribute("Gender", ElaApp.getGender(context))
                                            .putSuccess(true));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // For a user with no health profile set, a referrer containing
                                // AppMon is sent to the postback URL on a new thread. The static
                                // referrer is then cleared so a later login in the same process
                                // does not send it again.
                                if (!ElaApp.isHealthProfileSet(context)) {
                                    if (TrackingReceiver.referrer != null) {
                                        if (TrackingReceiver.referrer.contains("AppMon")) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ServerClient.downloadText(AppConstants.POSTBACK_URL + TrackingReceiver.referrer);
                                                    TrackingReceiver.referrer = null;
                                                }
                                            }).start();
                                        }
                                    }
                                }

                                // Routing after login: no server profile with local health data
                                // wipes Realm and uploads it; no profile and no data opens
                                // GoalSelectionQuestion at slider position 0; a set profile with
                                // local data asks whether to replace it; a set profile without
                                // data applies a pending premium purchase or opens home.
                                Intent intent = null;
                                if (!ElaApp.isHealthProfileSet(context)) {
                                    if (healthDataBundle != null) {
                                        if (healthDataBundle.containsKey("USER_HEALTH_DATA")) {
                                            try {
                                                // Local Realm data is deleted before the upload, so
                                                // the screens that follow see only what
                                                // sendHealthProfile stores from the response.
                                                RealmDataStore.deleteAllData();
                                                // The stored string is parsed and re-serialized, so
                                                // text that is not valid JSON throws here and the
                                                // upload is skipped.
                                                sendHealthProfile(new JSONObject(ElaApp.getHealthProfileData(context)).toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            intent = new Intent(context, GoalSelectionQuestion.class);
                                            intent.putExtra("HOME_SLIDER_CALL_LOCATION", 0);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        }
                                    } else {
                                        intent = new Intent(context, GoalSelectionQuestion.class);
                                        intent.putExtra("HOME_SLIDER_CALL_LOCATION", 0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    }
                                } else {
                                    if (ElaApp.isHealthProfileSet(context) && healthDataBundle != null
                                            && healthDataBundle.containsKey("USER_HEALTH_DATA")) {
                                        // Non-cancelable so the user must choose: No keeps the
                                        // server data and opens home, Yes wipes local Realm data
                                        // and uploads the locally entered profile in its place.
                                        new AlertDialog.Builder(context)
                                                .setTitle(context.getResources().getString(R.string.replace_title))
                                                .setMessage(context.getResources().getString(R.string.replace_local_cycles_msg))
                                                .setCancelable(false)
                                                .setNegativeButton(context.getResources().getString(R.string.replace_no), (dialog, which) -> {
                                                    dialog.dismiss();

                                                    Intent intent1;
                                                    if (!ElaApp.isPregnancyActivated(SignUpScreen.this)) {
                                                        intent1 = new Intent(SignUpScreen.this, NewHome.class);
                                                    } else {
                                                        intent1 = new Intent(SignUpScreen.this, PregModeHome.class);
                                                    }
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent1);
                                                    setResult(RESULT_OK);
                                                    finishScreen();
                                                })
                                                .setPositiveButton(context.getResources().getString(R.string.replace_yes), (dialog, which) -> {
                                                    dialog.dismiss();
                                                    try {
                                                        RealmDataStore.deleteAllData();
                                                        sendHealthProfile(new JSONObject(ElaApp.getHealthProfileData(context)).toString());
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
                                            updatePremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
                                        } else {
                                            if (!ElaApp.isPregnancyActivated(SignUpScreen.this)) {
                                                intent = new Intent(SignUpScreen.this, NewHome.class);
                                            } else {
                                                intent = new Intent(SignUpScreen.this, PregModeHome.class);
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        }
                                    }
                                }

                                // intent stays null on the upload, replace-dialog and premium
                                // paths, because those paths navigate later from their own
                                // callbacks.
                                if (intent != null) {
                                    startActivity(intent);
                                    setResult(RESULT_OK);
                                    finishScreen();
                                }

                                // Dismissed on every success branch, including while the replace
                                // dialog or the upload progress is on screen.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // The assert is a no-op on Android at runtime, so a null body
                                // would make the next line throw inside the callback.
                                assert getAllUserData != null;
                                if (getAllUserData.getErrorCode() != null && !getAllUserData.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, getAllUserData.getErrorCode().toString());
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllUserData> call, Throwable e) {
                        // Same clone-and-retry as in checkUserExists, drawing on the same
                        // retryCount.
                        if ((retryCount < 2) && (AppUtils.isNetworkAvailable(context))) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", e.getMessage() + "");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
                        }
                    }
                });
            } catch (Exception ex) {
                // Failures while building the JSON or the call are logged and shown as the generic
                // error dialog.
                ex.printStackTrace();
                AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
            }
        }
    }

    /**
     * Sends the pending payment JSON to set_premium_plan. Any HTTP-successful response counts as
     * success, without the body being read: it marks the user premium in the static field and in
     * preferences under IS_PREMIUM_USER, hides preHomeDialog and opens the pregnancy or normal
     * home screen with a cleared task. The dialog is rebuilt on each call.
     */
    private void updatePremiumPlan(final String paymentJSON) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                premiumDialog = new ProgressDialog(context);
                premiumDialog.setMessage(getResources().getString(R.string.loading));
                premiumDialog.setCancelable(false);

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "set_premium_plan");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<GenericResponse> call = apiInterface.updateForPremium(paymentJSON);
                call.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            premiumDialog.dismiss();

                            ElaApp.premiumUser = true;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putBoolean("IS_PREMIUM_USER", ElaApp.premiumUser);
                            editor.apply();

                            setPreHomeProgressVisible(false);
                            Intent intent;
                            if (!ElaApp.isPregnancyActivated(SignUpScreen.this)) {
                                intent = new Intent(SignUpScreen.this, NewHome.class);
                            } else {
                                intent = new Intent(SignUpScreen.this, PregModeHome.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finishScreen();
                        }
                    }
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable e) {
                        premiumDialog.dismiss();
                        Log.e("ElaWoman", e.getMessage() + "");
                    }
                });
            } catch (Exception e) {
                premiumDialog.dismiss();
                Log.e("Ela", "Exception during create request to set_premium_plan in Home at: " + e.getMessage());
            }
        } else {
            // The null check is needed because this branch can run before any dialog was ever
            // built.
            if (premiumDialog != null) {
                premiumDialog.dismiss();
            }
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Serializes the goals built by AppUtils.buildUserGoals with Gson and stores the JSON under
     * user_goals in default preferences.
     */
    private void saveUserGoals() {
        Gson gson = new Gson();
        String userGoalsJSON = gson.toJson(AppUtils.buildUserGoals(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_goals", userGoalsJSON).apply();
    }

    /**
     * Reads the current Firebase Instance ID token and stores it in default preferences under
     * FCM_TOKEN; no network request is made here. Called from onCreate on the UI thread,
     * runOnUiThread runs it right away.
     */
    private void uploadFcmToken() {
        SignUpScreen.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fcmToken = FirebaseInstanceId.getInstance().getToken();

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("FCM_TOKEN", fcmToken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the shared Truecaller profile onto TrueCallerLoginData, which starts with empty strings
     * so absent fields stay empty rather than null. Names join as first plus a space plus last,
     * for example X and Y give "X Y", and the country code is upper-cased, so in becomes IN. The
     * lookup then uses the phone number.
     */
    @Override
    public void onSuccesProfileShared(TrueProfile trueProfile) {
        TrueCallerLoginData profileData = new TrueCallerLoginData("", "", "", "");
        try {
            if ((trueProfile.firstName != null) && (!trueProfile.firstName.equalsIgnoreCase(""))) {
                if ((trueProfile.lastName != null) && (!trueProfile.lastName.equalsIgnoreCase(""))) {
                    profileData.setTrueName(trueProfile.firstName + " " + trueProfile.lastName);
                } else {
                    profileData.setTrueName(trueProfile.firstName);
                }
            }
            if (trueProfile.countryCode != null && !trueProfile.countryCode.equalsIgnoreCase("")) {
                profileData.setTrueCode(trueProfile.countryCode.toUpperCase());
            }
            if (trueProfile.phoneNumber != null && !trueProfile.phoneNumber.equalsIgnoreCase("")) {
                profileData.setTruePhone(trueProfile.phoneNumber);
            }
            if (trueProfile.email != null && !trueProfile.email.equalsIgnoreCase("")) {
                profileData.setTrueEmail(trueProfile.email);
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // An empty string is written when gender is absent, so a value left by an earlier
            // login is overwritten rather than kept.
            if ((trueProfile.gender != null) && (!trueProfile.gender.equalsIgnoreCase(""))) {
                editor.putString("actual_gender", trueProfile.gender);
            } else {
                editor.putString("actual_gender", "");
            }
            editor.apply();

            checkUserExists(profileData.getTruePhone(), "MEDIUM_TRUECALLER", profileData, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed Truecaller share only shows a toast; the buttons stay available for another try.
     */
    @Override
    public void onFailureProfileShared(@NonNull TrueError error) {
        Toast.makeText(this, getResources().getString(R.string.truecaller_login_failed_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * overridePendingTransition(0, 0) right after finish suppresses the exit animation, matching
     * the NO_ANIMATION flag used on the intents in this class.
     */
    private void finishScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back leaves the screen through finishScreen so it closes without the default transition.
     */
    @Override
    public void onBackPressed() {
        finishScreen();
    }

    //*********************************** Start - Facebook ***********************************//
    private void loginWithFacebook() {
        // A new CallbackManager per attempt; the login result comes back through onActivityResult,
        // whose default branch forwards it here. On success the root layout is hidden and a Graph
        // me request fetches the profile fields listed below before the lookup starts.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                rlSign_Up_Root.setVisibility(View.GONE);

                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse graphResponse) {
                        try {
                            FacebookLoginData profileData = new FacebookLoginData("", "", "", "");
                            if (user != null) {
                                // Gender defaults to female when the profile omits it; the other
                                // fields default to empty strings.
                                String FB_GENDER = "female", FB_EMAIL = "", FB_NAME = "", FB_ID = "";
                                if (user.has("gender")) {
                                    FB_GENDER = user.getString("gender");
                                }
                                if (user.has("email")) {
                                    FB_EMAIL = user.getString("email");
                                }
                                if (user.has("name")) {
                                    FB_NAME = user.getString("name");
                                }
                                if (user.has("id")) {
                                    FB_ID = user.getString("id");
                                }

                                // The ID is trimmed, so a blank or whitespace-only ID counts as
                                // missing and leads to the failure toast below.
                                if (FB_ID != null && !FB_ID.trim().equalsIgnoreCase("")) {
                                    profileData.setFbId(FB_ID);
                                    profileData.setFbEmail(FB_EMAIL);
                                    profileData.setFbName(FB_NAME);
                                    profileData.setFbGender(FB_GENDER);

                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                    // The Facebook gender is stored as actual_gender, the same key
                                    // the Truecaller flow writes.
                                    editor.putString("actual_gender", FB_GENDER);
                                    editor.apply();

                                    if (!FB_ID.equalsIgnoreCase("")) {
                                        checkUserExists("", "MEDIUM_FACEBOOK", null, profileData, null, null);
                                    }
                                    return;
                                }
                            }

                            AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
                        } catch (JSONException e) {
                            Log.e("COG", "Exception during parse json to sign-in via facebook at: " + e.getMessage());
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // The field list must be set before executeAsync so the callback's user object
                // includes email, gender and the other fields read there.
                parameters.putString("fields", "id,name,email,gender,birthday,friends");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
            }

            @Override
            public void onError(FacebookException exception) {
                AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
            }
        });
    }
    //*********************************** End - Facebook ***********************************//

    //*********************************** Start - AccountKit ***********************************//
    private void fetchAccountKitAccount() {
        // Runs after Account Kit returns a token. It hides the buttons, shows its own progress
        // dialog and fetches the account to get the verified phone number.
        rlSign_Up_Root.setVisibility(View.GONE);

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.loading));
        progress.setCancelable(false);
        progress.show();

        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String countryCodeISO = null;

                try {
                    // The calling code arrives as a string; parseInt turns it into the int
                    // libphonenumber expects, for example 91 becomes IN. If parsing fails the ISO
                    // code stays null.
                    countryCodeISO = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(phoneNumber.getCountryCode()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                progress.dismiss();

                AccountKitLoginData accountKitData = new AccountKitLoginData("", "", "");
                // Builds an E.164-style number by joining + with the calling code and the national
                // number, for example 91 and a ten-digit number give +91 followed by those digits.
                accountKitData.setAccountPhone("+" + phoneNumber.getCountryCode() + phoneNumber.getPhoneNumber());
                accountKitData.setAccountCountryCode(countryCodeISO);

                if (account.getEmail() != null && !account.getEmail().equalsIgnoreCase(""))
                    accountKitData.setAccountEmail(account.getEmail());

                // The medium string with the double underscore must match the one checkUserExists
                // and loginUser compare against.
                checkUserExists(accountKitData.getAccountPhone(), "MEDIUM__ACCOUNT_KIT", null, null, accountKitData, null);
            }

            @Override
            public void onError(final AccountKitError error) {
                // On error the progress dialog is dismissed after the toast; the root layout stays
                // hidden.
                Log.e("AccountKit", error.toString());
                AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));
                progress.dismiss();
            }
        });
    }

    /**
     * Starts phone-number login with TOKEN responses; request code 99 is how onActivityResult
     * recognises the result and stores the access token before fetching the account.
     */
    public void launchAccountKitLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 99);
    }
    //*********************************** End - AccountKit ***********************************//

    //*********************************** Start - Google SignIn ***********************************//
    private void startGoogleSignIn() {
        // Request code 7 is handled in onActivityResult whatever the result code, so the loading
        // shown there is cleared even when the user cancels.
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent, 7);
    }

    /**
     * Turns the Google result into GoogleLoginData and starts the lookup, passing the Google ID as
     * both the first argument and inside the data object. Each branch dismisses the progress that
     * onActivityResult showed. A failed result, or a null account, ends in the failure toast. An
     * account without an ID returns without a toast.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                AppUtils.dismissProgress();
                GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                GoogleLoginData googleLoginData = new GoogleLoginData("", "", "", "");

                if (googleSignInAccount != null) {
                    if (googleSignInAccount.getEmail() != null)
                        googleLoginData.setgEmail(googleSignInAccount.getEmail());

                    // The display name is copied even when null; only the email and the ID are
                    // null-checked.
                    googleLoginData.setgName(googleSignInAccount.getDisplayName());

                    if (googleSignInAccount.getId() != null) {
                        googleLoginData.setgId(googleSignInAccount.getId());
                        checkUserExists(googleLoginData.getgId(), "MEDIUM_GOOGLE", null, null, null, googleLoginData);
                    }

                    return;
                } else {
                    AppUtils.dismissProgress();
                    AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
                    return;
                }
            } else {
                AppUtils.dismissProgress();
            }

            AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the auto-managed GoogleApiClient; it only clears any loading indicator so the
     * screen is not left blocked.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppUtils.dismissProgress();
    }
    //*********************************** End - Google SignIn ***********************************//

    public void setUserTimezone(Context context) {
        // Sends the device's Joda time zone to set_user_timezone. JSONObject stores the zone
        // object and serializes its string form, the zone ID such as Europe/London. Results are
        // only logged or passed to handleErrorCode, so loginUser goes on without waiting. The
        // parameter shadows the field of the same name.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                DateTime dateTime = new DateTime();
                JSONObject JSONData = new JSONObject();
                JSONData.put("timezone", dateTime.getZone());

                Retrofit retrofit = RetrofitClientFactory.createRetrofit(context, "set_user_timezone");
                APIInterface apiInterface = retrofit.create(APIInterface.class);
                Call<GenericResponse> call = apiInterface.setTimeZone(JSONData.toString());
                call.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            GenericResponse genericResult = response.body();
                            if (genericResult != null && genericResult.getStatus() && genericResult.getErrorCode() == null) {
                                Log.e("ElaWoman", "TimeZone Set");
                            } else {
                                assert genericResult != null;
                                if (genericResult.getErrorCode() != null && !genericResult.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, genericResult.getErrorCode().toString());
                                }
                            }
                        } else {
                            Log.e("ElaWoman", "TimeZone Failed");
                        }
                    }
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable e) {
                        Log.e("ElaWoman", e.getMessage() + "");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches request code 10 used in requestSmsPermissions.
        if (requestCode == 10) {
            if (grantResults.length == 1) {
                int grantResult = grantResults[0];
            }
        }
    }

    /**
     * Only READ_SMS is checked; if it is missing, all three permissions are requested together.
     */
    public void ensureSmsPermission() {
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestSmsPermissions();
        }
    }

    /**
     * Handles results in several independent passes. With RESULT_OK, request 2 finishes, request
     * 99 completes Account Kit and anything else is forwarded to Facebook. A result code of 2
     * finishes the screen whatever the request. Request 7 is processed for Google whatever the
     * result code. Truecaller then gets every result.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 2:
                        finishScreen();
                        break;
                    case 99:
                        // Account Kit's result may carry an error, a cancellation or a token; only
                        // the token case continues to fetchAccountKitAccount.
                        AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
                        assert loginResult != null;

                        Toast toast;
                        if (loginResult.getError() != null) {
                            toast = Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG);
                            toast.show();
                        } else if (loginResult.wasCancelled()) {
                            toast = Toast.makeText(this, "Login Cancelled", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            if (loginResult.getAccessToken() != null) {
                                // The token is kept in the static field and in preferences under
                                // ACCOUNT_KIT_TOKEN before the account is fetched.
                                ElaApp.accountKitToken = loginResult.getAccessToken().getToken();

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putString("ACCOUNT_KIT_TOKEN", ElaApp.accountKitToken);
                                editor.apply();

                                fetchAccountKitAccount();
                            }
                        }
                        break;
                    default:
                        // Facebook results reach the SDK only when a Facebook login created the
                        // manager.
                        if (callbackManager != null) {
                            callbackManager.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                }
            }

            if (resultCode == 2) {
                finishScreen();
            }

            if (requestCode == 7) { // code for google signin
                // Shows the loading indicator that handleGoogleSignInResult dismisses on each of
                // its paths.
                AppUtils.showLoading(context);

                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
            }
        } catch (Exception e) {
            Log.e("Ela", "Exception in onActivityResult in SignInFB at:" + e.getMessage());
        }

        // Truecaller receives the result last, outside the try; its return value just ends the
        // method early.
        if (trueClient != null) {
            if (trueClient.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
