/*
 * Signs a user in through one of four providers (Account Kit phone login, Facebook, Google or
 * Truecaller) and then routes the user to sign-up, profile setup or a home screen. Each provider
 * callback packs what it learned into a login-data object and hands it to
 * checkUserExistsAndSignIn, which asks the server whether that identity is known. An unknown
 * identity goes to SignUpForm with the data attached. A known one goes to loginUser, which stores
 * the session and then picks the next step: upload the locally kept health profile, ask about
 * replacing it, open goal selection, apply a pending premium plan, or open a home screen. The
 * activity, the dialogs and the retry counter are shared by all these asynchronous callbacks, and
 * onActivityResult dispatches provider results by request code.
 */
package com.valmerel.android.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

/**
 * Implements OnConnectionFailedListener because the Google client is built with
 * enableAutoManage(this, this), and ITrueCallback so the Truecaller SDK can deliver the shared
 * profile straight to this activity.
 */
public class SignInScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ITrueCallback {

    // region Permissions & Variables

    String[] permissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Set to this in onCreate before any helper runs. Callbacks use it for preferences, toasts and
     * dialogs, so it must be assigned before saveUserGoals and registerFcmToken are called.
     */
    Context context;
    /**
     * Built once in onCreate. checkUserExistsAndSignIn shows it, and whichever network callback
     * ends the flow dismisses it, after checking isShowing so an already hidden dialog is left
     * alone.
     */
    private ProgressDialog loadingDialog;
    /**
     * Stays null until the Facebook button is first pressed; onActivityResult forwards unmatched
     * RESULT_OK results to it only when it is non-null.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Used in loginWithAccountKit to turn a numeric calling code into a region code; if
     * getInstance throws in onCreate this stays null.
     */
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Built in onCreate with the sign-in API; startGoogleSignIn needs it to create the sign-in
     * intent.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Counts re-enqueued calls after network failures. The failure handlers in both
     * checkUserExistsAndSignIn and loginUser read and raise this same field, and no shown code
     * resets it. For example, two retried existence checks bring it to 2, after which a failing
     * login call goes straight to the error dialog.
     */
    private int retryCount = 0;
    /**
     * Created only when the Truecaller button reports itself usable; onActivityResult passes every
     * result to it when it is non-null.
     */
    private TrueClient trueClient;
    /**
     * Decides whether the Truecaller buttons are shown and whether the "more options" label is
     * pluralised.
     */
    private boolean isTruecallerUsable = false;
    /**
     * Shown and hidden through showProgress while the health profile upload and the premium plan
     * call run, just before navigating home.
     */
    private ProgressDialog preHomeDialog;
    /**
     * Created anew on every setPremiumPlan call, replacing any earlier instance.
     */
    private ProgressDialog premiumDialog;

    // endregion

    // region ButterKnife View Binds

    @BindView(R.id.rl_sign_root)
    RelativeLayout rlSignInRoot;

    /**
     * Hidden by default and made visible only when the screen is opened with SIGN_IN_PATH set to
     * USER_PREMIUM_SIGN_UP.
     */
    @BindView(R.id.tv_sub_head)
    TextViewWithCustomFont tvSubHead;

    /**
     * Tapping this label hides it and reveals the Account Kit button, plus the Truecaller button
     * when that provider is usable.
     */
    @BindView(R.id.tv_more_sign_in)
    TextViewWithCustomFont tvMoreSignIn;

    @BindView(R.id.btn_account_kit)
    ButtonWithCustomFont btnAccountKit;

    @BindView(R.id.btn_facebook)
    ButtonWithCustomFont btnFacebook;

    @BindView(R.id.btn_google)
    ButtonWithCustomFont btnGoogle;

    /**
     * Hidden in onCreate when the Truecaller SDK button reports it cannot be used, so the click
     * handler normally sees a non-null trueClient.
     */
    @BindView(R.id.btn_truecaller)
    ButtonWithCustomFont btnTruecaller;

    @BindView(R.id.tv_terms_click)
    TextViewWithCustomFont tvTermsPolicy;

    // endregion

    // region User Define Methods

    private void saveUserGoals() {
        // Serialises the goal list built by AppUtils.buildUserGoals to JSON and stores it under
        // "user_goals" with an asynchronous apply, so it is ready for screens opened after
        // sign-in.
        Gson gson = new Gson();
        String jsonGoals = gson.toJson(AppUtils.buildUserGoals(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("user_goals", jsonGoals).apply();
    }

    /**
     * Reads the current Firebase instance token and keeps it under FCM_TOKEN. The work is posted
     * to the UI thread, and any exception is only printed, so a failure here never stops the
     * screen from opening.
     */
    private void registerFcmToken() {
        runOnUiThread(() -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("FCM_TOKEN", token);
                editor.apply();

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * Starts the phone-number Account Kit flow with the TOKEN response type. Request code 99 is
     * matched in onActivityResult, which stores the access token and only then calls
     * loginWithAccountKit.
     */
    public void startAccountKitLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 99);
    }

    /**
     * Hides the whole sign-in layout and shows a non-cancellable dialog while Account Kit fetches
     * the signed-in account. Every branch below dismisses the dialog, and the layout is shown
     * again on every path that does not go on to the server check.
     */
    private void loginWithAccountKit() {
        rlSignInRoot.setVisibility(View.GONE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        com.facebook.accountkit.AccountKit.getCurrentAccount(new com.facebook.accountkit.AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                if (account != null) {
                    final PhoneNumber number = account.getPhoneNumber();
                    String countryCode = null;
                    try {
                        // Turns the calling code into a region code; for example "1" parses to 1,
                        // for which the library returns "US". If the code cannot be parsed,
                        // countryCode stays null and is stored as null.
                        countryCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(number.getCountryCode()));
                    } catch (NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    progressDialog.dismiss();
                    final AccountKitLoginData accountKitLoginData = new AccountKitLoginData("", "", "");
                    // Joins "+", the calling code and the national number into one string, so code
                    // "1" with number "5551234567" becomes "+15551234567". This string is later
                    // sent as the mobile lookup key.
                    accountKitLoginData.setAccountPhone("+" + number.getCountryCode() + number.getPhoneNumber());
                    accountKitLoginData.setAccountCountryCode(countryCode);
                    // The email replaces the empty default only when Account Kit returns a
                    // non-empty one, so a missing email reaches sign-up as "".
                    if (account.getEmail() != null && !account.getEmail().equalsIgnoreCase("")) {
                        accountKitLoginData.setAccountEmail(account.getEmail());
                    }
                    // The mode string has a double underscore and must be passed exactly like
                    // this. loginUser compares it ignoring case, but the sign-up switch in
                    // checkUserExistsAndSignIn is case-sensitive and uses this exact spelling.
                    checkUserExistsAndSignIn(accountKitLoginData.getAccountPhone(), "MEDIUM__ACCOUNT_KIT", null, null, accountKitLoginData, null);
                } else {
                    // A null account means no one is signed in, so the buttons come back and
                    // nothing is sent to the server.
                    progressDialog.dismiss();
                    rlSignInRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(final AccountKitError accountKitError) {
                // Logs the SDK error, shows the generic failure message and brings the sign-in
                // buttons back so the user can try again.
                Log.e("AccountKit", accountKitError.toString());
                AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));
                progressDialog.dismiss();
                rlSignInRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Request code 7 is matched in onActivityResult whatever the result code is, so a cancelled
     * Google chooser still reaches handleGoogleSignInResult and shows the failure toast.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 7);
    }

    /**
     * A new CallbackManager is created on each press and is the one onActivityResult forwards to.
     * The login request is sent before the callback is registered, but the result only arrives
     * later through onActivityResult, so the callback is in place by then.
     */
    private void startFacebookLogin() {
        facebookCallbackManager = CallbackManager.Factory.create();
        // public_profile and email supply the id, name and email read below; the Graph request
        // further down also asks for birthday and friends.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "email", "user_birthday", "user_friends"}));
        com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Hides the buttons while the Graph "me" request runs; every path that does not
                // reach the server check shows them again.
                rlSignInRoot.setVisibility(View.GONE);
                final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject jsonObject, final GraphResponse graphResponse) {
                        // Defaults used when the Graph response leaves a field out: gender falls
                        // back to "female", while email and name fall back to empty strings.
                        String gender = "female";
                        String email = "";
                        String name = "";
                        String id = "";
                        try {
                            final FacebookLoginData facebookLoginData = new FacebookLoginData("", "", "", "");
                            if (jsonObject != null && jsonObject.has("gender")) {
                                gender = jsonObject.getString("gender");
                            }
                            if (jsonObject != null && jsonObject.has("email")) {
                                email = jsonObject.getString("email");
                            }
                            if (jsonObject != null && jsonObject.has("name")) {
                                name = jsonObject.getString("name");
                            }
                            if (jsonObject != null && jsonObject.has("id")) {
                                id = jsonObject.getString("id");
                            }

                            // The Facebook id is the server lookup key, so an empty id aborts with
                            // a toast and restores the buttons. The id starts as "" and is
                            // replaced only by a present JSON field, so the empty case covers both
                            // a missing field and a null response.
                            if (id == null || id.trim().equalsIgnoreCase("")) {
                                AppUtils.showToastText(context, getResources().getString(R.string.login_facebook_failed_msg));
                                rlSignInRoot.setVisibility(View.VISIBLE);
                                return;
                            }

                            facebookLoginData.setFbId(id);
                            facebookLoginData.setFbEmail(email);
                            facebookLoginData.setFbName(name);
                            facebookLoginData.setFbGender(gender);

                            // Stores the Facebook gender, or the "female" default, under
                            // actual_gender before the server check, so any screen reached
                            // afterwards can read it.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putString("actual_gender", gender);
                            editor.apply();

                            if (!id.equalsIgnoreCase("")) {
                                // Passes an empty phone. Facebook users are looked up by
                                // facebookId, and loginUser later sends this empty string as the
                                // mobile.
                                checkUserExistsAndSignIn("", "MEDIUM_FACEBOOK", null, facebookLoginData, null, null);
                            }
                        } catch (JSONException e) {
                            // A JSON read failure is logged and the buttons come back; no toast is
                            // shown on this path.
                            Log.e("ElaWoman", "Exception during parse json to sign-in via facebook at: " + e.getMessage());
                            rlSignInRoot.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Lists the profile fields the Graph request should return. The request runs
                // asynchronously and onCompleted above receives the JSON.
                final Bundle params = new Bundle();
                params.putString("fields", "id,name,email,gender,birthday,friends");
                request.setParameters(params);
                request.executeAsync();
            }
        });
    }

    @Override
    public void onFailureProfileShared(TrueError trueError) {
        // Truecaller failures only show a long toast; the buttons were never hidden on this path,
        // so nothing needs restoring.
        Toast.makeText(this, getResources().getString(R.string.truecaller_login_failed_msg), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSuccesProfileShared(TrueProfile trueProfile) {

        // Each field keeps its empty default unless Truecaller supplied a non-empty value. A first
        // name "A" with last name "B" becomes "A B", a first name alone is used as is, and a
        // missing first name leaves the name empty even when a last name exists.
        TrueCallerLoginData tcLoginData = new TrueCallerLoginData("", "", "", "");

        try {
            if (trueProfile.firstName != null && !trueProfile.firstName.equalsIgnoreCase("")) {
                String tmpTrueCallerName = "";
                if (trueProfile.lastName != null && !trueProfile.lastName.equalsIgnoreCase("")) {
                    tmpTrueCallerName = trueProfile.firstName + " " + trueProfile.lastName;
                } else {
                    tmpTrueCallerName = trueProfile.firstName;
                }

                tcLoginData.setTrueName(tmpTrueCallerName);
            }

            if (trueProfile.countryCode != null && !trueProfile.countryCode.equalsIgnoreCase("")) {
                // Upper-cases the country code, so "in" is stored as "IN".
                tcLoginData.setTrueCode(trueProfile.countryCode.toUpperCase());
            }

            if (trueProfile.phoneNumber != null && !trueProfile.phoneNumber.equalsIgnoreCase("")) {
                tcLoginData.setTruePhone(trueProfile.phoneNumber);
            }

            if (trueProfile.email != null && !trueProfile.email.equalsIgnoreCase("")) {
                tcLoginData.setTrueEmail(trueProfile.email);
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Writes an empty actual_gender when Truecaller has no gender, so a value left by an
            // earlier sign-in attempt is overwritten rather than kept.
            if (trueProfile.gender != null && !trueProfile.gender.equalsIgnoreCase("")) {
                editor.putString("actual_gender", trueProfile.gender);
            } else {
                editor.putString("actual_gender", "");
            }

            editor.apply();

            // Truecaller users are looked up by phone, so this goes to the is_user_2 mobile check,
            // like Account Kit. Any exception in this method is only printed and the sign-in
            // silently stops.
            checkUserExistsAndSignIn(tcLoginData.getTruePhone(), "MEDIUM_TRUECALLER", tcLoginData, null, null, null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * onActivityResult shows a loading indicator through AppUtils.showLoading before calling this,
     * so every branch here, including the catch, dismisses it. A usable account needs both a
     * successful result and a non-null id; the id becomes the server lookup key.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                AppUtils.dismissProgress();
                final GoogleSignInAccount acct = result.getSignInAccount();
                final GoogleLoginData googleLoginData = new GoogleLoginData("", "", "", "");

                if (acct != null) {

                    if (acct.getEmail() != null) {
                        googleLoginData.setgEmail(acct.getEmail());
                    }
                    // The display name is copied even when it is null, unlike the email, which
                    // keeps its empty default when missing.
                    googleLoginData.setgName(acct.getDisplayName());

                    if (acct.getId() != null) {
                        googleLoginData.setgId(acct.getId());
                        // Passes the Google id in the phone slot as well, but
                        // checkUserExistsAndSignIn's Google branch reads only
                        // googleLoginData.getgId().
                        checkUserExistsAndSignIn(googleLoginData.getgId(), "MEDIUM_GOOGLE", null, null, null, googleLoginData);
                    } else {
                        AppUtils.dismissProgress();
                        AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
                    }
                } else {

                    AppUtils.dismissProgress();

                    AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
                }
            } else {
                AppUtils.dismissProgress();

                AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            AppUtils.dismissProgress();
            AppUtils.showToastText(context, getResources().getString(R.string.google_login_failed_msg));
        }
    }

    /**
     * Every exit from this screen goes through here: the activity finishes and the exit animation
     * is turned off with zero transitions.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Uploads the locally kept health profile to store_health_profile with preHomeDialog showing.
     * The stored string is parsed by new JSONObject first, so if it is not valid JSON the catch
     * hides the dialog and only logs, and no request is sent.
     */
    private void sendHealthProfile() {
        try {
            showProgress(true);
            APIInterface api = RetrofitClientFactory.createRetrofit(this, "store_health_profile").create(APIInterface.class);
            api.setHealthProfile(new JSONObject(ElaApp.getHealthProfileData(context)).toString()).enqueue(new Callback<HealthProfileResponse>() {

                @Override
                public void onResponse(Call<HealthProfileResponse> call, Response<HealthProfileResponse> response) {

                    if (response.isSuccessful()) {
                        HealthProfileResponse resp = response.body();

                        // Success needs an HTTP 2xx, a true status, no error code and a data
                        // payload; any other body falls to the error branch.
                        if (resp != null && resp.getStatus() && resp.getErrorCode() == null && resp.getData() != null) {

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SignInScreen.this).edit();

                            // Marks the profile as set both in the static ElaApp field and in
                            // preferences, and copies the GENDER extra from the intent that opened
                            // this screen; if that extra is absent, a null is written.
                            ElaApp.healthProfileSet = true;
                            editor.putString("GENDER", SignInScreen.this.getIntent().getStringExtra("GENDER"));
                            editor.putBoolean("IS_HEALTH_PROFILE_SET", ElaApp.healthProfileSet);
                            editor.apply();

                            // Saves the returned profile into the Realm store before leaving, so
                            // the next screen reads the server version.
                            RealmDataStore.saveHealthProfile(resp.getData());
                            // A non-empty pending premium SKU sends the flow through
                            // setPremiumPlan, which navigates home on its own once that call
                            // succeeds. Otherwise home opens right away.
                            if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
                                setPremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
                            } else {
                                showProgress(false);
                                Intent intent;
                                // Pregnancy mode picks PregModeHome; otherwise NewHome opens.
                                if (!ElaApp.isPregnancyActivated(SignInScreen.this)) {
                                    intent = new Intent(SignInScreen.this, NewHome.class);
                                } else {
                                    intent = new Intent(SignInScreen.this, PregModeHome.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back on the home screen cannot return to sign-in.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                setResult(Activity.RESULT_OK);
                                closeScreen();
                            }

                        } else {
                            showProgress(false);
                            // Non-empty server error codes are passed to AppUtils.handleErrorCode;
                            // a null body or an empty code only hides the dialog.
                            if (resp != null && resp.getErrorCode() != null && !resp.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(context, resp.getErrorCode().toString());
                                showProgress(false);
                            }
                        }

                    } else {
                        showProgress(false);
                        AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<HealthProfileResponse> call, Throwable t) {
                    timber.log.Timber.tag("ElaWoman").e("%s", t.getMessage());
                    showProgress(false);
                    // Only a socket timeout shows a message; every other failure is logged and
                    // just hides the dialog.
                    if (t instanceof SocketTimeoutException) {
                        AppUtils.showMessageDialog(context, SignInScreen.this.getString(R.string.generic_timeout_msg));
                    }
                }


            });
        } catch (Exception e) {
            showProgress(false);
            timber.log.Timber.tag("Ela").e("Exception during create json for send data in FinalQuestion at: %s", e.getMessage());
        }
    }

    /**
     * Shows preHomeDialog only when flag is true and the dialog is hidden; every other
     * combination, including true while it is already showing, dismisses it. If the dialog was
     * never created, nothing happens.
     */
    private void showProgress(Boolean flag) {
        if (preHomeDialog != null) {
            if (flag && !preHomeDialog.isShowing()) {
                preHomeDialog.show();
            } else {
                preHomeDialog.dismiss();
            }
        }
    }

    /**
     * Checks only READ_SMS, the first entry of the permissions array; when it is missing, all
     * three permissions are requested together.
     */
    public void checkSmsPermission() {
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestSmsPermissions();
        }
    }

    private void requestSmsPermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        // Request code 10 is the one onRequestPermissionsResult filters on.
        ActivityCompat.requestPermissions(this, permissions, 10);
    }

    /**
     * Sends the device's default time zone to set_user_timezone when a network is available. The
     * Joda zone is put into the JSON as an object and written as its id, for example
     * "Europe/London". The outcome is only logged, apart from non-empty error codes, which go to
     * AppUtils.handleErrorCode.
     */
    public void setUserTimezone(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                DateTime now = new DateTime();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timezone", now.getZone());
                APIInterface api = RetrofitClientFactory.createRetrofit(context, "set_user_timezone").create(APIInterface.class);
                api.setTimeZone(jsonObject.toString()).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Log.e("ElaWoman", "" + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            final GenericResponse resp = response.body();
                            if (resp != null && resp.getStatus() && resp.getErrorCode() == null) {
                                Log.e("ElaWoman", "TimeZone Set");
                            } else {
                                assert resp != null;
                                if (resp.getErrorCode() != null && !resp.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, resp.getErrorCode().toString());
                                }
                            }

                        } else {
                            Log.e("ElaWoman", "TimeZone Failed");
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Logs a known user in. The request body always carries mobile, empty name, email and gender,
     * the install referrer, ANDROID_ID under the key "imei", and the app version code; facebookId
     * or googleId is added only for those modes. Without a network connection nothing is sent and
     * the loading dialog opened by checkUserExistsAndSignIn stays up.
     */
    @SuppressLint("HardwareIds")
    private void loginUser(final String userPhone, final String userMedium, final String fbId, final String gId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (userMedium.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                    jsonObject.put("facebookId", fbId);
                }
                if (userMedium.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    jsonObject.put("googleId", gId);
                }
                jsonObject.put("mobile", userPhone);
                jsonObject.put("name", "");
                jsonObject.put("email", "");
                jsonObject.put("gender", "");
                jsonObject.put("registration_url", TrackingReceiver.referrer);
                jsonObject.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                jsonObject.put("appVer", String.valueOf(AppUtils.getVersionCode(context)));

                Call<GetAllUserData> user;
                // Picks the login endpoint by mode, ignoring case. For example,
                // "MEDIUM_TRUECALLER" goes to login_user_via_truecaller, and any mode matching
                // none of the first three, Facebook included, falls through to
                // login_user_via_facebook.
                if (userMedium.equalsIgnoreCase("MEDIUM__ACCOUNT_KIT")) {
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_accountkit").create(APIInterface.class).userLoginViaAccountKit(jsonObject.toString());
                } else if (userMedium.equalsIgnoreCase("MEDIUM_TRUECALLER")) {
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_truecaller").create(APIInterface.class).userLoginViaTrueCaller(jsonObject.toString());
                } else if (userMedium.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_google").create(APIInterface.class).userLoginViaGoogle(jsonObject.toString());
                } else {
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_facebook").create(APIInterface.class).userLoginViaFacebook(jsonObject.toString());
                }
                user.enqueue(new Callback<GetAllUserData>() {
                    @Override
                    public void onFailure(Call<GetAllUserData> call, Throwable t) {

                        // A Retrofit Call can be executed only once, so a retry clones it and
                        // re-enqueues it with this same callback. The retry budget is the shared
                        // retryCount field, so retries spent on the existence check reduce the
                        // ones left here.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(context)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", "" + t.getMessage());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
                        }

                    }

                    @Override
                    public void onResponse(Call<GetAllUserData> call, Response<GetAllUserData> response) {
                        if (response.isSuccessful()) {
                            GetAllUserData userData = response.body();
                            Log.d("ElaWoman", String.valueOf(userData));
                            // Only a body with a true status, no error code and data counts as a
                            // login. The session is saved first, then the time zone upload and the
                            // Answers login event follow; a failure in the analytics call is only
                            // printed.
                            if (userData != null && userData.getStatus() && userData.getErrorCode() == null && userData.getData() != null) {
                                AppUtils.saveUserSession(context, userData.getData());
                                setUserTimezone(context);
                                try {
                                    Answers.getInstance().logLogin(new LoginEvent()
                                            .putMethod(userMedium)
                                            .putCustomAttribute("user_name", ElaApp.getName(context))
                                            .putCustomAttribute("user_email", ElaApp.getEmail(context))
                                            .putCustomAttribute("user_mobile", ElaApp.getMobile(context))
                                            .putCustomAttribute("Gender", ElaApp.getGender(context))
                                            .putSuccess(true)
                                    );
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                // For users with no health profile who arrived through a referrer
                                // containing "AppMon", the postback URL (POSTBACK_URL plus the
                                // referrer) is fetched on a separate thread so the network call
                                // stays off the main thread. The referrer is then cleared, so
                                // later logins in this process skip the postback.
                                if (!ElaApp.isHealthProfileSet(context) && (TrackingReceiver.referrer != null && TrackingReceiver.referrer.contains("AppMon"))) {
                                    Thread downloadingThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String postBackUrl = AppConstants.POSTBACK_URL + TrackingReceiver.referrer;
                                            ServerClient.downloadText(postBackUrl);
                                            TrackingReceiver.referrer = null;
                                        }
                                    });
                                    downloadingThread.start();
                                }
                                // Four outcomes follow. No server profile but local data: wipe
                                // Realm and upload the local profile. No server profile and no
                                // local data: open goal selection. A server profile plus local
                                // data: ask which to keep. A server profile and no local data:
                                // apply a pending premium plan or go home.
                                if (!ElaApp.isHealthProfileSet(context)) {
                                    if (ElaApp.getHealthProfileData(context) != null && !ElaApp.getHealthProfileData(context).equalsIgnoreCase("")) {
                                        RealmDataStore.deleteAllData();
                                        sendHealthProfile();
                                    } else {
                                        // Goal selection opens with HOME_SLIDER_CALL_LOCATION set
                                        // to 0 and without the task-clearing flags, so sign-up
                                        // questions start from the first one.
                                        Intent replaceHealthProfile = new Intent(context, GoalSelectionQuestion.class);
                                        replaceHealthProfile.putExtra("HOME_SLIDER_CALL_LOCATION", 0);
                                        replaceHealthProfile.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(replaceHealthProfile);
                                        setResult(Activity.RESULT_OK);
                                        closeScreen();
                                    }
                                } else {
                                    if (ElaApp.isHealthProfileSet(context) && ElaApp.getHealthProfileData(context) != null && !ElaApp.getHealthProfileData(context).equalsIgnoreCase("")) {
                                        // The user must choose, since the dialog cannot be
                                        // cancelled. "No" keeps the server profile and opens the
                                        // matching home screen; "yes" wipes the Realm store and
                                        // uploads the local profile, each step guarded so a
                                        // failure in one does not stop the other.
                                        new android.support.v7.app.AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.replace_title))
                                                .setMessage(context.getResources().getString(R.string.replace_local_cycles_msg))
                                                .setCancelable(false)
                                                .setNegativeButton(context.getResources().getString(R.string.replace_no), (dialog, which) -> {
                                                    dialog.dismiss();
                                                    Intent nonReplaceHealthProfile;
                                                    if (!ElaApp.isPregnancyActivated(SignInScreen.this)) {
                                                        nonReplaceHealthProfile = new Intent(SignInScreen.this, NewHome.class);
                                                    } else {
                                                        nonReplaceHealthProfile = new Intent(SignInScreen.this, PregModeHome.class);
                                                    }
                                                    nonReplaceHealthProfile.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    nonReplaceHealthProfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(nonReplaceHealthProfile);
                                                    setResult(Activity.RESULT_OK);
                                                    closeScreen();
                                                }).setPositiveButton(context.getResources().getString(R.string.replace_yes), (dialog, which) -> {
                                            dialog.dismiss();
                                            try {
                                                RealmDataStore.deleteAllData();
                                            } catch (Exception e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                            try {
                                                sendHealthProfile();
                                            } catch (Exception e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                        }).show();

                                    } else {
                                        if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
                                            setPremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
                                        } else {
                                            Intent intent;
                                            if (!ElaApp.isPregnancyActivated(SignInScreen.this)) {
                                                intent = new Intent(SignInScreen.this, NewHome.class);
                                            } else {
                                                intent = new Intent(SignInScreen.this, PregModeHome.class);
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            setResult(Activity.RESULT_OK);
                                            closeScreen();
                                        }
                                    }
                                }
                                // Runs after every routing branch above, so the loading dialog is
                                // gone whether the screen navigated, opened the replace dialog or
                                // started an upload with its own dialog.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // A failed status hides the dialog and passes a non-empty error
                                // code on; with no error code, the user sees no message on this
                                // path.
                                if (userData != null && userData.getErrorCode() != null && !userData.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, userData.getErrorCode().toString());
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // A non-2xx HTTP response shows the generic "something wrong" dialog
                            // after the loading dialog is hidden.
                            AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                AppUtils.showMessageDialog(context, getResources().getString(R.string.something_wrong_toast));
            }
        }
    }

    /**
     * Every provider path meets here. Facebook mode reads facebookLoginData and Google mode reads
     * googleLoginData, so each must be non-null in its own mode; the other modes use phone alone.
     * The loading dialog is shown first and stays up until loginUser or one of the branches below
     * dismisses it.
     */
    final void checkUserExistsAndSignIn(final String phone,
                                        final String loginMode,
                                        final TrueCallerLoginData trueCallerLoginData,
                                        final FacebookLoginData facebookLoginData,
                                        final AccountKitLoginData accountKitLoginData,
                                        final GoogleLoginData googleLoginData) {

        if (AppUtils.isNetworkAvailable(context)) {
            try {

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                JSONObject jsonObject = new JSONObject();
                Call<CheckUserExist> user;
                // Facebook is looked up by facebookId on is_user_fb, Google by googleId on
                // is_user_google, and every other mode (Truecaller, Account Kit) by mobile on
                // is_user_2.
                if (loginMode.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                    jsonObject.put("facebookId", facebookLoginData.getFbId());
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "is_user_fb").create(APIInterface.class).checkUserExistFB(jsonObject.toString());
                } else if (loginMode.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                    jsonObject.put("googleId", googleLoginData.getgId());
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "is_user_google").create(APIInterface.class).checkUserExistGoogle(jsonObject.toString());
                } else {
                    jsonObject.put("mobile", phone);
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "is_user_2").create(APIInterface.class).checkUserExist(jsonObject.toString());
                }
                user.enqueue(new Callback<CheckUserExist>() {

                    @Override
                    public void onFailure(Call<CheckUserExist> call, Throwable t) {
                        // Same shared retry rule as in loginUser: at most two clones in total
                        // while a network is available, then the dialog is hidden and a toast
                        // shown.
                        if (retryCount < 2 && AppUtils.isNetworkAvailable(context)) {
                            call.clone().enqueue(this);
                            retryCount++;
                        } else {
                            Log.e("ElaWoman", "" + t.getMessage());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));
                        }


                    }

                    @Override
                    public void onResponse(Call<CheckUserExist> call, Response<CheckUserExist> response) {
                        if (response.isSuccessful()) {
                            final CheckUserExist cueResp = response.body();
                            if (cueResp != null && cueResp.getStatus() && cueResp.getErrorCode() == null && cueResp.getData() != null) {
                                // A known identity logs in with the id that matches its mode, and
                                // the existence check's dialog stays up through loginUser.
                                boolean isUser = cueResp.getData().getIsUser();
                                if (isUser) {
                                    if (loginMode.equalsIgnoreCase("MEDIUM_FACEBOOK")) {
                                        assert facebookLoginData != null;
                                        loginUser(phone, loginMode, facebookLoginData.getFbId(), "");
                                    } else if (loginMode.equalsIgnoreCase("MEDIUM_GOOGLE")) {
                                        loginUser("", loginMode, "", googleLoginData.getgId());
                                    } else {
                                        loginUser(phone, loginMode, "", "");
                                    }

                                } else {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // A new identity opens SignUpForm with the provider data as a
                                    // Serializable extra keyed by the mode string and an action
                                    // naming the provider. The switch compares exact strings, so a
                                    // mode that matched the earlier checks only by ignoring case
                                    // would open SignUpForm with no data or action.
                                    Intent intent = new Intent(SignInScreen.this, SignUpForm.class);
                                    Bundle bundle = new Bundle();
                                    switch (loginMode) {
                                        case "MEDIUM_TRUECALLER":
                                            bundle.putSerializable("MEDIUM_TRUECALLER", trueCallerLoginData);
                                            intent.putExtras(bundle);
                                            intent.setAction("ACTION_TRUECALLER");
                                            break;
                                        case "MEDIUM_FACEBOOK":
                                            bundle.putSerializable("MEDIUM_FACEBOOK", facebookLoginData);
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
                                        default:
                                            break;
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    // Sign-up replaces this screen without setting a result.
                                    closeScreen();

                                }
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // A failed status hides the dialog and passes a non-empty error
                                // code to AppUtils.handleErrorCode.
                                if (cueResp != null && cueResp.getErrorCode() != null && !cueResp.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, cueResp.getErrorCode().toString());
                                }

                            }
                        } else {

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.showToastText(context, getResources().getString(R.string.generic_failure_msg));

                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Sends the pending premium SKU to set_premium_plan. A 2xx response marks the user premium in
     * ElaApp and under IS_PREMIUM_USER, hides preHomeDialog, and opens the matching home screen
     * with the back stack cleared. premiumDialog is set up here, but no line shown calls its
     * show().
     */
    private void setPremiumPlan(String premiumPlanSku) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                premiumDialog = new ProgressDialog(context);
                premiumDialog.setMessage(getResources().getString(R.string.loading));
                premiumDialog.setCancelable(false);
                APIInterface api = RetrofitClientFactory.createRetrofit(context, "set_premium_plan").create(APIInterface.class);
                api.updateForPremium(premiumPlanSku).enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            premiumDialog.dismiss();
                            ElaApp.premiumUser = true;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putBoolean("IS_PREMIUM_USER", ElaApp.premiumUser);
                            editor.apply();
                            showProgress(false);
                            Intent intent;
                            if (!ElaApp.isPregnancyActivated(SignInScreen.this)) {
                                intent = new Intent(SignInScreen.this, NewHome.class);
                            } else {
                                intent = new Intent(SignInScreen.this, PregModeHome.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            closeScreen();


                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                        premiumDialog.dismiss();
                        timber.log.Timber.tag("ElaWoman").e("%s", t.getMessage());
                    }
                });

            } catch (Exception e) {
                premiumDialog.dismiss();
                timber.log.Timber.tag("Ela").e("Exception during create request to set_premium_plan in Home at: " + e.getMessage());
            }
        } else {
            // Without a network, an earlier premiumDialog is dismissed and the network dialog is
            // shown instead.
            if (premiumDialog != null) {
                premiumDialog.dismiss();
            }
            AppUtils.showNetworkDialog(context);
        }
    }

    // endregion

    // region Overridden Methods

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Called through enableAutoManage when the Google client cannot connect; it only hides the
        // shared loading indicator.
        AppUtils.dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code. Under RESULT_OK, 2 closes the screen, 99 handles Account
        // Kit, and any other code goes to the Facebook manager. Request 7 (Google) is handled
        // whatever the result code, a result code of 2 always closes the screen, and the
        // Truecaller client then sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    closeScreen();
                } else if (requestCode == 99) {
                    // The assert only runs when assertions are enabled; otherwise a null result
                    // throws inside the try and is logged by the catch, which also hides the
                    // loading indicator.
                    final AccountKitLoginResult loginResult = com.facebook.accountkit.AccountKit.loginResultWithIntent(data);
                    assert loginResult != null;
                    String toastMessage;
                    if (loginResult.getError() != null) {
                        Toast toast = Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG);
                        toast.show();
                    } else if (!loginResult.wasCancelled()) {
                        if (loginResult.getAccessToken() != null) {
                            // The token is kept in the static ElaApp field and under
                            // ACCOUNT_KIT_TOKEN before the account is fetched, so it is stored
                            // even if that fetch fails.
                            ElaApp.accountKitToken = loginResult.getAccessToken().getToken();
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putString("ACCOUNT_KIT_TOKEN", ElaApp.accountKitToken);
                            editor.apply();
                            loginWithAccountKit();
                        }
                    } else {
                        toastMessage = getResources().getString(R.string.login_cancelled_toast);
                        Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else if (facebookCallbackManager != null) {
                    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }

            if (requestCode == 7) {
                // Shows the loading indicator that every branch of handleGoogleSignInResult
                // dismisses.
                AppUtils.showLoading(context);
                GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
            }

            if (resultCode == 2) {
                closeScreen();
            }
        } catch (Exception e) {
            Log.e("Ela", "Exception in onActivityResult in SignInFB at:" + e.getMessage());
            AppUtils.dismissProgress();
        }

        // Kept outside the try so that an exception in the handling above does not stop the
        // Truecaller SDK from receiving its result; the returned flag is not used.
        if (trueClient != null) {
            if (trueClient.onActivityResult(requestCode, resultCode, data)) {

            }
        }


    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through closeScreen, with no animation and no result set.
        closeScreen();
    }

    // endregion

    // region Activity Life Cycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, and ButterKnife can bind
        // only after the layout is inflated, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_in_screen);
        ButterKnife.bind(this);

        // context must be set before saveUserGoals and registerFcmToken, which both read it.
        context = this;

        saveUserGoals();
        registerFcmToken();

        Bundle extraBundle = getIntent().getExtras();

        if (extraBundle != null) {
            String signInPath = extraBundle.getString("SIGN_IN_PATH");
            // The premium sign-up path relabels all four buttons to "continue with" wording and
            // shows the sub-heading; any other path keeps the layout defaults.
            if (signInPath.equalsIgnoreCase("USER_PREMIUM_SIGN_UP")) {
                btnAccountKit.setText(getResources().getString(R.string.continue_with_mobile));
                btnFacebook.setText(getResources().getString(R.string.continue_with_facebook));
                btnTruecaller.setText(getResources().getString(R.string.continue_with_truecaller));
                btnGoogle.setText(getResources().getString(R.string.continue_with_google));
                tvSubHead.setVisibility(View.VISIBLE);
            }
        }

        // Both dialogs are created up front and cannot be cancelled, so the network callbacks
        // always find them non-null and the user cannot dismiss them mid-request.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.loading));

        preHomeDialog = new ProgressDialog(context);
        preHomeDialog.setMessage(getResources().getString(R.string.loading_pre_home));
        preHomeDialog.setCancelable(false);

        try {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        checkSmsPermission();


        try {
            // Requests the account id, which becomes the server lookup key, and the email, which
            // is copied into GoogleLoginData.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId().requestEmail().build();

            // enableAutoManage ties the client to this activity's lifecycle and sends connection
            // failures to onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // The SDK's TrueButton decides whether Truecaller can be used; when it cannot, both it
            // and the custom Truecaller button are hidden, and trueClient stays null.
            TrueButton trueButton = findViewById(R.id.com_truecaller_android_sdk_truebutton);
            isTruecallerUsable = trueButton.isUsable();

            if (isTruecallerUsable) {
                trueClient = new TrueClient(this, this);
                trueButton.setTrueClient(trueClient);
            } else {
                trueButton.setVisibility(View.GONE);
                btnTruecaller.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Appends "s" to the label when Truecaller is usable, because tapping it then reveals two
        // options instead of one.
        tvMoreSignIn.setText(getResources().getString(R.string.more_sign_in_option) + (isTruecallerUsable ? "s" : ""));
        // ORs in the underline bit, keeping the paint flags already set.
        tvMoreSignIn.setPaintFlags(tvMoreSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        try {
            // Logs a screen view to Google Analytics and a SELECT_CONTENT event to Firebase; any
            // failure is only printed so it cannot block sign-in.
            com.google.android.gms.analytics.Tracker mTracker = ((ElaApp) getApplication()).getTracker();
            mTracker.setScreenName("SignIn Screen");
            mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SignIn Screen");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10 with exactly one result gets past these checks, and nothing further
        // is done on grant or denial.
        if (requestCode != 10) {
            return;
        }
        if (grantResults.length != 1) {
            return;
        }
    }

    // endregion

    // region ButterKnife Click Binds

    @OnClick ({R.id.btn_account_kit, R.id.btn_facebook, R.id.btn_truecaller, R.id.btn_google})
    public void onSignInClicked(View view) {
        // Every provider button needs a network; without one, the network dialog opens and no
        // provider flow starts.
        if (AppUtils.isNetworkAvailable(context)) {

            switch (view.getId()) {
                case R.id.btn_account_kit:
                    startAccountKitLogin();
                    break;
                case R.id.btn_facebook:
                    startFacebookLogin();
                    break;
                case R.id.btn_truecaller:
                    // The Truecaller profile comes back through onSuccesProfileShared or
                    // onFailureProfileShared, not through a request code of its own.
                    trueClient.getTruecallerUserProfile(this);
                    break;
                case R.id.btn_google:
                    startGoogleSignIn();
                    break;
                default:
                    break;
            }

        } else {
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Reveals the extra sign-in options once and hides the label; the Truecaller button appears
     * only when the SDK reported it usable.
     */
    @OnClick(R.id.tv_more_sign_in)
    public void onSeeMoreClick () {
        tvMoreSignIn.setVisibility(View.GONE);
        btnAccountKit.setVisibility(View.VISIBLE);
        if (isTruecallerUsable) {
            btnTruecaller.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both links open Terms with a TARGET extra naming the page; any other view id returns without
     * starting anything.
     */
    @OnClick ({R.id.tv_terms_click, R.id.tv_policy_click})
    public void onTnCClicked(View view) {
        Intent intent;
        String target;
        switch (view.getId()) {
            case R.id.tv_terms_click:
                intent = new Intent(context, Terms.class);
                target = "TERMS_CONDITION";
                break;
            case R.id.tv_policy_click:
                intent = new Intent(context, Terms.class);
                target = "PRIVACY_POLICY";
                break;
            default:
                return;
        }
        intent.putExtra("TARGET", target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    // endregion
}
