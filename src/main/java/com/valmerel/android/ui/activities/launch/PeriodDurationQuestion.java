/*
 * Shows a wheel of period durations from 2 to 12 days, with a "Select" placeholder chosen at
 * first, and on confirm forwards the answer to BMIQuestion. The incoming extras bundle carries the
 * earlier answers. GENDER sets the question wording, GOALS_PATH decides whether a next screen
 * opens, and the chosen value is added as AVG_PERIOD_DURATION before the bundle is passed on. The
 * next screen is started with request code 3. A RESULT_OK from it makes this screen report OK and
 * finish, so the stack of question screens closes one by one.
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
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class PeriodDurationQuestion extends Activity implements View.OnClickListener{
    /**
     * The bundle this screen received. It is changed in place and forwarded, so it already holds
     * answers from earlier questions such as AVG_CYCLE_LENGTH and LAST_PERIOD_START.
     */
    private Bundle extras = null;
    private WheelView daysWheel;
    private Context context;

    /**
     * Adds the 11 values 2 to 12, then inserts the placeholder at index 3. The result is 2, 3, 4,
     * "Select", 5…12 (12 entries), so "5" sits at index 4, not 3.
     */
    private List<String> durationOptions() {
        List<String> durations = new ArrayList<>();
        for (int i = 2; i <= 12; i++) {
            durations.add(String.valueOf(i));
        }
        durations.add(3, "Select");
        return durations;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Has to come before setContentView below; the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_2);
        extras = getIntent().getExtras();
        daysWheel = (WheelView) findViewById(R.id.days_wv);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);
        // Selecting the hint lets a marquee-ellipsized TextView scroll.
        findViewById(R.id.tv_hint).setSelected(true);

        int itemColor = getResources().getColor(R.color.white);
        int itemSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int selItemSize = (int) getResources().getDimension(R.dimen.text_size_home_slider);
        int labelSize = (int) getResources().getDimension(R.dimen.new_margin2);

        // A GENDER of "male" shows the partner form of the question; other values keep the layout
        // text.
        if (extras.getString("GENDER").equals("male")) {
            TextView text = (TextView) findViewById(R.id.ques_tv);
            text.setText(R.string.sel_dur_period_partner);
        }

        daysWheel.setWheelAdapter(new WheelAdapter<>(this));
        daysWheel.setSkin(WheelView.Skin.Selected);
        daysWheel.setExtraText(getString(R.string.days), itemColor, itemSize, labelSize);
        daysWheel.setWheelData(durationOptions());
        daysWheel.setWheelSize(5);
        // Index 3 is the placeholder, so nothing valid is chosen until the user moves the wheel.
        daysWheel.setSelection(3);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = selItemSize;
        wheelViewStyle.textSize = selItemSize;
        wheelViewStyle.selectedTextColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textAlpha = 0.6f;

        // The wheel background and the info popup both use launch_color_three, which gives this
        // screen its own color.
        wheelViewStyle.backgroundColor = getResources().getColor(R.color.launch_color_three);
        wheelViewStyle.borderColor = Color.parseColor("#F5F5F5");
        daysWheel.setStyle(wheelViewStyle);
        // Analytics failures, including a failed ElaApp cast, are caught and printed so they never
        // block the question.
        try {
            Tracker tracker = ((ElaApp) getApplication()).getTracker();
            tracker.setScreenName("Question: Period Duration");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Period Duration");
            mFirebaseAnalytics.logEvent("select_content", params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * finish followed by overridePendingTransition(0, 0) closes the screen with no exit animation;
     * every exit path goes through here.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the code-3 request closes this screen, and it passes OK back to its own
        // caller so the earlier screens close too. Cancel or back from BMIQuestion returns here
        // with the wheel still in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(RESULT_OK);
                        closeScreen();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception in onActivityResult in PeriodDurationQuestion at:" + e.getMessage());
                    }
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult hands RESULT_CANCELED to the caller, which then stays open.
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.tick_iv:
                    String selectedDuration = (String) daysWheel.getSelectionItem();
                    // "Select" is the only entry that is not a day count; confirming it only shows
                    // the select-option dialog.
                    if (selectedDuration.equalsIgnoreCase("Select")) {
                        AppUtils.showMessageDialog(context, getString(R.string.select_option));
                    } else {
                    Intent intent = null;
                    // Each of the three known goal paths goes to BMIQuestion. An unknown value
                    // leaves intent null, so nothing is launched or stored.
                    switch (extras.getString("GOALS_PATH")) {
                        case "GOAL_AVOID":
                            intent = new Intent(this, BMIQuestion.class);
                            break;
                        case "GOAL_TYRING":
                            intent = new Intent(this, BMIQuestion.class);
                            break;
                        case "GOAL_PERIOD":
                            intent = new Intent(this, BMIQuestion.class);
                            break;
                    }
                    if (intent != null) {
                        // The value is written only when a next screen exists, and it is stored as
                        // the wheel string, for example "5".
                        extras.putString("AVG_PERIOD_DURATION", selectedDuration);
                        intent.putExtras(extras);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.info_iv:
                // The help popup gets the theme name "AppTheme.PD", the screen color, and the
                // title and help text. It slides up over this screen, which the stay animation
                // keeps in place.
                Intent intent = new Intent(this, CustomPopupActivity.class);
                Bundle data = new Bundle();
                data.putString("theme", "AppTheme.PD");
                data.putInt("colorInfo", getResources().getColor(R.color.launch_color_three));
                data.putString("titleInfo", getResources().getString(R.string.period_duration_title));
                data.putString("helpInfo", getResources().getString(R.string.period_duration_help_text));

                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
        }
    }
}
