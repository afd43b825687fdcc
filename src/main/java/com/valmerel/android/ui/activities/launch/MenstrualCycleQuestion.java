/*
 * Shows a wheel of cycle lengths from 20 to 50 days, with a "Select" placeholder chosen at first,
 * and on confirm forwards the answer to PeriodStartQuestion. The extras bundle from the launching
 * intent is the shared state: GENDER picks the question wording, GOALS_PATH picks the next screen,
 * and the chosen value is added as AVG_CYCLE_LENGTH before the bundle is passed on. The next
 * screen is started for result with request code 3. When it returns RESULT_OK, this screen also
 * reports OK and finishes, so the chain of question screens closes back to its start.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import timber.log.Timber;

public class MenstrualCycleQuestion extends Activity implements View.OnClickListener {
    private WheelView daysWheel;
    private Context context;
    /**
     * Holds the launching intent's extras. onClick writes the answer into this same bundle and
     * copies it onward, so answers pile up across the question screens.
     */
    private Bundle extras = null;

    /**
     * Adds the 31 values 20 to 50, then inserts the placeholder at index 9. The list reads 20…28,
     * "Select", 29…50 (32 entries), and every number from 29 up moves one index later.
     */
    private List<String> cycleLengthOptions() {
        List<String> cycleLengths = new ArrayList<>();
        for (int i = 20; i <= 50; i++) {
            cycleLengths.add(String.valueOf(i));
        }
        cycleLengths.add(9, "Select");
        return cycleLengths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_3);
        context = this;
        daysWheel = (WheelView) findViewById(R.id.days_wv);
        extras = getIntent().getExtras();

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);
        // A TextView only scrolls as a marquee while it is selected, so the hint is marked
        // selected here.
        findViewById(R.id.tv_hint).setSelected(true);

        int itemColor = getResources().getColor(R.color.white);
        int itemSize = (int) getResources().getDimension(R.dimen.text_size_3);
        int selItemSize = (int) getResources().getDimension(R.dimen.text_size_home_slider);
        int labelSize = (int) getResources().getDimension(R.dimen.new_margin2);

        // A GENDER of "male" switches to the partner wording of the question; any other value
        // keeps the layout's default text.
        if (extras.getString("GENDER").equals("male")) {
            TextView text = (TextView) findViewById(R.id.ques_tv);
            text.setText(R.string.avg_cycle_length_partner);
        }

        daysWheel.setWheelAdapter(new WheelAdapter<>(this));
        daysWheel.setSkin(WheelView.Skin.Selected);
        daysWheel.setExtraText(getString(R.string.days), itemColor, itemSize, labelSize);
        daysWheel.setWheelData(cycleLengthOptions());
        daysWheel.setWheelSize(5);
        // Index 9 is the placeholder, so the wheel opens on a non-answer and the user has to
        // scroll before confirming.
        daysWheel.setSelection(9);

        // Selected and unselected text get the same size and color. The background uses this
        // screen's launch color, the same color passed to the help popup.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = selItemSize;
        wheelViewStyle.textSize = selItemSize;
        wheelViewStyle.selectedTextColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textAlpha = 0.6f;

        wheelViewStyle.backgroundColor = getResources().getColor(R.color.launch_color_one);
        wheelViewStyle.borderColor = Color.parseColor("#F5F5F5");
        daysWheel.setStyle(wheelViewStyle);

        // Both analytics calls, and the ElaApp cast, sit inside one try, so any failure only
        // prints a stack trace and the question stays usable.
        try {
            Tracker tracker = ((ElaApp) getApplication()).getTracker();
            tracker.setScreenName("Question: MenstrualCycle Length");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: MenstrualCycle Length");
            mFirebaseAnalytics.logEvent("select_content", params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shared exit for the back arrow, system back and the chained close. Calling
     * overridePendingTransition(0, 0) right after finish suppresses the exit animation.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code-3 request started from onClick is handled. On OK this screen passes OK to
        // its own caller and closes, and each earlier screen does the same in turn. A cancelled
        // result leaves this screen open so the answer can be changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(RESULT_OK);
                        closeScreen();

                    } catch (Exception e) {
                        Timber.e("Exception in onActivityResult in MenstrualCycleQuestion at:%s", e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives RESULT_CANCELED and stays on its own
        // question.
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.tick_iv:
                String selectedCycleLen = (String) daysWheel.getSelectionItem();
                // The placeholder is the only non-numeric entry; confirming it shows a dialog and
                // the screen stays put.
                if (selectedCycleLen.equalsIgnoreCase("Select")) {
                    AppUtils.showMessageDialog(context, getString(R.string.select_option));
                } else {
                    Intent intent = null;
                    // All three known goal paths lead to PeriodStartQuestion. Any other value
                    // leaves intent null, and the tap then does nothing.
                    switch (extras.getString("GOALS_PATH")) {
                        case "GOAL_AVOID":
                            intent = new Intent(this, PeriodStartQuestion.class);
                            break;
                        case "GOAL_TYRING":
                            intent = new Intent(this, PeriodStartQuestion.class);
                            break;
                        case "GOAL_PERIOD":
                            intent = new Intent(this, PeriodStartQuestion.class);
                            break;
                    }
                    if (intent != null) {
                        // Stored as the wheel's string, for example "28", not as a number.
                        extras.putString("AVG_CYCLE_LENGTH", selectedCycleLen);
                        intent.putExtras(extras);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 3);

                    }
                }
                break;
            case R.id.info_iv:
                // Opens the help popup with a theme name, this screen's color, and its title and
                // help strings as extras. slide_up_nw animates the popup in while stay holds this
                // screen still.
                Intent intent = new Intent(this, CustomPopupActivity.class);
                Bundle data = new Bundle();
                data.putString("theme", "AppTheme.MCL");
                data.putInt("colorInfo", getResources().getColor(R.color.launch_color_one));
                data.putString("titleInfo", getResources().getString(R.string.menstrual_title));
                data.putString("helpInfo", getResources().getString(R.string.menstrual_help_text));

                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
        }
    }
}
