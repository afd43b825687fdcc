/*
 * Collects and posts a registration for one of four sign-in providers, then routes the new session
 * onward. onCreate calls fillFromProvider, which sets medium, the provider ids, gender and
 * countryCode and pre-fills the fields. registerUser later only reads those same fields. The next
 * button runs isFormFilled and, when it passes, registerUser. A successful reply saves the
 * session, fires setUserTimezone without waiting for it, and calls continueAfterLogin. That method
 * may chain sendHealthProfile and setPremiumPlan before openHome, and each request shows
 * loadingDialog while it runs.
 */
package com.valmerel.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.AccountKitLoginData;
import com.valmerel.android.models.FacebookLoginData;
import com.valmerel.android.models.GoogleLoginData;
import com.valmerel.android.models.TrueCallerLoginData;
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

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Registration form for a user the sign-in screens did not find. The intent action names the
 * provider (ACTION_TRUECALLER, ACTION_FACEBOOK, ACTION_ACCOUNT_KIT, ACTION_GOOGLE) and the extra
 * named after its medium carries the identity it returned, which pre-fills the form. Name, e-mail
 * and mobile are required; the referral code is optional. The form is posted on the provider's
 * login path, and the new session then continues as after a sign-in.
 */
public class SignUpForm extends AppCompatActivity {

    @BindView(R.id.title_tv)
    TextViewWithCustomFont titleTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.mobile_et)
    AppCompatEditText mobileEt;
    @BindView(R.id.input_layout_mobile_et)
    TextInputLayout inputLayoutMobileEt;
    @BindView(R.id.name_et)
    AppCompatEditText nameEt;
    @BindView(R.id.input_layout_name_et)
    TextInputLayout inputLayoutNameEt;
    @BindView(R.id.email_et)
    AppCompatEditText emailEt;
    @BindView(R.id.input_layout_email_et)
    TextInputLayout inputLayoutEmailEt;
    @BindView(R.id.tv_refer_code_text)
    TextViewWithCustomFont tvReferCodeText;
    @BindView(R.id.code_et)
    AppCompatEditText codeEt;
    @BindView(R.id.input_layout_code_et)
    TextInputLayout inputLayoutCodeEt;
    @BindView(R.id.ll_refer_code)
    LinearLayout llReferCode;
    @BindView(R.id.terms_policy_tv)
    TextViewWithCustomFont termsPolicyTv;
    @BindView(R.id.rl_view)
    RelativeLayout rlView;
    @BindView(R.id.next_btn)
    ButtonWithCustomFont nextBtn;

    /**
     * Holds this activity for the callbacks, where "this" would refer to the anonymous Callback
     * instead.
     */
    private Context context;
    private ProgressDialog loadingDialog;
    /**
     * The provider's medium, as the sign-in screens name it ("MEDIUM_TRUECALLER", ...).
     */
    private String medium = "";
    /**
     * Each of these is set only by the providers that supply it and otherwise stays "". A provider
     * getter may return null, which is why registerUser replaces a null gender or countryCode with
     * "".
     */
    private String facebookId = "", googleId = "", gender = "", countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_up_form);
        ButterKnife.bind(this);
        context = this;
        toolbar.setTitle(R.string.sign_up_form_title);
        setSupportActionBar(toolbar);

        loadingDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.loading));

        // The referral field starts hidden, and tapping the referral text toggles it.
        inputLayoutCodeEt.setVisibility(View.GONE);
        llReferCode.setVisibility(View.GONE);
        fillFromProvider(getIntent());
    }

    private void fillFromProvider(Intent intent) {
        // Without an action the form stays empty and medium stays "".
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_TRUECALLER":
                // Each provider's extra key equals the medium string stored next, and registerUser
                // uses the same strings to pick the endpoint.
                TrueCallerLoginData trueCaller = (TrueCallerLoginData) intent.getSerializableExtra("MEDIUM_TRUECALLER");
                medium = "MEDIUM_TRUECALLER";
                countryCode = trueCaller.getTrueCode();
                fillFields(trueCaller.getTrueName(), trueCaller.getTrueEmail(), trueCaller.getTruePhone());
                break;
            case "ACTION_FACEBOOK":
                FacebookLoginData facebook = (FacebookLoginData) intent.getSerializableExtra("MEDIUM_FACEBOOK");
                medium = "MEDIUM_FACEBOOK";
                facebookId = facebook.getFbId();
                gender = facebook.getFbGender();
                // ACTION_FACEBOOK and ACTION_GOOGLE pass no mobile, and ACTION_ACCOUNT_KIT passes
                // no name, so the user has to type those; isFormFilled still requires all three
                // fields.
                fillFields(facebook.getFbName(), facebook.getFbEmail(), null);
                break;
            case "ACTION_ACCOUNT_KIT":
                // The double underscore in "MEDIUM__ACCOUNT_KIT" is part of the key. It must match
                // the sender's extra and the case in registerUser exactly.
                AccountKitLoginData accountKit = (AccountKitLoginData) intent.getSerializableExtra("MEDIUM__ACCOUNT_KIT");
                medium = "MEDIUM__ACCOUNT_KIT";
                countryCode = accountKit.getAccountCountryCode();
                fillFields(null, accountKit.getAccountEmail(), accountKit.getAccountPhone());
                break;
            case "ACTION_GOOGLE":
                GoogleLoginData google = (GoogleLoginData) intent.getSerializableExtra("MEDIUM_GOOGLE");
                medium = "MEDIUM_GOOGLE";
                googleId = google.getgId();
                gender = google.getgGender();
                fillFields(google.getgName(), google.getgEmail(), null);
                break;
            default:
                break;
        }
    }

    private void fillFields(String name, String email, String mobile) {
        // A null leaves the field as it is instead of writing anything into it.
        if (name != null) nameEt.setText(name);
        if (email != null) emailEt.setText(email);
        if (mobile != null) mobileEt.setText(mobile);
    }

    /**
     * Bound by SignUpForm_ViewBinding to the referral-code text, the icon and the next button.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refer_code_text:
                // Both views always get the same visibility, so the code box and its row show and
                // hide together.
                int visibility = inputLayoutCodeEt.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                inputLayoutCodeEt.setVisibility(visibility);
                llReferCode.setVisibility(visibility);
                break;
            case R.id.icon_iv:
                onBackPressed();
                break;
            case R.id.next_btn:
                if (isFormFilled()) {
                    registerUser();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks every empty required field with its error and clears the others.
     */
    private boolean isFormFilled() {
        // Uses &= rather than && so that every field is checked and marked. For example, with name
        // empty, email filled and mobile empty, name and mobile get errors, email's error is
        // cleared, and the result is false.
        boolean filled = checkFilled(nameEt, inputLayoutNameEt, R.string.name_required);
        filled &= checkFilled(emailEt, inputLayoutEmailEt, R.string.email_required);
        filled &= checkFilled(mobileEt, inputLayoutMobileEt, R.string.mobile_required);
        return filled;
    }

    private boolean checkFilled(AppCompatEditText field, TextInputLayout layout, int errorId) {
        // Whitespace alone counts as empty, and registerUser sends the same trimmed text.
        boolean filled = field.getText().toString().trim().length() > 0;
        layout.setError(filled ? null : getString(errorId));
        return filled;
    }

    /**
     * HardwareIds is the lint check on reading the Android ID below.
     */
    @SuppressLint("HardwareIds")
    private void registerUser() {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showNetworkDialog(context);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the provider's own id key is added; the other media send neither id.
            if (medium.equals("MEDIUM_FACEBOOK")) {
                jsonObject.put("facebookId", facebookId);
            }
            if (medium.equals("MEDIUM_GOOGLE")) {
                jsonObject.put("googleId", googleId);
            }
            jsonObject.put("mobile", mobileEt.getText().toString().trim());
            jsonObject.put("name", nameEt.getText().toString().trim());
            jsonObject.put("email", emailEt.getText().toString().trim());
            // JSONObject.put with a null value removes the key, so null is turned into "" to keep
            // the key present.
            jsonObject.put("gender", gender == null ? "" : gender);
            jsonObject.put("country_code", countryCode == null ? "" : countryCode);
            jsonObject.put("referral_code", codeEt.getText().toString().trim());
            // A null referrer removes the key, so registration_url is absent when no referrer is
            // stored.
            jsonObject.put("registration_url", TrackingReceiver.referrer);
            // The Android ID is sent under the key "imei".
            jsonObject.put("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("appVer", String.valueOf(AppUtils.getVersionCode(context)));

            Call<GetAllUserData> user;
            // "MEDIUM_FACEBOOK" and any other value, including "", fall through to the default
            // login_user_via_facebook call.
            switch (medium) {
                case "MEDIUM__ACCOUNT_KIT":
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_accountkit").create(APIInterface.class).userLoginViaAccountKit(jsonObject.toString());
                    break;
                case "MEDIUM_TRUECALLER":
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_truecaller").create(APIInterface.class).userLoginViaTrueCaller(jsonObject.toString());
                    break;
                case "MEDIUM_GOOGLE":
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_google").create(APIInterface.class).userLoginViaGoogle(jsonObject.toString());
                    break;
                default:
                    user = RetrofitClientFactory.createRetrofitWithoutLogging(this, "login_user_via_facebook").create(APIInterface.class).userLoginViaFacebook(jsonObject.toString());
                    break;
            }
            // Shown only after the call has been built, so an exception while building it never
            // leaves the dialog open.
            loadingDialog.show();
            user.enqueue(new Callback<GetAllUserData>() {
                @Override
                public void onResponse(Call<GetAllUserData> call, Response<GetAllUserData> response) {
                    loadingDialog.dismiss();
                    GetAllUserData userData = response.body();
                    if (response.isSuccessful() && userData != null && userData.getStatus() && userData.getErrorCode() == null
                            && userData.getData() != null) {
                        // The session is saved before the follow-up requests. The timezone call is
                        // not awaited, so continueAfterLogin starts at once.
                        AppUtils.saveUserSession(context, userData.getData());
                        setUserTimezone();
                        continueAfterLogin();
                    } else if (userData != null && userData.getErrorCode() != null && !userData.getErrorCode().toString().equals("")) {
                        AppUtils.handleErrorCode(context, userData.getErrorCode().toString());
                    } else {
                        // Reached on a failed HTTP status, an empty body, a false status, or
                        // missing data without an error code.
                        AppUtils.showMessageDialog(context, getString(R.string.something_wrong_toast));
                    }
                }

                @Override
                public void onFailure(Call<GetAllUserData> call, Throwable t) {
                    loadingDialog.dismiss();
                    Timber.tag("ElaWoman").e("%s", t.getMessage());
                    AppUtils.showMessageDialog(context, getString(R.string.something_wrong_toast));
                }
            });
        } catch (Exception e) {
            // Reached when building the request throws; the form stays open.
            Timber.e(e);
            AppUtils.showMessageDialog(context, getString(R.string.something_wrong_toast));
        }
    }

    /**
     * Same order as after a sign-in: a new user whose install came with an AppMon referrer is
     * reported to its registration postback; a questionnaire answered before sign-up is stored as
     * the health profile, without one the goal questions start; then a plan bought before sign-up
     * is recorded, and home opens.
     */
    private void continueAfterLogin() {
        // Reports only for a user without a health profile, and only when the referrer contains
        // the string tested here.
        if (!ElaApp.isHealthProfileSet(context) && TrackingReceiver.referrer != null
                && TrackingReceiver.referrer.contains("AppMon")) {
            // Android forbids network access on the main thread. The referrer is cleared after the
            // download so the postback is not sent twice.
            new Thread(() -> {
                // The referrer is appended unchanged to the postback base URL.
                ServerClient.downloadText(AppConstants.POSTBACK_URL + TrackingReceiver.referrer);
                TrackingReceiver.referrer = null;
            }).start();
        }
        String healthProfile = ElaApp.getHealthProfileData(context);
        if (!ElaApp.isHealthProfileSet(context)) {
            // A non-empty stored questionnaire was answered before sign-up; equalsIgnoreCase("")
            // is only an emptiness test.
            if (healthProfile != null && !healthProfile.equalsIgnoreCase("")) {
                // Local Realm data is wiped before the upload, so only the profile the server
                // returns is saved afterwards.
                RealmDataStore.deleteAllData();
                sendHealthProfile(healthProfile);
            } else {
                Intent intent = new Intent(context, GoalSelectionQuestion.class);
                intent.putExtra("HOME_SLIDER_CALL_LOCATION", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // finish removes the form so that back does not return to it.
                finish();
            }
        } else if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
            setPremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
        } else {
            openHome();
        }
    }

    private void sendHealthProfile(String healthProfile) {
        loadingDialog.show();
        APIInterface api = RetrofitClientFactory.createRetrofit(this, "store_health_profile").create(APIInterface.class);
        api.setHealthProfile(healthProfile).enqueue(new Callback<HealthProfileResponse>() {
            @Override
            public void onResponse(Call<HealthProfileResponse> call, Response<HealthProfileResponse> response) {
                loadingDialog.dismiss();
                HealthProfileResponse resp = response.body();
                if (response.isSuccessful() && resp != null && resp.getStatus() && resp.getErrorCode() == null && resp.getData() != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // The flag is set before the profile is saved. The premium-or-home choice that
                    // follows matches the one in continueAfterLogin.
                    editor.putBoolean("IS_HEALTH_PROFILE_SET", true);
                    editor.apply();
                    RealmDataStore.saveHealthProfile(resp.getData());
                    if (!ElaApp.getPurchasePremiumSignUp(context).equalsIgnoreCase("")) {
                        setPremiumPlan(ElaApp.getPurchasePremiumSignUp(context));
                    } else {
                        openHome();
                    }
                } else if (resp != null && resp.getErrorCode() != null && !resp.getErrorCode().toString().equals("")) {
                    AppUtils.handleErrorCode(context, resp.getErrorCode().toString());
                } else {
                    // Nothing navigates on these failure paths, so the user stays on the form with
                    // a dialog.
                    AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<HealthProfileResponse> call, Throwable t) {
                loadingDialog.dismiss();
                // A transport failure shows the timeout message and also leaves the user on the
                // form.
                AppUtils.showMessageDialog(context, getString(R.string.generic_timeout_msg));
            }
        });
    }

    private void setPremiumPlan(String premiumPlanSku) {
        loadingDialog.show();
        APIInterface api = RetrofitClientFactory.createRetrofit(context, "set_premium_plan").create(APIInterface.class);
        api.updateForPremium(premiumPlanSku).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                loadingDialog.dismiss();
                // Only the HTTP status is checked, not the body. On any other outcome the dialog
                // is already closed and the user stays here without a message.
                if (response.isSuccessful()) {
                    // Both the in-memory flag and the stored preference are set before home opens.
                    ElaApp.premiumUser = true;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean("IS_PREMIUM_USER", true);
                    editor.apply();
                    openHome();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Timber.tag("ElaWoman").e("%s", t.getMessage());
            }
        });
    }

    private void setUserTimezone() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Joda's getZone returns a DateTimeZone, which JSONObject writes through toString as
            // the zone ID, such as "Europe/Paris".
            jsonObject.put("timezone", new DateTime().getZone());
            RetrofitClientFactory.createRetrofit(context, "set_user_timezone").create(APIInterface.class)
                    .setTimeZone(jsonObject.toString()).enqueue(new Callback<GenericResponse>() {
                // The reply is ignored; a failure is only logged and blocks nothing.
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    Timber.tag("ElaWoman").e("%s", t.getMessage());
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void openHome() {
        // The pregnancy-mode flag picks PregModeHome over NewHome.
        Intent intent = !ElaApp.isPregnancyActivated(this) ? new Intent(this, NewHome.class) : new Intent(this, PregModeHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from home cannot reach
        // this form or the sign-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // RESULT_OK is set for a caller that started the form for a result.
        setResult(RESULT_OK);
        finish();
    }
}
