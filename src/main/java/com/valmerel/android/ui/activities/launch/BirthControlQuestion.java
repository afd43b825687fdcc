/*
 * Shows an onboarding question with a wheel of birth-control methods, taken from a string-array
 * resource, with the "Select" placeholder chosen at the start. When the user confirms a real
 * choice, it writes the choice into the bundle of answers it received and starts the next question
 * for result with request code 3. That next question is AvoidPregnancyQuestion when a goal_change
 * string is present, otherwise MenstrualCycleQuestion. If that child returns RESULT_OK, this
 * screen returns RESULT_OK to its own caller and finishes. Back navigation finishes without an
 * animation, and the info icon opens a help popup.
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
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.wheelview.adapter.WheelAdapter;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

public class BirthControlQuestion extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * Set in onCreate to the launching intent's extras. onClick adds the chosen method to it and
     * forwards it, so the answers from earlier screens travel on to the next question.
     */
    private Bundle extras = null;
    private WheelView wheelView;

    /**
     * Reads the resource again on each call. onCreate calls it twice, once to fill the wheel and
     * once to find "Select", and indexOf returns -1 if the array has no "Select" entry.
     */
    private List<String> getBirthControlMethods() {
        return Arrays.asList(getResources().getStringArray(R.array.birth_control_method));
    }

    /**
     * Passing 0, 0 right after finish() suppresses the exit animation. Every way out of this
     * screen (back key, back icon, forwarded success) goes through here.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the request-3 question is acted on. A cancelled child
        // leaves this screen open so the user can pick again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(Activity.RESULT_OK);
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
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.info_iv:
                // The help popup is started without a result, and its look and text come only from
                // the colorInfo, titleInfo and helpInfo extras set below.
                Intent toWeb = new Intent(BirthControlQuestion.this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_three));
                bundle.putString("titleInfo", getResources().getString(R.string.birth_control_title));
                bundle.putString("helpInfo", getResources().getString(R.string.birth_ques_help_text));
                toWeb.putExtras(bundle);
                BirthControlQuestion.this.startActivity(toWeb);
                // Slides the popup up while the current screen stays in place.
                BirthControlQuestion.this.overridePendingTransition(R.anim.slide_up_nw,
                        R.anim.stay);
                break;
            case R.id.tick_iv:
                // The wheel returns an Object, and its items are the strings from
                // getBirthControlMethods. A null selection makes the tick do nothing.
                String selectedOption = (String) wheelView.getSelectionItem();
                if (selectedOption != null) {
                    // The placeholder is matched case-insensitively. Confirming on it only shows a
                    // prompt and keeps the user here.
                    if (selectedOption.equalsIgnoreCase("Select")) {
                        AppUtils.showMessageDialog(context, getString(R.string.select_option));
                    } else {
                        Intent questionScreen = null;
                        // Any non-null goal_change value selects the avoid-pregnancy route. That
                        // route also overwrites goal_change with "avoid goal" before forwarding.
                        // Both routes store the method under the same key.
                        if (extras.getString("goal_change") != null) {
                            questionScreen = new Intent(this, AvoidPregnancyQuestion.class);
                            extras.putString("AVOID_BIRTH_CONTROL_METHOD", selectedOption);
                            extras.putString("goal_change", "avoid goal");
                        } else {
                            questionScreen = new Intent(this, MenstrualCycleQuestion.class);
                            extras.putString("AVOID_BIRTH_CONTROL_METHOD", selectedOption);
                        }

                        // The whole mutated bundle is forwarded, not just this answer.
                        questionScreen.putExtras(extras);
                        questionScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Request code 3 is the code onActivityResult checks to pass a success
                        // back up.
                        startActivityForResult(questionScreen, 3);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_birth_control_question);
        wheelView = (WheelView) findViewById(R.id.control_wv);
        context = BirthControlQuestion.this;
        extras = getIntent().getExtras();
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        int textColorWhite = getResources().getColor(R.color.white);
        int itemSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int textSizeHomeSlider2 = (int) getResources().getDimension(R.dimen.text_size_birth);
        int textSizeMargin2 = (int) getResources().getDimension(R.dimen.text_margin_home_slider_2);

        wheelView.setWheelAdapter(new WheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Selected);
        wheelView.setWheelData(getBirthControlMethods()); // 数据集合
        wheelView.setWheelSize(5);
        // Preselects the placeholder. For example, if "Select" is the third entry in the array,
        // the wheel opens on index 2.
        wheelView.setSelection(getBirthControlMethods().indexOf("Select"));

        // Selected and unselected rows use the same size and colour. Only textAlpha 0.6 fades the
        // unselected rows.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = textSizeHomeSlider2;
        style.textSize = textSizeHomeSlider2;
        style.selectedTextColor = Color.parseColor("#F5F5F5");
        style.textColor = Color.parseColor("#F5F5F5");
        style.textAlpha = 0.6f;
        style.backgroundColor = getResources().getColor(R.color.launch_color_three);
        style.borderColor = Color.parseColor("#F5F5F5");
        wheelView.setStyle(style);

        // If analytics fails, the error is passed to ThrowableExtension.printStackTrace and does not affect screen setup.
        try {
            // [START shared_tracker]
            // Obtain the shared Tracker instance.
            ElaApp application = (ElaApp) getApplication();
            com.google.android.gms.analytics.Tracker mTracker = application.getTracker();
            // The screen name is set on the shared tracker before the hit is built, so the
            // ScreenView hit carries this name.
            mTracker.setScreenName("Question: Birth Control Method");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // Logs a SELECT_CONTENT event whose content type names this question.
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Birth Control Method");
            fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // [END shared_tracker]
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
