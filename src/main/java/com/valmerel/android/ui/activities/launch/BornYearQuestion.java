/*
 * Shows the last onboarding question, a wheel of birth years with a "Select" placeholder. On
 * confirm it turns all earlier answers plus the year into a health-profile JSON. If ElaApp reports
 * a loaded user, it uploads the JSON through Retrofit's store_health_profile endpoint. On success
 * it marks the profile as set in a static flag and in shared preferences, stores the returned data
 * through RealmDataStore, opens NewHome and finishes with RESULT_OK. If no user is loaded, the
 * JSON goes to SignUpScreen for result 3, and an OK result from there also finishes this screen
 * with RESULT_OK. The selectedYear field is shared between onClick and the JSON builder, so it
 * must be set before the builder runs.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.HealthProfileResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.SignUpScreen;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BornYearQuestion extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * Created in onCreate and non-cancelable. setProgressVisible does nothing while it is still
     * null.
     */
    private ProgressDialog progressDialog;
    private Bundle extras = null;
    private WheelView wheelView;
    /**
     * Written in onClick and read by buildHealthProfileJson, including on the asynchronous upload
     * path.
     */
    private String selectedYear = "";

    /**
     * Maps bundle keys to JSON fields. Bundle getters return 0 or 0.0f for missing numeric keys
     * and null for missing strings, and a null put removes the field. A JSONException (for example
     * a NaN bmi) is only logged, and the fields put so far are still returned. The year comes from
     * the selectedYear field, not from the bundle.
     */
    private String buildHealthProfileJson(Bundle data) {
        JSONObject finalData = new JSONObject();
        try {
            finalData.put("goal", data.getInt("USER_GOAL_ID"));
            finalData.put("gender", data.getString("GENDER"));
            finalData.put("period_duration", data.getString("AVG_PERIOD_DURATION"));
            finalData.put("menstruation_cycle_length", data.getString("AVG_CYCLE_LENGTH"));
            finalData.put("last_period_date", data.getLong("LAST_PERIOD_START", 0));
            finalData.put("year_of_birth", selectedYear);
            finalData.put("any_medical_condition", data.getString("MED_CONDITION"));
            finalData.put("nickname", "");
            finalData.put("current_date", AppUtils.toLongValue(Calendar.getInstance().getTimeInMillis()));
            finalData.put("birth_control_method", data.getString("AVOID_BIRTH_CONTROL_METHOD"));

            finalData.put("months_trying_conceive", data.getInt("CONCEIVE_MONTHS"));
            finalData.put("months_trying_avoid", data.getInt("AVOID_PREGNANCY_MONTHS"));
            finalData.put("fertility_treatment_methods", data.getString("FERTILITY_TREATMENT_CONDITION"));
            finalData.put("bmi", data.getFloat("USER_BMI"));
            finalData.put("height", data.getString("USER_HEIGHT"));
            finalData.put("weight", data.getString("USER_WEIGHT"));
            // Logs the complete profile JSON at debug level under the ElaWoman tag.
            Timber.tag("ElaWoman").d(finalData.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return finalData.toString();
    }

    /**
     * Adds the 51 years 1955 to 2005 at indices 0 to 50, then inserts "Select" at index 36. The
     * entries from 1991 on shift right, so index 35 is 1990, index 36 is "Select", index 37 is
     * 1991, and the size is 52. The setSelection(36) in onCreate depends on this index.
     */
    private List<String> getYearOptions() {
        List<String> yearsList = new ArrayList<>();

        for (int year = 1955; year <= 2005; year++) {
            yearsList.add(String.valueOf(year));
        }

        yearsList.add(36, "Select");

        return yearsList;
    }

    /**
     * Shows the dialog only when asked to and not already showing. Every other call dismisses it.
     */
    private void setProgressVisible(Boolean isVisible) {
        if (progressDialog != null) {
            if (isVisible && !progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Only the synchronous building and enqueueing of the request is inside the try. Errors after
     * enqueue reach the callback methods instead of the catch.
     */
    private void sendHealthProfile() {
        try {
            setProgressVisible(true);
            RetrofitClientFactory.createRetrofit(this, "store_health_profile")
                    .create(APIInterface.class)
                    .setHealthProfile(buildHealthProfileJson(extras))
                    .enqueue(new Callback<HealthProfileResponse>() {
                        @Override
                        public void onFailure(Call<HealthProfileResponse> call, Throwable t) {
                            // The spinner is always hidden on failure, but only a socket timeout
                            // shows a message. Other failures end silently.
                            Timber.e("%s", t.getMessage());
                            setProgressVisible(false);
                            if (t instanceof SocketTimeoutException) {
                                AppUtils.showMessageDialog(context, getString(R.string.generic_timeout_msg));
                            }
                        }

                        @Override
                        public void onResponse(Call<HealthProfileResponse> call, Response<HealthProfileResponse> response) {
                            if (response.isSuccessful()) {
                                final HealthProfileResponse healthProfileResponse = response.body();

                                // Success needs all four conditions: a body, a true status, no
                                // error code and non-null data. Anything else falls through to the
                                // error handling below.
                                if (healthProfileResponse != null
                                        && healthProfileResponse.getStatus()
                                        && healthProfileResponse.getErrorCode() == null
                                        && healthProfileResponse.getData() != null) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                    ElaApp.healthProfileSet = true;
                                    // Gender is read from the launching intent, not from the
                                    // extras field, which may have been changed since.
                                    editor.putString("GENDER", getIntent().getStringExtra("GENDER"));
                                    // The static ElaApp flag is set first and then persisted, so
                                    // the in-memory and stored values agree.
                                    editor.putBoolean("IS_HEALTH_PROFILE_SET", ElaApp.healthProfileSet);
                                    editor.apply();

                                    RealmDataStore.saveIndexing(healthProfileResponse.getData());

                                    setProgressVisible(false);

                                    // Home is started before this screen sets its result and
                                    // closes. The return skips the error branches.
                                    Intent home = new Intent(context, NewHome.class);
                                    home.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(home);
                                    setResult(Activity.RESULT_OK);
                                    closeScreen();
                                    return;
                                }
                                // An error code whose string form is non-empty goes to
                                // AppUtils.handleErrorCode. An empty or missing code gets the
                                // generic failure message, as does a non-2xx response below.
                                if (healthProfileResponse != null && healthProfileResponse.getErrorCode() != null && !healthProfileResponse.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(context, healthProfileResponse.getErrorCode().toString());
                                    setProgressVisible(false);
                                } else {
                                    setProgressVisible(false);
                                    AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                                }
                            } else {
                                setProgressVisible(false);
                                AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                            }
                        }
                    });
        } catch (Exception e) {
            setProgressVisible(false);
            Timber.e("Exception during create json for send data in FinalQuestion at: %s", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is used only by the SignUpScreen launch in onClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(Activity.RESULT_OK);
                        closeScreen();
                    } catch (Exception e) {
                        Timber.e("Exception in onActivityResult in BornYearQuestion at:%s", e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.info_iv:
                Intent toWeb = new Intent(BornYearQuestion.this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("theme", "AppTheme.Year");
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_five));
                bundle.putString("titleInfo", getResources().getString(R.string.birth_year_title));
                bundle.putString("helpInfo", getResources().getString(R.string.birth_year_help_text));
                toWeb.putExtras(bundle);
                BornYearQuestion.this.startActivity(toWeb);
                BornYearQuestion.this.overridePendingTransition(R.anim.slide_up_nw,
                        R.anim.stay);
                break;
            case R.id.tick_iv:
                // Stores the choice in the field before either branch, because
                // buildHealthProfileJson reads it from there.
                selectedYear = (String) wheelView.getSelectionItem();
                if ("Select".equalsIgnoreCase(selectedYear)) {
                    AppUtils.showMessageDialog(context, getString(R.string.select_option));
                } else {
                    // A loaded user uploads the profile now. Otherwise the JSON string is passed
                    // to SignUpScreen under USER_HEALTH_DATA, and this screen waits for its
                    // result.
                    if (ElaApp.isUserLoaded(context)) {
                        sendHealthProfile();
                    } else {
                        Bundle healthData = new Bundle();
                        Intent signUpIntent = new Intent(BornYearQuestion.this, SignUpScreen.class);
                        healthData.putString("USER_HEALTH_DATA", buildHealthProfileJson(extras));

                        signUpIntent.putExtras(healthData);
                        signUpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(signUpIntent, 3);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_5);
        context = BornYearQuestion.this;
        extras = getIntent().getExtras();
        wheelView = (WheelView) findViewById(R.id.days_wv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        int textColorWhite = getResources().getColor(R.color.white);
        int itemSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int textSizeHomeSlider = (int) getResources().getDimension(R.dimen.text_size_home_slider);
        int textSizeMargin2 = (int) getResources().getDimension(R.dimen.new_margin2);

        // An exact, case-sensitive "male" gender switches the question to the partner wording.
        if (extras != null && extras.getString("GENDER").equals("male")) {
            TextView question_tv = (TextView) findViewById(R.id.ques_tv);
            question_tv.setText(getString(R.string.which_year_born_partner));
        }

        wheelView.setWheelAdapter(new WheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Selected);
        // Shows the "years" label beside the wheel, in white at text_size_3 with the new_margin2
        // margin.
        wheelView.setExtraText(getString(R.string.years), textColorWhite, itemSize, textSizeMargin2);
        wheelView.setWheelData(getYearOptions()); // 数据集合
        wheelView.setWheelSize(5);
        // Index 36 is where getYearOptions inserts "Select", so the wheel opens on the
        // placeholder.
        wheelView.setSelection(36);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = textSizeHomeSlider;
        style.textSize = textSizeHomeSlider;
        style.selectedTextColor = Color.parseColor("#F5F5F5");
        style.textColor = Color.parseColor("#F5F5F5");
        style.textAlpha = 0.6f;
        style.backgroundColor = getResources().getColor(R.color.launch_color_five);
        style.borderColor = Color.parseColor("#F5F5F5");
        wheelView.setStyle(style);

        // Non-cancelable, so the user cannot dismiss the spinner while the upload is in flight.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_pre_home));
        progressDialog.setCancelable(false);

        // If analytics fails, the error is passed to ThrowableExtension.printStackTrace and screen setup carries on.
        try {
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Year of birth");
            fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
