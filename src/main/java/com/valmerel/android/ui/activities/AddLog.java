/*
 * Runs a screen for viewing and editing one day's health log. It shows a horizontal strip of days,
 * single-choice rows for fluid, sex, bleeding, sex position, orgasm, ovulation test and cervical
 * state, a multi-choice symptoms row, and inputs for BBT, weight and a note. LoadHealthLogTask
 * builds the day strip off the main thread with buildCycleDays, then renderDays and the render
 * methods draw it. When a day's timestamp equals selectedDate, that day is clicked from code,
 * which fetches its saved entries through loadHealthLog and redraws the rows. Taps change the
 * shared LogItem lists and call markChanged to reveal the save button. saveHealthLog sends the
 * selected keys as JSON, and dayStripGeneration stops replies for a replaced strip from being
 * applied.
 */
package com.valmerel.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.CycleLogAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.Cycle2Listener;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.LogItem;
import com.valmerel.android.models.LogItemDay;
import com.valmerel.android.models.realm.Cycle2Model;
import com.valmerel.android.models.response.GetHealthLogResponse;
import com.valmerel.android.models.response.HealthLogResponseData;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.network2.InviteRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.ui.fragments.dashboard.SingleNoteFragment;
import com.valmerel.android.utilities.StickyNestedScrollView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Also acts as the click listener for the BBT, weight and note views; onClick picks the action by
 * view id.
 */
public class AddLog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; dialogs, AppUtils helpers and the callbacks use it as
     * their Context.
     */
    private Context context;
    /**
     * Assigned in onCreate; onBackPressed does nothing while it is still null.
     */
    FragmentManager fragmentManager;
    /**
     * Reassigned on every openNoteEditor call, so only the latest transaction is held here.
     */
    FragmentTransaction fragmentTransaction;

    private LinearLayout daysLayout;
    private HorizontalScrollView daysScrollView;
    /**
     * Each category container is emptied and rebuilt by its render method on every change; no row
     * view is kept between renders.
     */
    private LinearLayout fluidLayout;
    private LinearLayout sexLayout;
    private LinearLayout bleedingLayout;
    private LinearLayout symptomLayout;
    private LinearLayout sexPositionLayout;
    private LinearLayout orgasmLayout;
    private LinearLayout ovulationTestLayout;
    private LinearLayout cervicalLayout;
    /**
     * Progress overlay shown while a day's log is fetched or a picked cycle reloads; loadHealthLog
     * hides it on every outcome except a reply dropped as stale.
     */
    private LinearLayout loadingLayout;

    private TextView weightView;
    private TextView bbtView;
    /**
     * Callers here either check it for null or run inside a try, because onDestroy may clear it
     * before another instance's onResume sets it again.
     */
    public static TextView noteView;
    private TextView noteHeadView;

    private StickyNestedScrollView scrollView;
    /**
     * Hidden after a load and while scrolling down, and shown again by markChanged; tapping it
     * runs onFABClick.
     */
    @BindView(R.id.fab_save)
    FloatingActionButton fabSave;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tvMucus)
    TextViewWithCustomFont tvMucus;

    /**
     * While true, clicking the day whose date already equals selectedDate still starts a load. It
     * is set to false when the first load starts and back to true whenever the strip is rebuilt
     * for a new target, so the click from code in renderDays is never skipped.
     */
    private boolean isFirstDayClick = true;
    /**
     * Bumped by onNewIntent and by picking a cycle. loadHealthLog copies it when a request starts
     * and drops the reply if the value has moved on, so a slow reply for an old strip cannot
     * overwrite the new one.
     */
    private int dayStripGeneration = 0;
    /**
     * The day view drawn as selected; loadHealthLog switches it back to a plain number before
     * highlighting the next one.
     */
    private View selectedDayView;
    /**
     * Filled by buildCycleDays on the background thread and drawn by renderDays on the main
     * thread.
     */
    private List<LogItemDay> days;
    /**
     * Each LogItem's selected flag is the only record of a choice: the render methods draw from it
     * and saveHealthLog sends from it.
     */
    private List<LogItem> fluidItems;
    private List<LogItem> sexItems;
    private List<LogItem> bleedingItems;
    private List<LogItem> symptomItems;
    private List<LogItem> sexPositionItems;
    private List<LogItem> orgasmItems;
    private List<LogItem> cervicalMucusItems;
    private List<LogItem> ovulationTestItems;
    /**
     * Millisecond timestamp of the target day. It is set from intent extras or a picked cycle's
     * start, then to the clicked day once that day's log has loaded. It stays 0 when the intent
     * carries no date. renderDays compares it with each day by exact equality.
     */
    private long selectedDate = 0;
    private SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    /**
     * Set when the launching intent has a "type" extra; exitScreen then opens a home screen before
     * finishing.
     */
    private Boolean fromTypeIntent = false;
    private boolean fromReminder = false;
    private Boolean viewOnly = false;
    private boolean fromNotification = false;
    /**
     * Set by markChanged and cleared on every day tap; the scroll listener shows the save button
     * again only while this is true.
     */
    private Boolean hasChanges = false;

    /**
     * The BBT sent to the server: a number, a space, then F or C (for example "98.5 F"), or
     * defaultValue when nothing is recorded. The view shows a localized unit string in place of
     * the letter.
     */
    private String bbtValue = "000.00";
    /**
     * The weight both shown and sent, for example "150.5 lbs", or defaultValue when none is
     * recorded.
     */
    private String weightValue = "000.00";
    private String defaultValue = "000.00";
    /**
     * Refilled and reversed by showCyclePicker each time the picker opens.
     */
    private ArrayList<Cycle2Model> cycles = new ArrayList<>();
    /**
     * Once a cycle has been picked, renderDays stops scrolling the day strip to its right end, so
     * the picked cycle's start stays in view.
     */
    private Boolean cycleSelected = false;

    // Handles the result of saving the health log
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onComplete(String apiName, String result) {
            // The result holds several parts joined by a literal separator token; splitting on
            // that token and parsing index 1 as JSON gives the response body. If the result has
            // fewer than two parts, the index throws and the outer catch swallows it, so no toast
            // is shown and the screen stays open.
            try {
                JSONObject json = new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                Toast.makeText(AddLog.this, R.string.toast_add_health_log, Toast.LENGTH_SHORT).show();
                // Built now but run only when show_premium is true. The no-argument Handler binds
                // to the looper of the thread running this callback and posts the popup 800 ms
                // later.
                Runnable premiumRunnable = () -> new Handler().postDelayed(() -> {
                    AppUtils.showSliderPopup(context, 2);
                    AppUtils.incrementPopupCount(context);
                }, 800L);
                // Analytics sits in its own try so that a failure there does not stop the premium
                // check or exitScreen below.
                try {
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User save health log").putContentType("HealthLog Screen").
                            putCustomAttribute("Gender", ElaApp.getGender(context)).putCustomAttribute("health_logged_by_user", ElaApp.getCustomerRef(context)));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // getBoolean throws when show_premium is missing or cannot be read as a boolean;
                // the outer catch then skips exitScreen too, leaving the screen open.
                if (json.getBoolean("show_premium")) {
                    premiumRunnable.run();
                }
                // Runs at once, so a delayed premium popup appears after finish has already been
                // requested, through the stored context.
                exitScreen();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onFailure(String apiName, String result) {
        }
    };

    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to fixed English
     * abbreviations; any other value gives "".
     */
    private String getWeekDayName(int calendarDay) {
        String weekday = "";
        switch (calendarDay) {
            case 1:
                weekday = "Sun";
                break;
            case 2:
                weekday = "Mon";
                break;
            case 3:
                weekday = "Tue";
                break;
            case 4:
                weekday = "Wed";
                break;
            case 5:
                weekday = "Thu";
                break;
            case 6:
                weekday = "Fri";
                break;
            case 7:
                weekday = "Sat";
                break;
        }
        return weekday;
    }

    /**
     * Fetches one day's saved log. params is a JSON string holding the date. On success it sets
     * every category's selected flags, the BBT, weight and note, redraws all rows, makes day the
     * selectedDate and highlights dayView. selectedDate does not change if the request fails.
     */
    private void loadHealthLog(final View dayView, String params, final LogItemDay day) {
        // A Retrofit client is built for each call, tagged with the API name.
        APIInterface apiInterface = RetrofitClientFactory.createRetrofit(this, "get_health_log").create(APIInterface.class);
        // Copied now so both callbacks can tell whether the strip was rebuilt while the request
        // was in flight.
        final int generation = dayStripGeneration;

        // Call the api to get health log for a particular day
        apiInterface.getMyLoggedData(params).enqueue(new Callback<GetHealthLogResponse>() {
            @Override
            public void onResponse(Call<GetHealthLogResponse> call, Response<GetHealthLogResponse> response) {
                // A stale reply leaves the overlay alone because the newer request owns it.
                if (generation != dayStripGeneration) return;
                if (response.isSuccessful()) {
                    final GetHealthLogResponse getHealthLogResponse = response.body();
                    // Only a non-null body with true status, no error code and non-null data is
                    // applied; anything else goes to the else branch below.
                    if (getHealthLogResponse != null && getHealthLogResponse.getStatus() && getHealthLogResponse.getErrorCode() == null && getHealthLogResponse.getData() != null) {

                        HealthLogResponseData healthLogResponseData = getHealthLogResponse.getData();

                        // Set selected value as true as per response data for Fluid fields
                        for (LogItem item : fluidItems) {
                            // Every category repeats this pattern: clear the flag, then set it if
                            // the item's key appears anywhere in the server's list. Server keys
                            // that match no local item are ignored. If the server lists several
                            // keys, a single-choice row can show several selected items.
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getFluid().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getFluid().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for Sex fields
                        for (LogItem item : sexItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getSex().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getSex().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for Bleeding fields
                        for (LogItem item : bleedingItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getBleeding().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getBleeding().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for Symptom fields
                        for (LogItem item : symptomItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getSymptoms().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getSymptoms().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for Orgasm fields
                        for (LogItem item : orgasmItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getOrgasm().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getOrgasm().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for Ovulation Test fields
                        for (LogItem item : ovulationTestItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getOvulationTest().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getOvulationTest().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for SEX POSITION fields
                        for (LogItem item : sexPositionItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getSexPositions().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getSexPositions().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set selected value as true as per response data for CERVICAL MUCUS fields
                        for (LogItem item : cervicalMucusItems) {
                            item.setSelected(false);
                            for (int i = 0; i < healthLogResponseData.getCervicusMucus().size(); i++) {
                                if (item.getKey().equals(healthLogResponseData.getCervicusMucus().get(i))) {
                                    item.setSelected(true);
                                    break;
                                }
                            }
                        }

                        // Set BBT value text from response data
                        if (healthLogResponseData.getBbt() != null) {
                            // "C" is tested before "F". Only the view gets the localized degree
                            // string; bbtValue keeps the letter, so saving sends the value back
                            // unchanged. For example "98.5 F" is shown with log_degree_f in place
                            // of F. A value with neither letter, or an empty one, falls back to
                            // defaultValue.
                            String bbt = healthLogResponseData.getBbt();
                            if (!bbt.equalsIgnoreCase("") && bbt.contains("C")) {
                                bbtValue = bbt;
                                bbtView.setText(bbt.replace("C", getResources().getString(R.string.log_degree_c)));
                            } else if (!bbt.equalsIgnoreCase("") && bbt.contains("F")) {
                                bbtValue = bbt;
                                bbtView.setText(bbt.replace("F", getResources().getString(R.string.log_degree_f)));
                            } else {
                                bbtValue = defaultValue;
                                bbtView.setText(bbtValue);
                            }
                        } else {
                            bbtValue = defaultValue;
                            bbtView.setText(bbtValue);
                        }

                        // Set weight value text from response data

                        if (healthLogResponseData.getWeight() != null) {
                            if (!healthLogResponseData.getWeight().equalsIgnoreCase("")) {
                                // A null or empty weight from the server resets the field to
                                // defaultValue rather than keeping the previous day's value.
                                weightValue = healthLogResponseData.getWeight();
                            } else
                                weightValue = defaultValue;
                        } else
                            weightValue = defaultValue;

                        weightView.setText(weightValue);

                        // Set note value from response
                        if (noteView != null && healthLogResponseData.getNote() != null) {
                            // A blank note clears the view; a null note leaves whatever text the
                            // view already showed.
                            if (!healthLogResponseData.getNote().trim().equalsIgnoreCase(""))
                                noteView.setText(healthLogResponseData.getNote());
                            else
                                noteView.setText("");
                        }

                        // Render the logged items
                        loadingLayout.setVisibility(View.GONE);
                        // Every row is redrawn from the flags just refreshed, since the previous
                        // render reflected another day.
                        renderFluid();
                        renderSex();
                        renderBleeding();
                        renderSymptoms();
                        renderSexPositions();
                        renderOrgasm();
                        renderOvulationTests();
                        renderCervicalMucus();

                        // Set selected date and view
                        selectedDate = day.getDate();
                        // Restore the previously highlighted day to its plain number. On the first
                        // load, selectedDayView is the same view as dayView, so it is
                        // un-highlighted and then re-highlighted below. If selectedDayView is
                        // null, there is nothing to restore.
                        try {
                            if (selectedDayView != null) {
                                selectedDayView.findViewById(R.id.day_tv).setVisibility(View.VISIBLE);
                                selectedDayView.findViewById(R.id.sel_date_ll).setVisibility(View.GONE);
                            }
                            selectedDayView = dayView;
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                        try {
                            // Highlight the tapped day: hide the plain number and show the block
                            // with day and month.
                            LinearLayout daySelectedLayout = dayView.findViewById(R.id.sel_date_ll);
                            TextView day_tv = dayView.findViewById(R.id.day_tv);
                            day_tv.setVisibility(View.INVISIBLE);
                            daySelectedLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        // Reached when the body is null or reports failure; a non-empty error code
                        // is handed to AppUtils.handleErrorCode.
                        assert getHealthLogResponse != null;
                        loadingLayout.setVisibility(View.GONE);
                        if (getHealthLogResponse.getErrorCode() != null && !getHealthLogResponse.getErrorCode().toString().equals(""))
                            AppUtils.handleErrorCode(context, getHealthLogResponse.getErrorCode().toString());
                    }
                } else {
                    // A non-2xx HTTP status only hides the overlay and logs the code.
                    loadingLayout.setVisibility(View.GONE);
                    Timber.tag("ElaWoman").e("Oops failed...%s", response.code());
                }
            }

            @Override
            public void onFailure(Call<GetHealthLogResponse> call, Throwable t) {
                // Same staleness rule as onResponse: a failure for an old strip is ignored.
                if (generation != dayStripGeneration) return;
                loadingLayout.setVisibility(View.GONE);
                Timber.tag("ElaWoman").e("%s", t.getMessage());
            }
        });

    }

    /**
     * Builds the day strip and resets every category list. The strip starts at the cycle's
     * getMensEndDate moved back by cycle length minus one days. It ends today for the current
     * cycle, otherwise at getMensEndDate. If the cycle lookup or any step throws, the catch builds
     * the month up to the given date instead. Day entries keep the time of day of their source
     * timestamp.
     */
    private void buildCycleDays(Long today) {

        Calendar currentDate = Calendar.getInstance();
        try {
            currentDate.set(Calendar.MILLISECOND, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.HOUR_OF_DAY, 0);

            // Throws if no cycle is found for the date, which sends control to the fallback in the
            // catch.
            Cycle2Model cycle = RealmDataStore.findCycleForDate(today);

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(currentDate.getTimeInMillis());

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(cycle.getMensEndDate());

            int end = 0;
            String todayCycleId = RealmDataStore.getCycleId(currentDate.getTimeInMillis());
            // Example: getMensEndDate falls on Feb 9 (day 40) and the cycle length is 28. startCal
            // moves back 27 days to Jan 13 (day 13). A past cycle ends at day 40, giving 28
            // entries. If this is today's cycle and today is Feb 19 (day 50), the strip runs to
            // day 50 instead.
            if (cycle.getId().equalsIgnoreCase(todayCycleId))
                end = todayCal.get(Calendar.DAY_OF_YEAR);
            else
                end = startCal.get(Calendar.DAY_OF_YEAR);

            startCal.add(Calendar.DAY_OF_YEAR, -1 * (cycle.getMenstruationCycleLength() - 1));
            int start = startCal.get(Calendar.DAY_OF_YEAR);

            // Handles a year boundary: a start on Dec 20 (day 354 of 365) with an end on Jan 5
            // (day 5) gives an end of 370, so 17 entries run from Dec 20 to Jan 5.
            if (start > end)
                end = end + startCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            days = new ArrayList<>();
            // i only counts entries; startCal supplies each date and moves one day per pass.
            for (int i = start; i <= end; i++) {
                String weekday = getWeekDayName(startCal.get(Calendar.DAY_OF_WEEK));
                days.add(new LogItemDay(startCal.get(Calendar.DAY_OF_MONTH), startCal.getTimeInMillis(), weekday));
                startCal.add(Calendar.DATE, 1);
            }
        } catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Fallback: a month ending at the passed date. For Mar 15 (day 74) the start is Feb 15
            // (day 46), giving 29 entries. The last entry carries the passed timestamp exactly, so
            // it matches selectedDate when that was the input.
            currentDate.setTimeInMillis(today);
            int end = currentDate.get(Calendar.DAY_OF_YEAR);
            currentDate.add(Calendar.MONTH, -1);
            int start = currentDate.get(Calendar.DAY_OF_YEAR);
            // A January date whose previous month is in the prior year goes through this wrap: Jan
            // 10 goes back to Dec 10 (day 344), so the end becomes 10 plus that year's day count.
            if (start > end)
                end = end + currentDate.getActualMaximum(Calendar.DAY_OF_YEAR);
            days = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                String weekday = getWeekDayName(currentDate.get(Calendar.DAY_OF_WEEK));
                days.add(new LogItemDay(currentDate.get(Calendar.DAY_OF_MONTH), currentDate.getTimeInMillis(), weekday));
                currentDate.add(Calendar.DATE, 1);
            }
        }

        // Every list is rebuilt with each entry unselected, so choices from the previous strip do
        // not carry over; loadHealthLog sets them again from the server.
        fluidItems = new ArrayList<>();
        fluidItems.add(new LogItem("watery", "log_watery", "log_watery", false));
        fluidItems.add(new LogItem("egg", "log_egg", "log_egg", false));
        fluidItems.add(new LogItem("dry", "log_dry", "log_dry", false));
        fluidItems.add(new LogItem("sticky", "log_sticky", "log_sticky", false));
        fluidItems.add(new LogItem("creamy", "log_creamy", "log_creamy", false));
        fluidItems.add(new LogItem("unusual", "log_unusual", "log_unusual", false));

        sexItems = new ArrayList<>();
        sexItems.add(new LogItem("protected", "log_protected_sex", "log_protected_sex", false));
        sexItems.add(new LogItem("unprotected", "log_unprotected_sex", "log_unprotected_sex", false));
        sexItems.add(new LogItem("high_sex", "log_high_sex_drive", "log_high_sex_drive", false));
        sexItems.add(new LogItem("not_in_mood", "log_not_in_mood", "log_not_in_mood", false));

        bleedingItems = new ArrayList<>();
        bleedingItems.add(new LogItem("spotting", "log_spotting", "log_spotting", false));
        bleedingItems.add(new LogItem("light", "log_light", "log_light", false));
        bleedingItems.add(new LogItem("medium", "log_medium", "log_medium", false));
        bleedingItems.add(new LogItem("heavy", "log_heavy", "log_heavy", false));
        bleedingItems.add(new LogItem("none", "log_none", "log_none", false));

        symptomItems = new ArrayList<>();
        symptomItems.add(new LogItem("cramps", "log_cramps", "log_cramps", false));
        symptomItems.add(new LogItem("back_pain", "log_back_pain", "log_back_pain", false));
        symptomItems.add(new LogItem("headache", "log_headache", "log_headache", false));
        symptomItems.add(new LogItem("sore_breasts", "log_sore_breasts", "log_sore_breasts", false));
        symptomItems.add(new LogItem("acne", "log_acne", "log_acne", false));
        symptomItems.add(new LogItem("sick", "log_sick", "log_sick", false));
        symptomItems.add(new LogItem("all_fine", "log_all_fine", "log_all_fine", false));

        sexPositionItems = new ArrayList<>();
        sexPositionItems.add(new LogItem("sex_pos_onbottom", "log_sex_onbottom", "log_sex_onbottom", false));
        sexPositionItems.add(new LogItem("sex_pos_top", "log_sex_ontop", "log_sex_ontop", false));
        sexPositionItems.add(new LogItem("sex_pos_infront", "log_sex_infront", "log_sex_infront", false));
        sexPositionItems.add(new LogItem("sex_pos_other", "log_sex_other", "log_sex_other", false));

        orgasmItems = new ArrayList<>();
        orgasmItems.add(new LogItem("orgasm_yes", "log_orgasm_yes", "log_orgasm_yes", false));
        orgasmItems.add(new LogItem("orgasm_no", "log_orgasm_no", "log_orgasm_no", false));
        orgasmItems.add(new LogItem("orgasm_not_sure", "log_orgasm_not_sure", "log_orgasm_not_sure", false));

        ovulationTestItems = new ArrayList<>();
        ovulationTestItems.add(new LogItem("ov_test_positive", "log_test_positive", "log_test_positive", false));
        ovulationTestItems.add(new LogItem("ov_test_negative", "log_test_negative", "log_test_negative", false));
        ovulationTestItems.add(new LogItem("ov_test_no", "log_no_test", "log_no_test", false));

        cervicalMucusItems = new ArrayList<>();
        cervicalMucusItems.add(new LogItem("High, Firm", "log_high_firm", "log_high_firm", false));
        cervicalMucusItems.add(new LogItem("High, Soft", "log_high_soft", "log_high_soft", false));
        cervicalMucusItems.add(new LogItem("medium", "log_c_medium", "log_c_medium", false));
        cervicalMucusItems.add(new LogItem("Low, Firm", "log_low_firm", "log_low_firm", false));
        cervicalMucusItems.add(new LogItem("Low, Soft", "log_low_soft", "log_low_soft", false));

    }

    // Update note text view with new text
    public static void setNoteText(String text) {
        // Lets code without an AddLog reference update the live screen's note; does nothing when
        // no instance holds the view.
        if (noteView != null) noteView.setText(text);
    }

    /**
     * Sets selectedDate and the entry flags from the current intent. It requires an extras bundle,
     * because getExtras() is read for "path" without a null check. A "reminder" or "notification"
     * path overrides the date read for "type", using the same "date" key.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {
            fromTypeIntent = true;
            selectedDate = getIntent().getExtras().getLong("date");
        }
        if (getIntent().getExtras().getString("path") != null && getIntent().getExtras().getString("path").equalsIgnoreCase("reminder")) {
            selectedDate = getIntent().getExtras().getLong("date");
            fromReminder = true;
            viewOnly = getIntent().getExtras().getBoolean("view");
        } else if ("notification".equalsIgnoreCase(getIntent().getExtras().getString("path"))) {
            selectedDate = getIntent().getExtras().getLong("date");
            fromNotification = true;
        }
    }

    /**
     * Rebuilds the day strip from days. Each entry gets a click handler that loads its log. The
     * entry whose timestamp equals selectedDate is highlighted and clicked from code, which starts
     * the first load.
     */
    private void renderDays() {
        daysLayout.removeAllViews();
        for (int j = 0; j < days.size(); j++) {
            final LogItemDay day = days.get(j);
            // Inflated with no parent, so the layout's root layout params are not applied until
            // addView below.
            final View addLogChildItem = LayoutInflater.from(this).inflate(R.layout.list_item_add_log_days, null);
            RelativeLayout logLL = addLogChildItem.findViewById(R.id.log_rl);
            LinearLayout selDateView = addLogChildItem.findViewById(R.id.sel_date_ll);
            TextView normalDateView = addLogChildItem.findViewById(R.id.day_tv);
            TextView weekDayTV = addLogChildItem.findViewById(R.id.week_day_tv);
            TextView selDayTV = addLogChildItem.findViewById(R.id.sel_day_tv);
            TextView selMonthTV = addLogChildItem.findViewById(R.id.sel_month_tv);
            weekDayTV.setText(day.getWeekDay());
            selDayTV.setText(String.valueOf(day.getDay()));
            selMonthTV.setText(monthFormat.format(day.getDate()));
            normalDateView.setText(String.valueOf(day.getDay()));
            // Hiding the save button and clearing hasChanges happen before the guard, so they
            // occur on every tap even when no load follows.
            logLL.setOnClickListener((View v) -> {
                try {
                    fabSave.setVisibility(View.GONE);
                    hasChanges = false;
                    // Loads when this is the first load of the strip, or when the date differs
                    // from the loaded one. Example: after Feb 9 has loaded, tapping Feb 9 again
                    // fetches nothing, while tapping Feb 8 fetches Feb 8.
                    if (!(!isFirstDayClick && day.getDate() == selectedDate)) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        isFirstDayClick = false;
                        final JSONObject json = new JSONObject();
                        json.put("date", AppUtils.toLongValue(day.getDate()));
                        // If network is available
                        if (AppUtils.isNetworkAvailable(context)) {
                            loadHealthLog(addLogChildItem, json.toString(), day);
                        } else {
                            AppUtils.showNetworkDialog(context);
                        }
                    }
                } catch (Exception e) {
                    Timber.tag("Ela").e("Exception during create json to get health log at: %s", e.getMessage());
                }
            });

            // Exact millisecond equality; a day stored with a different time of day than
            // selectedDate is not selected. callOnClick runs the handler at once, after
            // selectedDayView is set.
            if (day.getDate() == selectedDate) {
                normalDateView.setVisibility(View.INVISIBLE);
                selDateView.setVisibility(View.VISIBLE);
                selectedDayView = addLogChildItem;
                logLL.callOnClick();
            } else {
                normalDateView.setVisibility(View.VISIBLE);
                selDateView.setVisibility(View.GONE);
            }

            daysLayout.addView(addLogChildItem);
        }

        // Posted so the scroll runs after the strip has been laid out, leaving the latest days in
        // view.
        if (!cycleSelected) {
            daysScrollView.post(() -> daysScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
        }
    }

    /**
     * Draws the fluid options as a single-choice row; every tap changes the flags, marks the
     * screen changed and rebuilds the whole row.
     */
    private void renderFluid() {
        fluidLayout.removeAllViews();
        for (int j = 0; j < fluidItems.size(); j++) {
            final LogItem item = fluidItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            AppCompatImageView logIV = addLogChild.findViewById(R.id.log_iv);
            final TextView logTV = addLogChild.findViewById(R.id.log_tv);
            // getIdentifier returns 0 when no resource has that name; setText(0) then throws, and
            // the try lets the row still appear, only without a label.
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            // A selected item uses the base drawable with bold text; an unselected one uses the
            // same name with "_white" appended and normal text.
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            // Single choice: tapping the selected item clears it, leaving none selected; tapping
            // another clears all and selects that one. Example: with "dry" selected, tapping
            // "sticky" leaves only "sticky" selected.
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : fluidItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderFluid();
            });
            fluidLayout.addView(addLogChild);
        }
    }

    /**
     * Same single-choice row as renderFluid, for sexItems in sexLayout.
     */
    private void renderSex() {
        sexLayout.removeAllViews();
        Boolean isFirst = true;
        for (int j = 0; j < sexItems.size(); j++) {
            final LogItem item = sexItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : sexItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }

                markChanged();
                renderSex();
            });
            sexLayout.addView(addLogChild);
        }
    }

    /**
     * Same single-choice row as renderFluid, for bleedingItems in bleedingLayout.
     */
    private void renderBleeding() {
        bleedingLayout.removeAllViews();
        for (int j = 0; j < bleedingItems.size(); j++) {
            final LogItem item = bleedingItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : bleedingItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderBleeding();
            });
            bleedingLayout.addView(addLogChild);
        }
    }

    /**
     * Renders sexPositionItems into sexPositionLayout, with single choice.
     */
    private void renderSexPositions() {
        sexPositionLayout.removeAllViews();
        for (int j = 0; j < sexPositionItems.size(); j++) {
            final LogItem item = sexPositionItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : sexPositionItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderSexPositions();
            });
            sexPositionLayout.addView(addLogChild);
        }
    }

    /**
     * Same single-choice row as renderFluid, for orgasmItems in orgasmLayout.
     */
    private void renderOrgasm() {
        orgasmLayout.removeAllViews();
        for (int j = 0; j < orgasmItems.size(); j++) {
            final LogItem item = orgasmItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            logTV.setText(name);
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : orgasmItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderOrgasm();
            });
            orgasmLayout.addView(addLogChild);
        }
    }

    /**
     * Same single-choice row as renderFluid, for ovulationTestItems in ovulationTestLayout.
     */
    private void renderOvulationTests() {
        ovulationTestLayout.removeAllViews();
        for (int j = 0; j < ovulationTestItems.size(); j++) {
            final LogItem item = ovulationTestItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            logTV.setText(name);
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : ovulationTestItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderOvulationTests();
            });
            ovulationTestLayout.addView(addLogChild);
        }
    }

    /**
     * Renders cervicalMucusItems into cervicalLayout, with single choice.
     */
    private void renderCervicalMucus() {
        cervicalLayout.removeAllViews();
        for (int j = 0; j < cervicalMucusItems.size(); j++) {
            final LogItem item = cervicalMucusItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                if (item.isSelected())
                    item.setSelected(false);
                else {
                    for (LogItem item1 : cervicalMucusItems)
                        item1.setSelected(false);
                    item.setSelected(true);
                }
                markChanged();
                renderCervicalMucus();
            });
            cervicalLayout.addView(addLogChild);
        }
    }

    /**
     * Renders symptomItems into symptomLayout. Symptoms are the only
     * multi-select category: each tap toggles just that item.
     */
    private void renderSymptoms() {
        symptomLayout.removeAllViews();
        for (int j = 0; j < symptomItems.size(); j++) {
            final LogItem item = symptomItems.get(j);
            View addLogChild = LayoutInflater.from(this).inflate(R.layout.list_item_add_log, null);
            final ImageView logIV = addLogChild.findViewById(R.id.log_iv);
            TextView logTV = addLogChild.findViewById(R.id.log_tv);
            final int name = getResources().getIdentifier(item.getName(), "string", getPackageName());
            final int icon = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
            final int whiteIcon = getResources().getIdentifier(item.getIcon() + "_white", "drawable", getPackageName());
            try {
                logTV.setText(name);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (item.isSelected()) {
                logIV.setImageResource(icon);
                logTV.setTypeface(null, Typeface.BOLD);
            } else {
                logIV.setImageResource(whiteIcon);
                logTV.setTypeface(null, Typeface.NORMAL);
            }
            addLogChild.findViewById(R.id.log_ll).setOnClickListener((View v) -> {
                // Toggles only this item: with cramps and headache both selected, tapping cramps
                // leaves just headache.
                item.setSelected(!item.isSelected());
                if (item.isSelected())
                    logIV.setImageResource(icon);
                else
                    logIV.setImageResource(whiteIcon);

                markChanged();
                renderSymptoms();
            });
            symptomLayout.addView(addLogChild);
        }
    }

    /**
     * Leaves the screen with no transition animation. When launched with a "type" extra, it first
     * starts the pregnancy or regular home screen. The flag is cleared so a second call before the
     * activity is gone does not start home again.
     */
    private void exitScreen() {
        if (fromTypeIntent) {
            startActivity(ElaApp.isPregnancyActivated(this) ? new Intent(this, PregModeHome.class) : new Intent(this, NewHome.class));
            fromTypeIntent = false;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the save payload. It holds the date, one array of selected keys per category, and the
     * BBT and weight strings, which are "000.00" when untouched. The note is added only when it is
     * not blank. The payload is posted asynchronously and the result goes to callback.
     */
    private void saveHealthLog() {
        try {

            final JSONObject json = new JSONObject();
            JSONArray moodArray = new JSONArray();
            JSONArray fluidArray = new JSONArray();
            JSONArray sexArray = new JSONArray();
            JSONArray bleedingArray = new JSONArray();
            JSONArray symptomsArray = new JSONArray();
            JSONArray ovulationTestArray = new JSONArray();
            JSONArray sexPositionsArray = new JSONArray();
            JSONArray orgasmArray = new JSONArray();
            JSONArray cervicalMucusArray = new JSONArray();

            // Order within each array follows the list order, not the order of taps.
            for (LogItem item : fluidItems)
                if (item.isSelected())
                    fluidArray.put(item.getKey());
            for (LogItem item : sexItems)
                if (item.isSelected())
                    sexArray.put(item.getKey());
            for (LogItem item : bleedingItems)
                if (item.isSelected())
                    bleedingArray.put(item.getKey());
            for (LogItem item : symptomItems)
                if (item.isSelected())
                    symptomsArray.put(item.getKey());
            for (LogItem item : ovulationTestItems)
                if (item.isSelected())
                    ovulationTestArray.put(item.getKey());
            for (LogItem item : sexPositionItems)
                if (item.isSelected())
                    sexPositionsArray.put(item.getKey());
            for (LogItem item : orgasmItems)
                if (item.isSelected())
                    orgasmArray.put(item.getKey());
            for (LogItem item : cervicalMucusItems)
                if (item.isSelected())
                    cervicalMucusArray.put(item.getKey());

            json.put("date", AppUtils.toLongValue(selectedDate));
            // The mood array is always sent empty; no mood options exist on this screen.
            json.put("mood", moodArray);
            json.put("fluid", fluidArray);
            json.put("sex", sexArray);
            json.put("bleeding", bleedingArray);
            json.put("symptoms", symptomsArray);
            json.put("orgasm", orgasmArray);
            json.put("sex_positions", sexPositionsArray);
            json.put("ovulationTest", ovulationTestArray);
            json.put("cervicus_mucus", cervicalMucusArray);
            json.put("bbt", bbtValue);
            json.put("weight", weightValue);

            if (noteView != null && noteView.getText().toString().trim().length() > 0)
                json.put("note", noteView.getText().toString());

            // InviteRequestTask below sends the payload under "store_health_log"; success handling
            // is in callback.
            Timber.tag("ElaWoman").d(json.toString());

            // Call add log api
            new InviteRequestTask(this, "store_health_log", json.toString(), callback).execute();

        } catch (Exception e) {
            // A JSON error is only logged; nothing is sent and the screen stays open.
            Timber.tag("Ela").e("Exception during create json to save health log at: " + e.getMessage());
        }
    }

    /**
     * Shown after loading when the stored gender is "male". With no partner linked, the positive
     * button opens the invite fragment over the content. With a partner linked, or on cancel, the
     * screen closes.
     */
    private void showMaleAlert() {
        String msg = context.getResources().getString(R.string.male_alert_msg);
        String tag = "INVITE PARTNER";
        if (ElaApp.hasPartner(context)) {
            msg = context.getResources().getString(R.string.male_alert_msg_if_partner_connected);
            tag = "OK";
        }
        // Not cancelable, so the user must pick one of the two buttons.
        new android.support.v7.app.AlertDialog.Builder(context).setTitle(null).setMessage(msg).setCancelable(false).setPositiveButton(tag, (dialog, which) -> {
            if (ElaApp.hasPartner(context))
                AddLog.this.finish();
            else {
                // The save button is hidden so it does not float over the invite fragment.
                fabSave.hide(true);
                InvitePartnerFragment invitePartnerFragment = new InvitePartnerFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(android.R.id.content, invitePartnerFragment);
                fragmentTransaction.commit();
            }
        }).setNegativeButton(android.R.string.cancel, (dialog, which) ->
                AddLog.this.finish()).show();
    }

    /**
     * Shows a three-column picker for whole value, tenths and unit; Done writes weightValue and
     * the view and marks the screen changed. The current weight is not loaded into the pickers.
     */
    private void showWeightPicker() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Weight");
        LinearLayout pickerRow = new LinearLayout(this);
        pickerRow.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker valuePicker = new NumberPicker(this);
        // Max is set before min, so NumberPicker raises its starting value to the new minimum and
        // the dialog opens at 70.
        valuePicker.setMaxValue(500);
        valuePicker.setMinValue(70);
        valuePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final NumberPicker fractionPicker = new NumberPicker(this);
        fractionPicker.setMaxValue(9);
        fractionPicker.setMinValue(0);
        // The picker value is the index 0 to 9; the labels only show it as tenths.
        fractionPicker.setDisplayedValues(new String[]{"0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9"});
        fractionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final NumberPicker unitPicker = new NumberPicker(this);
        unitPicker.setMaxValue(1);
        unitPicker.setMinValue(0);
        unitPicker.setDisplayedValues(new String[]{"lbs", "kg"});
        unitPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Switching to kg narrows the range to 30–250 and switching back restores 70–500;
        // NumberPicker clamps the current value into the new range, so 400 lbs becomes 250 kg.
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker.getValue() == 0) {
                valuePicker.setMinValue(70);
                valuePicker.setMaxValue(500);
            } else {
                valuePicker.setMinValue(30);
                valuePicker.setMaxValue(250);
            }
        });

        // The row gets 50×50 params with centred gravity, while each picker shares the width by
        // weight 1.
        LinearLayout.LayoutParams npParams = new LinearLayout.LayoutParams(50, 50);
        npParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams1.weight = 1;
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams2.weight = 1;
        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams3.weight = 1;
        pickerRow.setLayoutParams(npParams);
        pickerRow.addView(valuePicker, lparams1);
        pickerRow.addView(fractionPicker, lparams3);
        pickerRow.addView(unitPicker, lparams2);

        builder.setView(pickerRow);
        builder.setPositiveButton(getResources().getText(R.string.done_tag), (dialog, which) -> {
            markChanged();
            String unit = "";
            unit = (unitPicker.getValue() == 0) ? "lbs" : "kg";
            // Example: value 150, fraction index 5, unit lbs gives "150.5 lbs"; fraction index 0
            // gives "150.0 lbs", because String.valueOf prints the double.
            weightValue = String.valueOf(valuePicker.getValue() + (fractionPicker.getValue() / 10.0)) + " " + unit;
            weightView.setText(weightValue);

        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Same layout as the weight picker, with hundredths: whole degrees, a fraction index from 0 to
     * 99, and F or C. Done writes the localized unit to the view but the plain letter to bbtValue.
     */
    private void showBbtPicker() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("BBT");
        LinearLayout pickerRow = new LinearLayout(this);
        pickerRow.setOrientation(LinearLayout.HORIZONTAL);
        List<String> farenheitList = new ArrayList<>();
        // Builds 100 labels in order: for i = 3 the labels "0.30" to "0.39" fill indices 30 to 39,
        // so each label shows its own index as hundredths.
        for (int i = 0; i < 10; i++) {
            String data1 = "0." + i + "0";
            String data2 = "0." + i + "1";
            String data3 = "0." + i + "2";
            String data4 = "0." + i + "3";
            String data5 = "0." + i + "4";
            String data6 = "0." + i + "5";
            String data7 = "0." + i + "6";
            String data8 = "0." + i + "7";
            String data9 = "0." + i + "8";
            String data10 = "0." + i + "9";

            farenheitList.add(data1);
            farenheitList.add(data2);
            farenheitList.add(data3);
            farenheitList.add(data4);
            farenheitList.add(data5);
            farenheitList.add(data6);
            farenheitList.add(data7);
            farenheitList.add(data8);
            farenheitList.add(data9);
            farenheitList.add(data10);
        }
        final NumberPicker valuePicker = new NumberPicker(this);
        // Fahrenheit range 92–105; the unit listener below switches to 35–38 for Celsius.
        valuePicker.setMaxValue(105);
        valuePicker.setMinValue(92);
        valuePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final NumberPicker fractionPicker = new NumberPicker(this);
        fractionPicker.setMaxValue(99);
        fractionPicker.setMinValue(0);
        fractionPicker.setDisplayedValues(farenheitList.toArray(new String[farenheitList.size()]));
        fractionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final NumberPicker unitPicker = new NumberPicker(this);
        unitPicker.setMaxValue(1);
        unitPicker.setMinValue(0);
        unitPicker.setDisplayedValues(new String[]{getResources().getString(R.string.log_degree_f), getResources().getString(R.string.log_degree_c)});
        unitPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker.getValue() == 0) {
                valuePicker.setMinValue(92);
                valuePicker.setMaxValue(105);
            } else {
                valuePicker.setMinValue(35);
                valuePicker.setMaxValue(38);
            }
        });

        LinearLayout.LayoutParams npParams = new LinearLayout.LayoutParams(50, 50);
        npParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams1.weight = 1;
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams2.weight = 1;
        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams3.weight = 1;
        pickerRow.setLayoutParams(npParams);
        pickerRow.addView(valuePicker, lparams1);
        pickerRow.addView(fractionPicker, lparams3);
        pickerRow.addView(unitPicker, lparams2);

        builder.setView(pickerRow);
        builder.setPositiveButton(getResources().getText(R.string.done_tag), (dialog, which) -> {
            markChanged();
            String unit = "";
            unit=(unitPicker.getValue() == 0) ? getResources().getString(R.string.log_degree_f)
                    : getResources().getString(R.string.log_degree_c);
            bbtView.setText(String.valueOf(valuePicker.getValue() + (fractionPicker.getValue() / 100.0)) + " " + unit);
            // Example: 98 with fraction index 50 in F stores "98.5 F", even though the label
            // showed "0.50"; index 0 stores "98.0 F".
            bbtValue = String.valueOf(valuePicker.getValue() + (fractionPicker.getValue() / 100.0)) + " " + ((unitPicker.getValue() == 0) ? "F" : "C");
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Opens a bottom sheet listing up to five cycles from RealmDataStore. Picking one rebuilds the
     * strip around its start date and clears the BBT, weight and note fields. A lookup error or an
     * empty result shows the empty text instead.
     */
    private void showCyclePicker() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetDialogView = getLayoutInflater().inflate(R.layout.select_cycle_bottom_popup, null);
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        RecyclerView rlCycles = bottomSheetDialogView.findViewById(R.id.rv_cycles);
        TextViewWithCustomFont emptyText = bottomSheetDialogView.findViewById(R.id.empty_text);
        List<Cycle2Model> allCycles = null;
        try {
            // If this throws, allCycles stays null and the empty-text branch below runs.
            allCycles = RealmDataStore.getCyclesFromDate(Calendar.getInstance().getTimeInMillis());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            emptyText.setVisibility(View.VISIBLE);
        }

        Cycle2Listener cycle2Listener = selectedCycle -> {
            selectedDate = selectedCycle.getStartDate();
            // Bumping the generation makes any day request still in flight ignore its reply.
            dayStripGeneration++;
            // Reset so renderDays' click from code loads the picked start date, even if that date
            // equals the last one loaded.
            isFirstDayClick = true;
            bottomSheetDialog.dismiss();
            loadingLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            cycleSelected = true;
            // The reload runs 200 ms later; the field resets inside the try are skipped if
            // starting the task throws.
            new Handler().postDelayed(() -> {
                try {
                    new LoadHealthLogTask().execute(selectedDate);
                    bbtValue = defaultValue;
                    bbtView.setText(bbtValue);
                    weightValue = defaultValue;
                    weightView.setText(weightValue);
                    noteView.setText("");
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }, 200);
        };

        if (allCycles == null || allCycles.size() <= 0)
            emptyText.setVisibility(View.VISIBLE);
        else {
            emptyText.setVisibility(View.GONE);
            // cycles is a field; this call refills it and then reverses the whole list.
            cycles.clear();
            cycles.addAll(allCycles);
            // After reversing, the first five are the last five the store returned. Example:
            // [A,B,C,D,E,F,G] becomes G,F,E,D,C.
            Collections.reverse(cycles);
            final ArrayList<Cycle2Model> selectedlast5Cycles = new ArrayList<>();
            for (int i = 0; i <= 4 && i < cycles.size(); i++)
                selectedlast5Cycles.add(cycles.get(i));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setSmoothScrollbarEnabled(true);

            rlCycles.setNestedScrollingEnabled(true);
            rlCycles.setLayoutManager(linearLayoutManager);
            rlCycles.setHasFixedSize(true);
            rlCycles.setAdapter(new CycleLogAdapter(this, selectedlast5Cycles, cycle2Listener));
        }
        bottomSheetDialog.show();
    }

    /**
     * The only place that sets hasChanges; every row tap, picker Done and note open calls it.
     */
    public void markChanged() {
        hasChanges = true;
        fabSave.show(true);
    }

    // Open note fragment
    public void openNoteEditor() {
        // Adds the note fragment over the content and onto the back stack, passing the current
        // note text. It marks the screen changed as soon as the editor opens, whether or not the
        // note is then edited.
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            Fragment singleNoteFragment = new SingleNoteFragment();
            bundle.putString("path", "healthLog");
            bundle.putString("value", noteView.getText().toString());
            singleNoteFragment.setArguments(bundle);
            fragmentTransaction.add(android.R.id.content, singleNoteFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            markChanged();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An open fragment, such as the note editor or invite screen, is popped first; with an empty
     * back stack the screen exits.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0) {
            exitScreen();
        } else if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Dispatches taps from the views registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                exitScreen();
                return;
            case R.id.tv_input_bbt:
                showBbtPicker();
                return;
            case R.id.tv_input_note:
                openNoteEditor();
                return;
            case R.id.tv_input_weight:
                showWeightPicker();
                return;
            default:
                return;
        }
    }

    /**
     * Binds the views, reads the entry extras and schedules the first load. It also wires the
     * toolbar, the scroll behaviour of the save button, analytics and the cervical help link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_log);
        ButterKnife.bind(this);
        this.context = this;
        AppUtils.restartToSplash(this);
        readIntentExtras();

        this.daysLayout = (LinearLayout) findViewById(R.id.days_ll);
        this.fluidLayout = (LinearLayout) findViewById(R.id.fluid_ll);
        this.sexLayout = (LinearLayout) findViewById(R.id.sex_ll);
        this.bleedingLayout = (LinearLayout) findViewById(R.id.bleeding_ll);
        this.symptomLayout = (LinearLayout) findViewById(R.id.symptoms_ll);
        this.sexPositionLayout = (LinearLayout) findViewById(R.id.sex_postion_ll);
        this.orgasmLayout = (LinearLayout) findViewById(R.id.sex_orgasm_ll);
        this.ovulationTestLayout = (LinearLayout) findViewById(R.id.o_test_ll);
        this.cervicalLayout = (LinearLayout) findViewById(R.id.cervical_ll);
        this.scrollView = (StickyNestedScrollView) findViewById(R.id.parent_sv);
        this.daysScrollView = (HorizontalScrollView) findViewById(R.id.days_sv);

        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_progressBar);

        this.weightView = (TextView) findViewById(R.id.tv_input_weight);
        this.weightView.setOnClickListener(this);
        this.bbtView = (TextView) findViewById(R.id.tv_input_bbt);
        this.bbtView.setOnClickListener(this);
        // noteView is static so setNoteText can update it without an instance. It points at the
        // note view of the most recently resumed AddLog.
        noteView = (TextView) findViewById(R.id.tv_input_note);
        noteView.setOnClickListener(this);
        this.noteHeadView = (TextView) findViewById(R.id.tv_note_head);
        noteHeadView.setText(AppUtils.fromHtmlText(context.getResources().getString(R.string.note_of_the_day_optional)));
        toolbar.setTitle("My Health");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener((View v) -> AddLog.this.exitScreen());

        // The first load starts 200 ms after onCreate with selectedDate, which may still be 0 when
        // the intent carried no date.
        new Handler().postDelayed(() -> {
            try {
                new LoadHealthLogTask().execute(selectedDate);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }, 200);

        try {
            this.fragmentManager = getSupportFragmentManager();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        findViewById(R.id.ll_days_selection_view).setVisibility(View.VISIBLE);

        // Scrolling down hides the save button; scrolling up shows it again only when there are
        // unsaved changes.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY) {
                fabSave.hide(true);
            } else if (hasChanges) {
                fabSave.show(true);
            }
        });

        // Screen-view tracking for both analytics services; any failure is swallowed so setup
        // continues.
        try {
            com.google.android.gms.analytics.Tracker t = ((ElaApp) getApplication()).getTracker();
            t.setScreenName("Health Log");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Health Log");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);

        }

        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User view health log").putContentType("HealthLog Screen").
                    putCustomAttribute("Gender", ElaApp.getGender(context)).putCustomAttribute("health_log_view_by_user", ElaApp.getCustomerRef(context)));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        try {
            final String str = context.getResources().getString(R.string.cervical_pos);
            // Finds the link text inside the full string. If it is absent, indexOf returns -1,
            // setSpan throws, and the catch below makes the whole view an underlined link instead.
            final int startIndexOfLink = str.indexOf(context.getResources().getString(R.string.cervical_pos_tag));
            final int endIndexOfLink = startIndexOfLink + context.getResources().getString(R.string.cervical_pos_tag).length();
            final SpannableString spanStr = new SpannableString(str);
            final int white = context.getResources().getColor(R.color.white);

            spanStr.setSpan(new ForegroundColorSpan(white), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The span draws the link white and underlined and opens the help dialog when tapped;
            // LinkMovementMethod below is what delivers taps to the span.
            spanStr.setSpan(new ClickableSpan() {
                public void onClick(View v) {
                    AppUtils.showHelpWebDialog(context, 3);
                }

                public void updateDrawState(final TextPaint textPaint) {
                    textPaint.setColor(white);
                    textPaint.setUnderlineText(true);
                }
            }, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvMucus.setText(spanStr);
            tvMucus.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Fallback when the span cannot be built: underline the whole text and make the whole
            // view open the same help dialog.
            tvMucus.setPaintFlags(tvMucus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvMucus.setOnClickListener(v -> AppUtils.showHelpWebDialog(context, 3));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.health_meter, menu);
        return true;
    }

    /**
     * Saves only when a network is available; otherwise it shows the network dialog and keeps the
     * edits.
     */
    @OnClick(R.id.fab_save)
    public void onFABClick() {
        if (AppUtils.isNetworkAvailable(context)) {
            saveHealthLog();
        } else {
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Reuses this instance for a new launch. It replaces the intent, rereads the extras,
     * invalidates in-flight day requests, clears BBT, weight and note, and rebuilds the strip for
     * the new date.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        dayStripGeneration++;
        isFirstDayClick = true;
        bbtValue = defaultValue;
        bbtView.setText(bbtValue);
        weightValue = defaultValue;
        weightView.setText(weightValue);
        setNoteText("");
        new LoadHealthLogTask().execute(selectedDate);
    }

    /**
     * Returns false in every case, so the menu event also continues to other handlers after the
     * cycle picker opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.select_cycle) {
            try {
                showCyclePicker();
            }catch (Exception e){com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);}
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the static noteView at this instance's view again, so setNoteText reaches
        // whichever AddLog resumed last.
        noteView = (TextView) findViewById(R.id.tv_input_note);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance's view, so a newer instance's reference
        // is left intact.
        if (noteView == findViewById(R.id.tv_input_note))
            noteView = null;
        super.onDestroy();
    }

    /**
     * Builds the day strip in the background, then draws the strip and all rows on the main
     * thread. A non-cancelable progress dialog shows while the work runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadHealthLogTask extends AsyncTask<Long, Void, Void> {

        private ProgressDialog progressDialog;

        protected Void loadInBackground(Long... dates) {
            // Raises the priority of the background thread that is running this work.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            buildCycleDays(dates[0]);
            // Drawing must happen on the main thread, so the views are built through runOnUiThread
            // after buildCycleDays has filled days and the lists.
            runOnUiThread(() -> {
                renderDays();
                renderFluid();
                renderSex();
                renderBleeding();
                renderSymptoms();
                renderSexPositions();
                renderOrgasm();
                renderOvulationTests();
                renderCervicalMucus();
            });
            return null;
        }

        /**
         * Dismisses the dialog and the overlay, shows the content, hides the save button until
         * something changes, and then shows the male alert when it applies.
         */
        protected void onLoadFinished(Void result) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            fabSave.hide(true);
            if (ElaApp.getGender(context).equals("male"))
                showMaleAlert();
        }

        @Override
        protected Void doInBackground(Long[] dates) {
            return loadInBackground(dates);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(AddLog.this);
            this.progressDialog.setMessage(getString(R.string.loading_health_log));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(true);

            this.progressDialog.show();
        }
    }
}
