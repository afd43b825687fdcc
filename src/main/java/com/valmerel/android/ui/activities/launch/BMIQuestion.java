/*
 * Runs one step of the launch questionnaire: it collects height and weight, works out body mass
 * index and passes it on. Tapping the height or weight field opens a dialog of scroll wheels. Its
 * OK button writes the picked numbers into shared fields, keeping weight in pounds and height as a
 * unit tag plus two numbers. The tick button works in two presses: the first shows the BMI, and
 * the second checks it against 16 and 30 and either warns or moves on. The next screen gets the
 * incoming extras plus BMI, height and weight, and its success result closes this screen as well.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

/**
 * Serves as the click listener only for the back, info and tick icons; the height and weight
 * fields get their own listeners in onCreate.
 */
public class BMIQuestion extends Activity implements View.OnClickListener {

    /**
     * Unit tags held in dialogHeightUnit and heightUnit to say which wheel set produced the stored
     * height numbers; they are compared with equalsIgnoreCase.
     */
    private static String heightFeetUnit = "HEIGHT_FEET";
    private static String heightCmsUnit = "HEIGHT_CMS";
    private WheelView heightValueWheel;
    private WheelView heightPointWheel;
    private TextView heightView;
    private TextView weightView;

    private LinearLayout bmiLayout;
    private TextView bmiView;
    /**
     * Incoming extras, read for GENDER and GOALS_PATH, then extended and forwarded by
     * openNextQuestion, so the next screen gets both the incoming values and this screen's
     * answers.
     */
    private Bundle extras = null;
    /**
     * Displayed height and weight strings, empty until the matching dialog's OK is pressed;
     * calculateAndProceed uses them as the test that both inputs exist, and they are forwarded as
     * USER_HEIGHT and USER_WEIGHT.
     */
    private String heightText = "", weightText = "";
    private float weightLbs = 0;
    /**
     * In centimetre mode heightFeet holds the whole centimetres and heightInches the tenth, e.g.
     * 160 and 0.5; in feet mode they hold feet and inches. heightUnit says which reading applies.
     */
    private float heightFeet = 0;
    private float heightInches = 0;
    /**
     * heightUnit is set only on OK, while dialogHeightUnit follows the switch of the open dialog,
     * so closing a dialog without OK leaves heightUnit matching the earlier height numbers.
     * heightUnit stays null until the first OK.
     */
    private String heightUnit;
    private String dialogHeightUnit;
    private int calculationState = 0; // 0 - calculate, 1 - proceed

    /**
     * Wheel label styling, loaded from resources each time the height dialog opens and read again
     * by the switch listener when it rebuilds the wheels.
     */
    private int wheelTextColor;
    private int wheelTextSize;
    private int wheelSelectedTextSize;
    private int wheelMargin;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmiquestion);
        extras = getIntent().getExtras();
        context = this;
        bmiView = ((TextView) findViewById(R.id.tv_bmi));
        heightView = ((TextView) findViewById(R.id.tv_input_height));
        weightView = ((TextView) findViewById(R.id.tv_input_weight));

        bmiLayout = ((LinearLayout) findViewById(R.id.ll_bmi));
        // Any gender other than male keeps the question text from the layout.
        if (extras.getString("GENDER").equalsIgnoreCase("male")) {
            ((TextView) findViewById(R.id.ques_tv)).setText(getResources().getString(R.string.bmi_male_msg));
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        // Each tap builds a fresh dialog and rebinds heightValueWheel and heightPointWheel to its
        // views, so the switch and OK listeners always act on the dialog now open.
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing an input cancels a pending proceed: the BMI is hidden and the next tick
                // press only recalculates.
                calculationState = 0;
                bmiLayout.setVisibility(View.GONE);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BMIQuestion.this);
                dialogBuilder.setTitle(null);
                View dialogView = LayoutInflater.from(BMIQuestion.this).inflate(R.layout.bmi_height_layout, null);
                SwitchCompat switchButton = (SwitchCompat) dialogView.findViewById(R.id.switch_ft_cms);
                heightValueWheel = (WheelView) dialogView.findViewById(R.id.wv_value);
                heightPointWheel = ((WheelView) dialogView.findViewById(R.id.wv_point));
                AppCompatButton heightOkButton = (AppCompatButton) dialogView.findViewById(R.id.b_height_ok);

                // The dialog always opens in centimetres, to match the wheel data set below. The
                // switch listener changes the dialog's unit, which OK copies into heightUnit.
                dialogHeightUnit = heightCmsUnit;

                // Each toggle rebuilds both wheels with a new adapter and data set, so earlier
                // picks are lost. For feet, index 1 of 4..7 is 5 ft and index 5 of 0..11 is 5 in.
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            dialogHeightUnit = heightFeetUnit;
                            heightValueWheel.setWheelAdapter(new WheelAdapter<>(context));
                            heightValueWheel.setSkin(WheelView.Skin.Selected);
                            heightValueWheel.setWheelData(getFeetValues());
                            heightValueWheel.setWheelSize(3);
                            heightValueWheel.setLoop(false);
                            heightValueWheel.setExtraText(getString(R.string.popup_feet), wheelTextColor, wheelTextSize, wheelMargin);
                            heightValueWheel.setSelection(1);

                            heightPointWheel.setWheelAdapter(new WheelAdapter<>(context));
                            heightPointWheel.setSkin(WheelView.Skin.Selected);
                            heightPointWheel.setWheelData(getInchValues());
                            heightPointWheel.setWheelSize(3);
                            heightPointWheel.setExtraText(getString(R.string.popup_in), wheelTextColor, wheelTextSize, wheelMargin);
                            heightPointWheel.setLoop(false);
                            heightPointWheel.setSelection(5);
                        } else {
                            // Centimetre defaults match the first setup below: index 40 of
                            // 120..240 is 160, plus tenth 0.
                            dialogHeightUnit = heightCmsUnit;
                            heightValueWheel.setWheelAdapter(new WheelAdapter<>(context));
                            heightValueWheel.setSkin(WheelView.Skin.Selected);
                            heightValueWheel.setWheelData(getCmValues());
                            heightValueWheel.setWheelSize(3);
                            heightValueWheel.setLoop(false);
                            heightValueWheel.setExtraText("", wheelTextColor, wheelTextSize, wheelMargin);
                            heightValueWheel.setSelection(40);

                            heightPointWheel.setWheelAdapter(new WheelAdapter<>(context));
                            heightPointWheel.setSkin(WheelView.Skin.Selected);
                            heightPointWheel.setWheelData(getDecimalTenths());
                            heightPointWheel.setWheelSize(3);
                            heightPointWheel.setExtraText(getString(R.string.popup_cms), wheelTextColor, wheelTextSize, wheelMargin);
                            heightPointWheel.setLoop(false);
                            heightPointWheel.setSelection(0);
                        }
                    }
                });

                // Loaded before the wheels below use them; the switch listener fires only after
                // the dialog is shown, so it sees them set too.
                wheelTextColor = getResources().getColor(R.color.white);
                wheelTextSize = (int) getResources().getDimension(R.dimen.text_size_3);
                wheelSelectedTextSize = (int) getResources().getDimension(R.dimen.text_size_home_slider);
                wheelMargin = (int) getResources().getDimension(R.dimen.new_margin2);

                heightValueWheel.setWheelAdapter(new WheelAdapter<>(context));
                heightValueWheel.setSkin(WheelView.Skin.Selected);
                heightValueWheel.setWheelData(getCmValues());
                heightValueWheel.setWheelSize(3);
                heightValueWheel.setLoop(false);
                heightValueWheel.setExtraText("", wheelTextColor, wheelTextSize, wheelMargin);
                heightValueWheel.setSelection(40);

                heightPointWheel.setWheelAdapter(new WheelAdapter<>(context));
                heightPointWheel.setSkin(WheelView.Skin.Selected);
                heightPointWheel.setWheelData(getDecimalTenths());
                heightPointWheel.setWheelSize(3);
                heightPointWheel.setExtraText("Cms", wheelTextColor, wheelTextSize, wheelMargin);
                heightPointWheel.setLoop(false);
                heightPointWheel.setSelection(0);

                // One style is shared by both wheels, with the same size and colour for selected
                // and unselected items.
                WheelView.WheelViewStyle s = new WheelView.WheelViewStyle();
                s.selectedTextSize = wheelSelectedTextSize;
                s.textSize = wheelSelectedTextSize;
                s.selectedTextColor = Color.parseColor("#F5F5F5");
                s.textColor = Color.parseColor("#F5F5F5");
                s.textAlpha = 0.6f;
                s.backgroundColor = getResources().getColor(R.color.launch_color_four);
                s.borderColor = Color.parseColor("#F5F5F5");

                heightValueWheel.setStyle(s);
                heightPointWheel.setStyle(s);

                dialogBuilder.setView(dialogView);
                // alertDialog is captured by the OK listener so OK can close the dialog it belongs
                // to.
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                heightOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Committing the dialog's unit only here keeps heightUnit in step with the
                        // two numbers read below.
                        heightUnit = dialogHeightUnit;
                        if (heightUnit.equalsIgnoreCase(heightFeetUnit)) {
                            heightFeet = Float.valueOf(heightValueWheel.getSelectionItem().toString());
                            heightInches = Float.valueOf(heightPointWheel.getSelectionItem().toString());
                            heightText = heightValueWheel.getSelectionItem().toString() + " ft " + heightPointWheel.getSelectionItem().toString() + " in ";
                        } else {
                            // The same fields take centimetres and tenths here; wheels at 160 and
                            // 0.5 give heightFeet 160, heightInches 0.5 and the text 160.5 cms.
                            heightFeet = Float.valueOf(heightValueWheel.getSelectionItem().toString());
                            heightInches = Float.valueOf(heightPointWheel.getSelectionItem().toString());
                            heightText = (heightFeet + heightInches) + " cms ";
                        }
                        heightView.setText(heightText);
                        alertDialog.dismiss();
                    }
                });

            }
        });

        // Each tap builds a new dialog with a whole-number wheel, a tenths wheel and a unit wheel,
        // so nothing carries over from an earlier pick.
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculationState = 0;
                bmiLayout.setVisibility(View.GONE);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BMIQuestion.this);
                dialogBuilder.setTitle(null);
                View dialogView = LayoutInflater.from(BMIQuestion.this).inflate(R.layout.bmi_weight_layout, null);
                final WheelView valueWheel = (WheelView) dialogView.findViewById(R.id.wv_value);
                WheelView points = (WheelView) dialogView.findViewById(R.id.wv_point);
                AppCompatButton weightOkButton = (AppCompatButton) dialogView.findViewById(R.id.b_weight_ok);
                WheelView format = (WheelView) dialogView.findViewById(R.id.wv_format);


                // This local size shadows the field of the same name and applies only to the
                // weight wheels.
                int wheelTextSize = (int) getResources().getDimension(R.dimen.text_size_home_slider_4);

                WheelView.WheelViewStyle s = new WheelView.WheelViewStyle();
                s.selectedTextSize = wheelTextSize;
                s.textSize = wheelTextSize;
                s.selectedTextColor = Color.parseColor("#F5F5F5");
                s.textColor = Color.parseColor("#F5F5F5");
                s.textAlpha = 0.6f;
                s.backgroundColor = getResources().getColor(R.color.launch_color_four);
                s.borderColor = Color.parseColor("#F5F5F5");

                valueWheel.setWheelAdapter(new WheelAdapter<>(context));
                valueWheel.setSkin(WheelView.Skin.Selected);
                // Opens in pounds with index 60 of 70..500 selected, which is 130 lbs; the unit
                // wheel's index 0 is lbs to match.
                valueWheel.setWheelData(getWeightValues("lbs")); // create a data set.
                valueWheel.setWheelSize(3);
                valueWheel.setSelection(60);
                valueWheel.setLoop(false);
                valueWheel.setStyle(s);

                points.setWheelAdapter(new WheelAdapter<>(context));
                points.setSkin(WheelView.Skin.Selected);
                points.setWheelData(getDecimalTenths());
                points.setWheelSize(3);
                points.setSelection(0);
                points.setLoop(false);
                points.setStyle(s);

                format.setWheelAdapter(new WheelAdapter<>(context));
                format.setSkin(WheelView.Skin.Selected);
                format.setWheelData(getWeightUnits()); // create a data set.
                format.setSelection(0);
                format.setStyle(s);

                // Picking a unit swaps only the whole-number range, to 70..500 for lbs or 30..250
                // for kg; the tenths wheel keeps its data.
                format.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object o) {
                        if ((position) == 0) {
                            valueWheel.setWheelData(getWeightValues("lbs"));
                        } else {
                            valueWheel.setWheelData(getWeightValues("kg"));
                        }
                    }
                });
                dialogBuilder.setView(dialogView);
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                weightOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reading is the whole number plus the tenth, e.g. 130 and 0.5 give
                        // 130.5; the unit comes from the format wheel's current item.
                        Float result = Float.valueOf(valueWheel.getSelectionItem().toString()) + Float.valueOf(points.getSelectionItem().toString());
                        if (format.getSelectionItem().toString().equalsIgnoreCase("kg")) {
                            weightText = result + " kg";
                            weightView.setText(weightText);
                            // weightLbs always holds pounds. A kilogram pick is
                            // converted here, so 60.5 kg is stored as about 133.38. A pound pick
                            // is stored as it is in the else branch.
                            weightLbs = kgToLbs(result);
                        } else {
                            weightLbs = result;
                            weightText = weightLbs + " lbs";
                            weightView.setText(weightText);
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Both analytics reports sit inside one try, so a failure only prints a stack trace and
        // the screen still opens.
        try {
            // Obtain the shared Tracker instance.
            ElaApp application = (ElaApp) getApplication();
            Tracker tracker = application.getTracker();
            tracker.setScreenName("Question: BMI calculation");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: BMI calculation");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on RESULT_OK under request code 3, the code openNextQuestion uses: the result
        // is passed up and this screen closes, so a finished later step unwinds through this one.
        // Anything else leaves the screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        BMIQuestion.this.setResult(RESULT_OK);
                        closeScreen();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception in onActivityResult in PeriodDurationQuestion at:" + e.getMessage());
                    }
                    return;
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity without setting a result and without an exit animation.
        closeScreen();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tick_iv:
                calculateAndProceed();
                break;
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.info_iv:
                // Opens the shared help popup with this screen's theme, colour, title and help
                // text as extras, sliding it up while this screen stays open underneath.
                Intent intent = new Intent(this, CustomPopupActivity.class);
                Bundle bundles = new Bundle();
                bundles.putString("theme", "AppTheme.BMI");
                bundles.putInt("colorInfo", getResources().getColor(R.color.launch_color_four));
                bundles.putString("titleInfo", getResources().getString(R.string.bmi_title));
                bundles.putString("helpInfo", getResources().getString(R.string.bmi_help_text));
                intent.putExtras(bundles);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            default:
                break;
        }
    }

    private void closeScreen() {
        finish();
        // Passing 0 for both animations turns off the transition after finish().
        overridePendingTransition(0, 0);
    }

    private void calculateAndProceed() {
        // Each text is set only by its dialog's OK, so passing this check also means heightUnit is
        // set when it is read below.
        if (weightText.equalsIgnoreCase("") || heightText.equalsIgnoreCase("")) {
            AppUtils.showToastText(context, getResources().getString(R.string.bmi_error));
            return;
        }
        bmiLayout.setVisibility(View.VISIBLE);
        // heightUnit picks the formula; weightLbs is in pounds for both, and the metric formula
        // converts it back to kilograms.
        if (heightUnit.equalsIgnoreCase(heightFeetUnit)) {
            bmiView.setText(String.valueOf(AppUtils.roundFloat(calculateBmiImperial(weightLbs, heightFeet, heightInches))));
        }
        if (heightUnit.equalsIgnoreCase(heightCmsUnit)) {
            bmiView.setText(String.valueOf(AppUtils.roundFloat(calculateBmiMetric(weightLbs, heightFeet, heightInches))));
        }
        // State 1 means the BMI was shown by an earlier press with no input change since; the
        // value is read back from the shown, rounded text instead of being recalculated.
        if (calculationState == 1) {
            calculationState = 0;
            Float bmiValue = 0f;
            if (bmiView.getText() != null && !bmiView.getText().equals("")) {
                bmiValue = AppUtils.roundFloat(Float.parseFloat(bmiView.getText().toString()));
                // A BMI of 16 or below, or 30 or above, needs confirmation: 31.2 shows the high
                // warning, while 24.2 goes straight on.
                if (bmiValue <= 16 || bmiValue >= 30) {
                    showBmiAlert(bmiValue <= 16, bmiValue);
                } else {
                    openNextQuestion(bmiValue);
                }
            }
        }
        // Set after every run that passes the input check, so a first press only shows the BMI and
        // the next press proceeds; the height and weight listeners reset it to 0.
        calculationState = 1;
    }

    /**
     * isLow selects both the middle part of the message and the confirm button's label.
     */
    private void showBmiAlert(Boolean isLow, final Float bmiValue) {
        String subPartLow = getString(R.string.bmi_low_alert_patch);
        String subPartHigh = getString(R.string.bmi_high_alert_patch);

        String message = getString(R.string.bmi_alert_first_part) + (isLow ? subPartLow : subPartHigh) + getString(R.string.bmi_alert_last_part);

        new AlertDialog.Builder(this.context).setMessage(message).setNegativeButton(R.string.bmi_alert_check, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // performClick reopens the weight dialog through its listener, which also hides
                // the BMI and resets calculationState.
                weightView.performClick();
                dialog.dismiss();
            }
        }).setPositiveButton(isLow ? R.string.bmi_alert_yes_low : R.string.bmi_alert_yes_high, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming keeps the out-of-range value and continues with it.
                openNextQuestion(bmiValue);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only the GOALS_PATH values listed here move on; any other value leaves the user on this
     * screen.
     */
    private void openNextQuestion(Float bmiValue) {
        Intent intent = null;
        switch (extras.getString("GOALS_PATH")) {
            case "GOAL_AVOID":
                intent = new Intent(this, BornYearQuestion.class);
                break;
            case "GOAL_PERIOD":
                intent = new Intent(this, BornYearQuestion.class);
                break;
            case "GOAL_TYRING":
                intent = new Intent(this, MedicalConditionQuestion.class);
                break;
            default:
                return;
        }
        // Values are added to the incoming bundle itself, so they travel along with GENDER,
        // GOALS_PATH and any other incoming keys.
        extras.putFloat("USER_BMI", bmiValue);
        extras.putString("USER_HEIGHT", heightText);
        extras.putString("USER_WEIGHT", weightText);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 3 ties the result to the matching case in onActivityResult.
        startActivityForResult(intent, 3);

    }

    /**
     * Height becomes total inches for the pound-inch formula: 150 lbs at 5 ft 6 in gives 66 in, 66
     * squared is 4356, and 703 × 150 / 4356 ≈ 24.21. The feet wheel starts at 4, so the divisor is
     * never zero.
     */
    private float calculateBmiImperial(float weight, float feet, float inches) {
        float height = (feet * 12) + inches;
        float heightSq = height * height;
        return 703 * (weight / heightSq);
    }

    /**
     * height and decimal are the centimetres and tenth stored in heightFeet and heightInches: 160
     * + 0.5 is 1.605 m, which squares to about 2.576, and 132.28 lbs converts back to about 60 kg,
     * giving about 23.29.
     */
    private float calculateBmiMetric(float weight, float height, float decimal) {
        Float heightMetres = (height + decimal) / 100;
        Float heightSq = (heightMetres * heightMetres);
        float weightkg = lbsToKg(weight);
        return weightkg / heightSq;
    }

    /**
     * Uses the same 2.20462 factor that lbsToKg divides by, so a kilogram entry converted in and
     * back comes out near the picked value, within float rounding.
     */
    private float kgToLbs(float weightkg) {
        return 2.20462f * weightkg;
    }

    private float lbsToKg(float weightlb) {
        return weightlb / 2.20462f;
    }

    /**
     * Twelve items, inches 0 to 11; index 5 is the feet-mode default.
     */
    private List<String> getInchValues() {
        List<String> inches = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            inches.add(String.valueOf(i));
        }
        return inches;
    }

    /**
     * Whole centimetres 120 to 240 inclusive, 121 items, so index 40 is 160.
     */
    private List<String> getCmValues() {
        List<String> centimetres = new ArrayList<>();
        for (int i = 120; i <= 240; i++) {
            centimetres.add(String.valueOf(i));
        }
        return centimetres;
    }

    /**
     * Feet 4 to 7; index 1 is 5.
     */
    private List<String> getFeetValues() {
        List<String> feet = new ArrayList<>();
        feet.add(String.valueOf(4));
        feet.add(String.valueOf(5));
        feet.add(String.valueOf(6));
        feet.add(String.valueOf(7));
        return feet;
    }

    /**
     * Ten tenths shared by the centimetre and weight dialogs; items such as 0 and 0.1 are parsed
     * with Float.valueOf and added to the whole-number wheel.
     */
    private List<String> getDecimalTenths() {
        List<String> tenths = new ArrayList<>();
        tenths.add(String.valueOf(0));
        tenths.add(String.valueOf(0.1));
        tenths.add(String.valueOf(0.2));
        tenths.add(String.valueOf(0.3));
        tenths.add(String.valueOf(0.4));
        tenths.add(String.valueOf(0.5));
        tenths.add(String.valueOf(0.6));
        tenths.add(String.valueOf(0.7));
        tenths.add(String.valueOf(0.8));
        tenths.add(String.valueOf(0.9));
        return tenths;
    }

    /**
     * Pounds run 70 to 500 and kilograms 30 to 250, both inclusive; any other unit string returns
     * an empty list.
     */
    private List<String> getWeightValues(String unit) {
        List<String> weights = new ArrayList<>();
        switch (unit) {
            case "lbs":
                for (int i = 70; i <= 500; i++) {
                    weights.add(String.valueOf(i));
                }
                break;
            case "kg":
                for (int i = 30; i <= 250; i++) {
                    weights.add(String.valueOf(i));
                }
                break;
        }
        return weights;
    }

    /**
     * Order matters: the weight dialog's unit listener reads position 0 as lbs and any other
     * position as kg.
     */
    private List<String> getWeightUnits() {
        List<String> units = new ArrayList<>();
        units.add("lbs");
        units.add("kg");
        return units;
    }

}
