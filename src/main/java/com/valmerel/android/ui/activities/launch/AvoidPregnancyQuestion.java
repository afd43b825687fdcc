/*
 * Asks how many months the user has been avoiding pregnancy, using a wheel of month counts that
 * opens on a "Select" placeholder. The tick button reads the wheel and acts only on the GOAL_AVOID
 * path. With goal_change present, it sends an update_user_goal request and restarts at NewHome.
 * Otherwise it adds the count to the incoming extras and starts FinalQuestion with request code 3.
 * A RESULT_OK from that request makes this screen return RESULT_OK and close. onCreate stores the
 * extras and wheel that onClick depends on, and also logs a screen view to Google Analytics and
 * Firebase.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AvoidPregnancyQuestion extends Activity implements View.OnClickListener {

    private WheelView monthWheel;
    private Context context;
    /**
     * Holds the launching intent's extras. onClick reads from and writes to this object, and the
     * same bundle is forwarded to FinalQuestion.
     */
    private Bundle extras = null;


    /**
     * Builds 62 wheel entries: the strings "0" to "60", then "Select" inserted at index 7. The
     * insert shifts "7" onward up one place, so the list reads 0 to 6, Select, 7 to 60.
     */
    private List<String> buildMonthOptions() {
        List<String> monthOptions = new ArrayList<>();
        for (int i = 0; i <= 60; i++) {
            monthOptions.add(String.valueOf(i));
        }
        monthOptions.add(7, "Select");
        return monthOptions;
    }

    private void exitScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 3 is the request code used when FinalQuestion is started. Finishing that flow
                // therefore also closes this question and passes success back to this screen's
                // caller.
                case 3:
                    try {
                        setResult(RESULT_OK);
                        exitScreen();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception in onActivityResult in PeriodDurationQuestion at:" + e.getMessage());
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                exitScreen();
                break;
            case R.id.know_cb:
                break;
            // Opens the help popup with this question's colour, title and text. It is not started
            // for a result, so closing it returns here unchanged.
            case R.id.info_iv:

                Intent intent = new Intent(AvoidPregnancyQuestion.this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_one));
                bundle.putString("titleInfo", getResources().getString(R.string.avoid_ques_title));
                bundle.putString("helpInfo", getResources().getString(R.string.avoid_ques_help_text));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            case R.id.tick_iv:
                String selectedOption = (String) monthWheel.getSelectionItem();
                // The placeholder sits at index 7, where onCreate positions the wheel. Tapping
                // tick without moving the wheel shows a prompt instead of proceeding, and every
                // other entry is a numeric string.
                if (selectedOption.equalsIgnoreCase("Select")) {
                    AppUtils.showMessageDialog(context, getString(R.string.select_option));
                } else {
                    if ("GOAL_AVOID".equalsIgnoreCase(extras.getString("GOALS_PATH"))) {
                        // When goal_change is present, the answer is sent to the server directly
                        // and does not continue to FinalQuestion.
                        if (extras.getString("goal_change") != null) {
                            try {
                                JSONObject dataObject = new JSONObject();
                                dataObject.put("goal", extras.getString("GOAL"));
                                dataObject.put("birth_control_method", extras.getString("AVOID_BIRTH_CONTROL_METHOD"));
                                // At this point the selection is one of "0" to "60", so the parse
                                // succeeds; for example, the entry "12" is stored as the number
                                // 12.
                                dataObject.put("months_trying_avoid", Integer.valueOf(selectedOption));
                                MessageRequestTask messageRequestTask = new MessageRequestTask(this, "update_user_goal", dataObject.toString(), getString(R.string.loading_pre_home), new RequestCallback() {
                                    @Override
                                    public void onComplete(String result, String json) {
                                        // The response carries a header and a JSON body separated by "|*+^+*|"
                                        String[] parms = json.split("\\|\\*\\+\\^\\+\\*\\|");
                                        try {
                                            // The body is parsed only to confirm that it is valid
                                            // JSON. If it is not, the exception is caught and the
                                            // user stays on this screen.
                                            new JSONObject(parms[1]);
                                            Intent intent = new Intent(AvoidPregnancyQuestion.this, NewHome.class);
                                            // NEW_TASK combined with CLEAR_TASK removes every
                                            // activity already in the task, so pressing back from
                                            // NewHome cannot return to the question flow.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, String json) {
                                    }
                                });
                                messageRequestTask.execute();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            Intent finalSetupIntent = new Intent(this, FinalQuestion.class);
                            // The count is added to the same extras bundle, so FinalQuestion
                            // receives all earlier answers plus this one.
                            extras.putInt("AVOID_PREGNANCY_MONTHS", Integer.valueOf(selectedOption));
                            finalSetupIntent.putExtras(extras);
                            finalSetupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // Started for a result so that onActivityResult can close this screen
                            // once FinalQuestion reports RESULT_OK.
                            startActivityForResult(finalSetupIntent, 3);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_avoid_pregnancy_question);
        this.context = this;
        extras = getIntent().getExtras();
        monthWheel = (WheelView) findViewById(R.id.wv_months);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);


        int mWhite = getResources().getColor(R.color.white);

        // getDimension returns pixels as a float; casting to int truncates them for the wheel API.
        int textSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int rightWheelTextSize = (int) getResources().getDimension(R.dimen.text_size_home_slider);
        int skinPadding = (int) getResources().getDimension(R.dimen.new_margin);

        monthWheel.setWheelAdapter(new WheelAdapter<>(this));
        monthWheel.setSkin(WheelView.Skin.Selected);
        // Draws the month label beside the selected row in white, using the smaller text size and
        // the margin as padding.
        monthWheel.setExtraText(getString(R.string.new_month), mWhite, textSize, skinPadding);
        // The adapter and skin are set before the data, and the data before the selection, so that
        // index 7 refers to an entry that exists.
        monthWheel.setWheelData(buildMonthOptions());
        // Five rows are visible at once.
        monthWheel.setWheelSize(5);
        // Index 7 is the "Select" placeholder inserted by buildMonthOptions, so the wheel opens
        // with no answer chosen.
        monthWheel.setSelection(7);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = rightWheelTextSize;
        wheelViewStyle.textSize = rightWheelTextSize;
        wheelViewStyle.selectedTextColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textColor = Color.parseColor("#F5F5F5");
        // Non-selected rows use the same colour as the selected row but at 60% opacity, which sets
        // them apart visually.
        wheelViewStyle.textAlpha = 0.6f;
        wheelViewStyle.backgroundColor = getResources().getColor(R.color.launch_color_one);
        wheelViewStyle.borderColor = Color.parseColor("#F5F5F5");

        monthWheel.setStyle(wheelViewStyle);

        // Any exception from either analytics call is caught and printed, so a tracking failure
        // does not stop the screen from opening.
        try {
            Tracker t = ((ElaApp) getApplication()).getTracker();
            t.setScreenName("Question: Avoid Pregnancy Duration");
            t.send(new HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Avoid Pregnancy Duration");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

}
