/*
 * Shows an onboarding question asking for how many months the user has been trying to conceive, on
 * a wheel of 0 to 12 with a "Select" placeholder and an "over 12" entry. When the user confirms a
 * real choice on the GOAL_TYRING path, it stores the month count in the received bundle of answers
 * and opens MenstrualCycleQuestion for result with request code 3. A RESULT_OK from that child
 * makes this screen return RESULT_OK and finish. On any other GOALS_PATH, confirming does nothing.
 * Back navigation finishes without an animation, and the info icon opens a help popup.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ConceiveQuestion extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * The launching intent's extras. CONCEIVE_MONTHS is added to it and the whole bundle is
     * forwarded.
     */
    private Bundle extras = null;
    private WheelView wheelView;
    /**
     * Both the wheel entry and the comparison in onClick use this one string, leading space
     * included, so they always match.
     */
    private String overTwelveLabel = " > 12";

    /**
     * Builds "0" to "12" (13 entries), inserts "Select" at index 5, then appends the over-12
     * label. The result is 0, 1, 2, 3, 4, Select, 5, …, 12, " > 12": 15 entries, with the
     * placeholder at 5 and the over-12 label at 14.
     */
    private List<String> getMonthOptions() {
        List<String> monthOptions = new ArrayList<>();

        for (int month = 0; month <= 12; month++) {
            monthOptions.add(String.valueOf(month));
        }

        monthOptions.add(5, "Select");
        monthOptions.add(overTwelveLabel);

        return monthOptions;
    }

    /**
     * Finishes with no exit animation. The back key, the back icon and a forwarded success all end
     * here.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 3 closes this screen, so a cancelled child leaves the user
        // here to change the answer.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(Activity.RESULT_OK);
                        closeScreen();
                    } catch (Exception e) {
                        Timber.e("Exception in onActivityResult in PeriodDurationQuestion at:%s", e.getMessage());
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
                // Opens the help popup in the AppTheme.Con theme, using the colour, title and help
                // text passed as extras.
                Intent toWeb = new Intent(ConceiveQuestion.this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("theme", "AppTheme.Con");
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_six));
                bundle.putString("titleInfo", getResources().getString(R.string.conceive_title));
                bundle.putString("helpInfo", getResources().getString(R.string.conceive_help_text));
                toWeb.putExtras(bundle);
                ConceiveQuestion.this.startActivity(toWeb);
                ConceiveQuestion.this.overridePendingTransition(R.anim.slide_up_nw,
                        R.anim.stay);
                break;
            case R.id.tick_iv:
                String selectedOption = (String) wheelView.getSelectionItem();
                // Confirming on the placeholder only shows a prompt.
                if (selectedOption.equalsIgnoreCase("Select")) {
                    AppUtils.showMessageDialog(context, getString(R.string.select_option));
                } else {
                    Intent questionScreen = null;
                    // Putting the literal first compares safely against a missing GOALS_PATH. Any
                    // value other than GOAL_TYRING (case-insensitive) gives no navigation.
                    if ("GOAL_TYRING".equalsIgnoreCase(extras.getString("GOALS_PATH"))) {
                        questionScreen = new Intent(this, MenstrualCycleQuestion.class);
                        if (selectedOption.equalsIgnoreCase(overTwelveLabel)) {
                            // The over-12 choice is stored as 13, one more than the largest listed
                            // month, so later code gets a number rather than the label.
                            extras.putInt("CONCEIVE_MONTHS", 13);
                        } else {
                            // Parses the numeric labels "0" to "12". The over-12 label was handled
                            // above because it would not parse.
                            extras.putInt("CONCEIVE_MONTHS", Integer.valueOf(selectedOption));
                        }

                        questionScreen.putExtras(extras);
                        questionScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Request code 3 matches the check in onActivityResult.
                        startActivityForResult(questionScreen, 3);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_conceive_question);
        context = ConceiveQuestion.this;
        extras = getIntent().getExtras();
        wheelView = (WheelView) findViewById(R.id.month_wv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        int textColorWhite = getResources().getColor(R.color.white);
        int itemSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int textSizeHomeSlider = (int) getResources().getDimension(R.dimen.text_size_home_slider);
        int textSizeMargin2 = (int) getResources().getDimension(R.dimen.new_margin);

        wheelView.setWheelAdapter(new WheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Selected);
        // Shows the month label beside the wheel, in white at text_size_3 with the new_margin
        // margin.
        wheelView.setExtraText(getString(R.string.new_month), textColorWhite, itemSize, textSizeMargin2);
        wheelView.setWheelData(getMonthOptions()); // 数据集合
        wheelView.setWheelSize(5);
        // Index 5 is where getMonthOptions inserts "Select", so the wheel opens on the
        // placeholder.
        wheelView.setSelection(5);

        // Both selected and unselected text share size and colour, and unselected rows are faded
        // to alpha 0.6.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = textSizeHomeSlider;
        style.textSize = textSizeHomeSlider;
        style.selectedTextColor = Color.parseColor("#F5F5F5");
        style.textColor = Color.parseColor("#F5F5F5");
        style.textAlpha = 0.6f;
        style.backgroundColor = getResources().getColor(R.color.launch_color_six);
        style.borderColor = Color.parseColor("#F5F5F5");
        wheelView.setStyle(style);

        // If analytics fails, the error is passed to ThrowableExtension.printStackTrace and does not stop the screen.
        try {
            // [START shared_tracker]
            // Obtain the shared Tracker instance.
            ElaApp application = (ElaApp) getApplication();
            com.google.android.gms.analytics.Tracker mTracker = application.getTracker();
            // The screen name is set before the ScreenView hit is built, so the hit is recorded
            // under this question.
            mTracker.setScreenName("Question: Conceive Duration");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // A Firebase SELECT_CONTENT event is logged alongside the tracker hit, with the same
            // question name.
            FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Conceive Duration");
            fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // [END shared_tracker]
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
