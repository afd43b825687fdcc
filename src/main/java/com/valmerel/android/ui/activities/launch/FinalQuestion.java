/*
 * Final onboarding step: asks for a display name, then builds a JSON health profile from every
 * answer carried in the intent extras and posts it through Retrofit under the
 * "store_health_profile" tag. The name field starts with the stored name, and checking the
 * real-name box refills it with that name and locks it. On a valid response it marks the profile
 * as set in a static flag and in default SharedPreferences, saves the returned data with
 * RealmDataStore, and opens NewHome or PregModeHome depending on pregnancy mode. It then sets
 * RESULT_OK and closes, which lets FertilityTreatmentQuestion close as well. A progress dialog
 * covers the request, and each response path hides it again.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.models.response.HealthProfileResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalQuestion extends Activity implements View.OnClickListener {
    private CheckBox realNameCheckBox;
    private EditText displayNameField;
    private Context context;
    private Bundle extras = null;
    /**
     * Created in onCreate as non-cancelable, so the user cannot dismiss it while a request is
     * running.
     */
    private ProgressDialog progressDialog;

    /**
     * Missing keys fall back to Bundle defaults: 0 for getInt and getLong (last_period_date also
     * defaults to 0), 0.0 for getFloat, and null for getString, which org.json leaves out of the
     * object. A JSONException stops filling at that key, and the partly built object is still
     * returned.
     */
    private JSONObject buildHealthProfileJson(Bundle extras) {

        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("goal", extras.getInt("USER_GOAL_ID"));
            dataJSON.put("gender", extras.getString("GENDER"));
            dataJSON.put("period_duration", extras.getString("AVG_PERIOD_DURATION"));
            dataJSON.put("menstruation_cycle_length", extras.getString("AVG_CYCLE_LENGTH"));
            dataJSON.put("last_period_date", extras.getLong("LAST_PERIOD_START", 0));
            dataJSON.put("year_of_birth", extras.getString("BIRTH_YEAR"));
            dataJSON.put("any_medical_condition", extras.getString("MED_CONDITION"));
            dataJSON.put("nickname", displayNameField.getText().toString().trim());
            // Sent as epoch milliseconds taken from the device clock at the moment of submission.
            dataJSON.put("current_date",  Calendar.getInstance().getTimeInMillis());

            dataJSON.put("birth_control_method", extras.getString("AVOID_BIRTH_CONTROL_METHOD"));

            dataJSON.put("months_trying_conceive",extras.getInt("CONCEIVE_MONTHS"));
            dataJSON.put("months_trying_avoid", extras.getInt("AVOID_PREGNANCY_MONTHS"));
            dataJSON.put("fertility_treatment_methods", extras.getString("FERTILITY_TREATMENT_CONDITION"));
            dataJSON.put("bmi", extras.getFloat("USER_BMI"));
            dataJSON.put("height",extras.getString("USER_HEIGHT"));
            dataJSON.put("weight",extras.getString("USER_WEIGHT"));
        }catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dataJSON;
    }

    /**
     * With true and the dialog hidden it is shown; with false it is dismissed; it does nothing
     * while progressDialog is still null.
     */
    private void showProgress(Boolean isShow){
        if (progressDialog!=null){
            if(isShow && !progressDialog.isShowing()){
                progressDialog.show();
            }else {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * The text is trimmed first, so a name of "   " counts as empty, shows the alert dialog and
     * returns false, and no request is made.
     */
    private boolean validateDisplayName() {
        String displayName = displayNameField.getText().toString().trim();
        if (displayName.isEmpty()) {
            AppUtils.showMessageDialog(this, R.string.alert_display_name);
            return false;
        }
        return true;
    }


    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.info_iv:
                Intent info = new Intent(this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("colorInfo", getResources().getColor(R.color.pink));
                bundle.putString("titleInfo", getResources().getString(R.string.final_title));
                bundle.putString("helpInfo", getResources().getString(R.string.home_slider7_tip));
                info.putExtras(bundle);
                startActivity(info);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            case R.id.tick_iv:
                try {
                    // The request is sent only after the name passes validation; the progress
                    // dialog goes up before enqueue, because the callback runs later.
                    if (validateDisplayName()) {
                        showProgress(true);
                        // enqueue is asynchronous, and Retrofit on Android runs onResponse and
                        // onFailure on the main thread, so the callbacks can touch views and start
                        // activities.
                        APIInterface request = RetrofitClientFactory.createRetrofit(this, "store_health_profile").create(APIInterface.class);
                        request.setHealthProfile(buildHealthProfileJson(extras).toString())
                                .enqueue(new Callback<HealthProfileResponse>() {

                                    @Override
                                    public void onResponse(Call<HealthProfileResponse> call, Response<HealthProfileResponse> response) {
                                        String errorCode;
                                        if (response.isSuccessful()) {
                                            HealthProfileResponse healthProfileResponse = response.body();
                                            // Success needs all four conditions: a non-null body,
                                            // a true status, no error code, and non-null data.
                                            if (healthProfileResponse != null && healthProfileResponse.getStatus() && healthProfileResponse.getErrorCode() == null && healthProfileResponse.getData() != null) {

                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FinalQuestion.this);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                // The static flag is set first and then persisted
                                                // together with the gender taken from the launching
                                                // intent; apply writes to disk in the background.
                                                ElaApp.healthProfileSet = true;
                                                editor.putString("GENDER", getIntent().getStringExtra("GENDER"));
                                                editor.putBoolean("IS_HEALTH_PROFILE_SET", ElaApp.healthProfileSet);
                                                editor.apply();
                                                RealmDataStore.saveIndexing(healthProfileResponse.getData());
                                                showProgress(false);
                                                Intent intent;
                                                // The home screen is picked by pregnancy mode:
                                                // PregModeHome when it is active, otherwise NewHome.
                                                if (!ElaApp.isPregnancyActivated(FinalQuestion.this)) {
                                                    intent = new Intent(FinalQuestion.this, NewHome.class);
                                                } else {
                                                    intent = new Intent(FinalQuestion.this, PregModeHome.class);
                                                }
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);

                                                // RESULT_OK must be set before closing so that
                                                // FertilityTreatmentQuestion's onActivityResult sees
                                                // request code 3 with OK and finishes too.
                                                setResult(RESULT_OK);
                                                closeScreen();
                                            } else {
                                                // A non-empty server error code is passed to
                                                // AppUtils.handleErrorCode; any other bad body, such
                                                // as status false with no code, gets the generic
                                                // failure dialog.
                                                if (healthProfileResponse != null && healthProfileResponse.getErrorCode() != null && !healthProfileResponse.getErrorCode().toString().equals("")) {
                                                    errorCode = healthProfileResponse.getErrorCode().toString();
                                                    AppUtils.handleErrorCode(context, errorCode);
                                                    showProgress(false);
                                                } else {
                                                    showProgress(false);
                                                    AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                                                }
                                            }
                                        } else {
                                            // An HTTP response outside the 2xx range gets the
                                            // generic failure message, and its body is not read.
                                            showProgress(false);
                                            AppUtils.showMessageDialog(context, getString(R.string.generic_failure_msg));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<HealthProfileResponse> call, Throwable t) {
                                        Log.e("ElaWoman", "" + t.getMessage());
                                        showProgress(false);
                                        if (t instanceof SocketTimeoutException) {
                                            AppUtils.showMessageDialog(context, getString(R.string.generic_timeout_msg));
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Covers exceptions thrown before or during enqueue, so the progress dialog
                    // does not stay on screen.
                    showProgress(false);
                    Log.e("Ela", "Exception during create json for send data in FinalQuestion at: " + e.getMessage());
                }
                break;
            // When checked, the field is replaced with the stored name and locked; when unchecked,
            // it is unlocked and whatever text it holds is kept.
            case R.id.real_name_cb:
                if (realNameCheckBox.isChecked()) {
                    displayNameField.setText(ElaApp.getName(this));
                    displayNameField.setEnabled(false);
                } else {
                    displayNameField.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_7);
        context = this;
        // Created before the click listeners are set, so showProgress finds it in place before any
        // tick can call it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_pre_home));
        progressDialog.setCancelable(false);
        extras = getIntent().getExtras();
        realNameCheckBox = (CheckBox) findViewById(R.id.real_name_cb);
        displayNameField = (EditText) findViewById(R.id.display_name_et);

        realNameCheckBox.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        realNameCheckBox.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_bold.ttf"));
        displayNameField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf"));

        displayNameField.setText(ElaApp.getName(this));
        // Places the cursor after the prefilled name so typing adds to it.
        displayNameField.setSelection(displayNameField.getText().length());
        try {
            com.google.android.gms.analytics.Tracker mTracker;
            mTracker = ((ElaApp) getApplication()).getTracker();
            mTracker.setScreenName("Question: Final Question");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundleA = new Bundle();
            bundleA.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Final Question");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleA);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        displayNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key hides the keyboard and consumes the event; other editor actions,
                // including ones that arrive with a null event, return false so default handling
                // runs.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    AppUtils.hideKeyboard(context, displayNameField);
                    return true;
                }
                return false;
            }
        });
    }
}
