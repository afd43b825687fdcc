/*
 * Asks for the start date of the last period with three wheels for day, month and year, offering
 * only the previous and current year. Listeners on the month and year wheels reload the day wheel
 * with 28, 29, 30 or 31 entries. februaryDays is the state they share. On confirm the chosen date
 * is built with Calendar, rejected if it lies in the future, and otherwise cut to local midnight
 * and stored as LAST_PERIOD_START. The extras bundle is then passed to PeriodDurationQuestion,
 * started with request code 3. A RESULT_OK from that screen makes this one report OK and close.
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
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class PeriodStartQuestion extends Activity implements View.OnClickListener {
    private Context context;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView yearWheel;
    /**
     * The incoming bundle, holding GENDER, GOALS_PATH and earlier answers. It gets
     * LAST_PERIOD_START added and is forwarded whole.
     */
    private Bundle extras = null;
    private String invalidDateMessage;
    private int lastIndex = 0;
    /**
     * The February length used by the month listener. It starts at 28 and is recomputed only when
     * the year wheel reports a selection, so until then February shows 28 days whatever the year.
     */
    private int februaryDays = 28;

    /**
     * Month names in calendar order. A month's list index equals its 0-based Calendar.MONTH value,
     * which both onCreate and onClick rely on.
     */
    private List<String> monthOptions() {
        List<String> month = new ArrayList<>();
        month.add("Jan");
        month.add("Feb");
        month.add("Mar");
        month.add("Apr");
        month.add("May");
        month.add("Jun");
        month.add("Jul");
        month.add("Aug");
        month.add("Sep");
        month.add("Oct");
        month.add("Nov");
        month.add("Dec");
        return month;
    }

    /**
     * Produces "1" through days; the listeners call it with 28, 29, 30 or 31.
     */
    private List<String> dayOptions(int days) {
        List<String> dayss = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            dayss.add(String.valueOf(i));
        }
        return dayss;
    }

    /**
     * Only two entries: for current year Y this gives [Y-1, Y], so index 1 is always the current
     * year.
     */
    private List<String> yearOptions(int year) {
        List<String> years = new ArrayList<>();
        years.add(String.valueOf(year - 1));
        years.add(String.valueOf(year));
        return years;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_4);
        context = this;
        // The invalid-date text is loaded once here and reused by onClick.
        invalidDateMessage = context.getResources().getString(R.string.plz_select_valid_date_msg);
        extras = getIntent().getExtras();
        dayWheel = (WheelView) findViewById(R.id.days_wv);
        monthWheel = (WheelView) findViewById(R.id.month_wv);
        yearWheel = (WheelView) findViewById(R.id.year_wv);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int selItemSizeDate = (int) getResources().getDimension(R.dimen.text_size_home_slider_4);

        // A GENDER of "male" shows the partner wording; other values keep the layout's question.
        if (extras.getString("GENDER").equals("male")) {
            TextView text = (TextView) findViewById(R.id.ques_tv);
            text.setText(R.string.last_period_start_partner);
        }

        // One style object is shared by all three wheels, so they look identical.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = selItemSizeDate;
        wheelViewStyle.textSize = selItemSizeDate;
        wheelViewStyle.selectedTextColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textColor = Color.parseColor("#F5F5F5");
        wheelViewStyle.textAlpha = 0.6f;

        wheelViewStyle.backgroundColor = getResources().getColor(R.color.launch_color_two);
        wheelViewStyle.borderColor = Color.parseColor("#F5F5F5");

        dayWheel.setWheelAdapter(new WheelAdapter<>(this));
        dayWheel.setSkin(WheelView.Skin.Selected);
        // Starts with 31 days, whatever month is selected; only the month listener resizes it.
        dayWheel.setWheelData(dayOptions(31));
        dayWheel.setWheelSize(5);
        // Entry k holds day k+1, so index day-2 pre-selects yesterday's day number. For example,
        // on the 15th it picks index 13, which shows "14". On the 1st, max keeps the index at 0,
        // which shows "1".
        dayWheel.setSelection(Math.max((calendar.get(Calendar.DAY_OF_MONTH)) - 2, 0));
        dayWheel.setStyle(wheelViewStyle);

        monthWheel.setWheelAdapter(new WheelAdapter<>(this));
        monthWheel.setSkin(WheelView.Skin.Selected);
        monthWheel.setWheelData(monthOptions());
        monthWheel.setWheelSize(5);
        // Calendar.MONTH is 0-based, like the list, so 0 selects "Jan".
        monthWheel.setSelection(calendar.get(Calendar.MONTH));
        monthWheel.setStyle(wheelViewStyle);

        yearWheel.setWheelAdapter(new WheelAdapter<>(this));
        yearWheel.setSkin(WheelView.Skin.Selected);
        yearWheel.setWheelData(yearOptions(calendar.get(Calendar.YEAR)));
        // Index 1 of yearOptions is the current year.
        yearWheel.setSelection(1);
        yearWheel.setStyle(wheelViewStyle);
        // Both analytics calls are guarded together, so a tracker or cast failure is only printed.
        try {
            Tracker tracker = ((ElaApp) getApplication()).getTracker();
            tracker.setScreenName("Question: Period Start Date");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Period Start Date");
            mFirebaseAnalytics.logEvent("select_content", params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Reads the year back from the wheel rather than from item, and recomputes February. The
        // day list is refreshed only when February is the selected month; otherwise the new length
        // waits for the next month change.
        yearWheel.setOnWheelItemSelectedListener((position, item) -> {
            int yearInt = Integer.parseInt(yearWheel.getSelectionItem().toString());
            // Leap year: divisible by 4, except centuries not divisible by 400
            februaryDays = ((yearInt % 4 == 0 && yearInt % 100 != 0) || yearInt % 400 == 0) ? 29 : 28;
            if (monthWheel.getSelectionItem().equals("Feb")) {
                dayWheel.setWheelData(dayOptions(februaryDays));
            }
        });

        // Loads the selected month's length into the day wheel. February takes the last computed
        // februaryDays. The seven listed months get 31 and the remaining four get 30.
        monthWheel.setOnWheelItemSelectedListener((position, item) -> {
            if (item.equals("Feb")) {
                dayWheel.setWheelData(dayOptions(februaryDays));
            } else if (item.equals("Jan") || item.equals("Mar") || item.equals("May") || item.equals("Jul") || item.equals("Aug") || item.equals("Oct") || item.equals("Dec")) {
                dayWheel.setWheelData(dayOptions(31));
            } else {
                dayWheel.setWheelData(dayOptions(30));
            }
        });
    }

    /**
     * Adds the date (epoch millis from onClick) to the bundle and opens PeriodDurationQuestion for
     * result code 3. All three known goal paths go to that same screen, while any other GOALS_PATH
     * launches nothing. The debug log runs either way.
     */
    private void launchDurationQuestion(long date) {
        Intent intent = null;
        switch (extras.getString("GOALS_PATH")) {
            case "GOAL_AVOID":
                intent = new Intent(this, PeriodDurationQuestion.class);
                break;
            case "GOAL_TYRING":
                intent = new Intent(this, PeriodDurationQuestion.class);
                break;
            case "GOAL_PERIOD":
                intent = new Intent(this, PeriodDurationQuestion.class);
                break;
        }
        if (intent != null) {
            extras.putLong("LAST_PERIOD_START", date);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 3);
        }
        Timber.d(" _ _ _ %s", date);
    }

    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * An OK from the code-3 request closes this screen and passes OK up, so the whole question
     * chain unwinds. A cancel keeps this screen open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        setResult(RESULT_OK);
                        closeScreen();
                    } catch (Exception e) {
                        Timber.e("Exception in onActivityResult in PeriodStartQuestion at:%s", e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closing without a result gives the caller RESULT_CANCELED.
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeScreen();
                break;
            case R.id.tick_iv:
                // Day and year are parsed from their wheel strings. The month comes from the wheel
                // position, which is already the 0-based value Calendar.set expects.
                int day = Integer.parseInt((String) dayWheel.getSelectionItem());
                int month = monthWheel.getCurrentPosition();
                int year = Integer.parseInt((String) yearWheel.getSelectionItem());
                Calendar objCalendar = Calendar.getInstance();
                // set changes only year, month and day, so the time of day stays as it was when
                // getInstance ran. Picking today therefore gives a time just before now and passes
                // the check below; any later day fails.
                objCalendar.set(year, month, day);
                long selectedDate = objCalendar.getTimeInMillis();
                if (selectedDate <= System.currentTimeMillis()) {
                    // The time fields are cleared after the check, so the stored value is local
                    // midnight of the chosen day.
                    objCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    objCalendar.set(Calendar.MINUTE, 0);
                    objCalendar.set(Calendar.SECOND, 0);
                    objCalendar.set(Calendar.MILLISECOND, 0);
                    launchDurationQuestion(AppUtils.toLongValue(objCalendar.getTimeInMillis()));
                    Timber.d("isTRUE + %s", AppUtils.toLongValue(objCalendar.getTimeInMillis()));

                } else {
                    // A future date shows the invalid-date dialog and the screen stays open.
                    AppUtils.showMessageDialog(context, invalidDateMessage);
                }
                break;
            case R.id.info_iv:
                // Opens the help popup with theme "AppTheme.LPD", this screen's color, and the
                // title and help text. slide_up_nw brings the popup in while stay holds this
                // screen.
                Intent intent = new Intent(this, CustomPopupActivity.class);
                Bundle data = new Bundle();
                data.putString("theme", "AppTheme.LPD");
                data.putInt("colorInfo", getResources().getColor(R.color.launch_color_two));
                data.putString("titleInfo", getResources().getString(R.string.period_start_title));
                data.putString("helpInfo", getResources().getString(R.string.period_start_help_text));
                intent.putExtras(data);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
        }
    }
}
