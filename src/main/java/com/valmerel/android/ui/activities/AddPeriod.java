/*
 * Runs one screen that adds, edits or deletes a period cycle, chosen by the action string in the
 * launching intent. Add mode lets the user pick a start date, with the end date filled in from the
 * cycle length. Edit and delete modes first load the nearest cycles from the server, show them
 * three at a time, and act on the one the user taps. Dates are kept in startCalendar and
 * endCalendar, which the date picker, its callback and submitPeriod all read and write, and a set
 * of boolean flags tells the picker callback which field is being picked. A save or delete updates
 * the local Realm store and then refreshes all cycles from the server.
 */
package com.valmerel.android.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.adapter.PeriodSuggestionAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.CycleClickListener;
import com.valmerel.android.constants.ExtraKeys;
import com.valmerel.android.models.NearestCycleModel;
import com.valmerel.android.models.response.AddCycleResponse;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetAllCycleResponse;
import com.valmerel.android.models.response.NearestCycleResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.fragments.dashboard.InvitePartnerFragment;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.SlideFadeItemAnimator;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks on the back icon through View.OnClickListener and taps on suggestion rows through
 * CycleClickListener, whose views carry their row index as the tag.
 */
public class AddPeriod extends AppCompatActivity implements View.OnClickListener, CycleClickListener {

    @BindView(R.id.add_period_btn)
    Button addPeriodBtn;
    @BindView(R.id.tv_sugg_head)
    TextViewWithCustomFont tvSuggHead;
    @BindView(R.id.tv_no_period)
    TextViewWithCustomFont tvNoPeriod;
    @BindView(R.id.rv_period_suggestion)
    RecyclerView rvPeriodSuggestion;
    @BindView(R.id.start_date_tv_static)
    TextViewWithCustomFont startDateTvStatic;
    @BindView(R.id.start_date_tv)
    TextViewWithCustomFont startDateTv;
    @BindView(R.id.end_date_tv_static)
    TextViewWithCustomFont endDateTvStatic;
    @BindView(R.id.end_date_tv)
    TextViewWithCustomFont endDateTv;
    @BindView(R.id.btn_p_next)
    Button btnPNext;
    @BindView(R.id.btn_p_previous)
    Button btnPPrevious;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_start_view)
    LinearLayout llStartView;
    @BindView(R.id.ll_end_view)
    LinearLayout llEndView;

    /**
     * Built in setupRecyclerView over visibleCycles itself, so showPage must change that list in
     * place and call the notify methods for the rows to update.
     */
    private PeriodSuggestionAdapter cycleAdapter;

    /**
     * The action extra. "add" and "delete" have their own branches, and any other value is treated
     * as edit for the title, the cycle fetch and row taps. The date bounds in showDatePicker
     * switch only on the exact string "edit".
     */
    private String periodType;
    /**
     * Used both to show dates and to parse them back out of the text views in showDatePicker, so
     * changing the pattern changes both.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Hold the chosen range. submitPeriod sets both to local midnight before sending them.
     */
    private Calendar startCalendar, endCalendar;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Set by checkTypeExtra when the intent has a "type" extra. exitScreen then opens a home
     * screen before finishing and clears it.
     */
    private Boolean hasTypeExtra = false;
    /**
     * startDateSelected is true while the start picker is in use: a click on the start view sets
     * it, and a pick or cancel clears it. endDatePicked is set when the end picker opens.
     * endDateSelected is required by validateInputs, and noPeriods, set when the server returns no
     * cycles, lets validation pass with no row selected.
     */
    private Boolean noPeriods = false, endDateSelected = false , startDateSelected = false , endDatePicked = false;

    /**
     * nearestCycles is the full server list, reversed in setupRecyclerView. visibleCycles is the
     * current page of up to three items and backs the adapter.
     */
    private ArrayList<NearestCycleModel> nearestCycles = new ArrayList<>(), visibleCycles = new ArrayList<>();
    /**
     * selectedIndex indexes visibleCycles, not nearestCycles, and -1 means nothing is selected. It
     * is reset to -1 whenever a page changes, because the indices then point at other cycles.
     */
    private int pageIndex = 0, selectedIndex = -1;
    /**
     * True when the screen was started by reAddPeriod with the isAdd extra. The picker callback
     * then recomputes the end date from the start date unless the end picker was opened.
     */
    private boolean isFromBundle = false;
    /**
     * A nonzero value prefills both dates in onCreate. Bundle.getLong returns 0 when the key is
     * absent, so no prefill happens then.
     */
    private long initialStartMillis = 0;
    /**
     * cycleLength is in days and fixes the default end as start + cycleLength - 1. startLimitDays
     * and endLimitDays come from the nearest-cycles response and widen the edit picker bounds.
     */
    private int cycleLength = 0, startLimitDays = 0, endLimitDays = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_period);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        context = AddPeriod.this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        AppUtils.restartToSplash(this);

        // Missing keys fall back to the Bundle defaults: null, 0, false and 0.
        if (getIntent().getExtras() != null) {
            periodType = getIntent().getExtras().getString(ExtraKeys.action);
            initialStartMillis = getIntent().getExtras().getLong(ExtraKeys.startValue);
            isFromBundle = getIntent().getExtras().getBoolean(ExtraKeys.isAdd);
            cycleLength = getIntent().getExtras().getInt(ExtraKeys.periodDuration);
        }
        // A length of 0 means none was passed, as with the 0 that reAddPeriod sends, so the stored
        // duration for today is looked up. If the lookup throws, the value stays 0.
        if(cycleLength == 0) {
            try {
                cycleLength = RealmDataStore.getPeriodDuration(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Must run before exitScreen can be reached, since exitScreen reads hasTypeExtra.
        checkTypeExtra();
        setupTitle();
        addPeriodBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf"));
        // Both start at the current time and are overwritten below or by later picks.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // Male users only get an alert. If a partner is connected, OK closes the screen. Otherwise
        // the button opens the invite-partner fragment in place of the content and hides the add
        // button. Cancel always closes the screen, and the rest of onCreate still runs while the
        // dialog is open.
        if (ElaApp.getGender(context).equals("male")) {
            String message = context.getResources().getString(R.string.male_alert_msg);
            String positiveButton = context.getResources().getString(R.string.invite_partner_btn);
            if (ElaApp.hasPartner(context)) {
                message = context.getResources().getString(R.string.male_alert_msg_if_partner_connected);
                positiveButton = getResources().getString(R.string.ok);
            }

            new AlertDialog.Builder(context)
                    .setTitle(null)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveButton, (dialog, which) -> {
                        if (ElaApp.hasPartner(context)) {
                            finish();
                        } else {
                            addPeriodBtn.setVisibility(View.GONE);
                            InvitePartnerFragment fragment = new InvitePartnerFragment();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.addToBackStack(null);
                            ft.replace(R.id.content, fragment);
                            ft.commit();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                    .show();

        }

        // Prefill sets an inclusive range. For example, a start on day 10 with cycleLength 5 gives
        // an end on day 14 (10 + 5 - 1).
        if (initialStartMillis != 0) {
            startDateSelected = true;

            llStartView.setVisibility(View.VISIBLE);
            startDateTv.setText(dateFormat.format(initialStartMillis));
            startCalendar.setTimeInMillis(initialStartMillis);
            startDateTv.setVisibility(View.VISIBLE);

            llEndView.setVisibility(View.VISIBLE);
            endCalendar.setTimeInMillis(initialStartMillis);
            endCalendar.add(Calendar.DATE, (cycleLength - 1));
            endDateTv.setVisibility(View.VISIBLE);

            endDateSelected = true;
            endDateTv.setText(dateFormat.format(endCalendar.getTimeInMillis()));

        }

        // In delete mode the date texts stay hidden until a row is tapped. Add mode needs no
        // server list: selectedIndex 0 satisfies validateInputs, and with visibleCycles empty
        // submitPeriod sends the "addNewCycle" id.
        switch (periodType) {
            case "delete":
                startDateSelected = false;
                endDatePicked = false;
                fetchNearestCycles();
                startDateTv.setVisibility(View.GONE);
                endDateTv.setVisibility(View.GONE);
                addPeriodBtn.setBackgroundColor(getResources().getColor(R.color.red_period_dark));
                addPeriodBtn.setText(getResources().getString(R.string.del_period_title));
                tvSuggHead.setText(getResources().getString(R.string.choose_period_delete));
                break;

            case "add":
                startDateTvStatic.setText(getResources().getString(R.string.start_date_hint));
                endDateTvStatic.setText(getResources().getString(R.string.end_date_hint));
                llStartView.setVisibility(View.VISIBLE);
                startDateTv.setVisibility(View.VISIBLE);
                selectedIndex = 0;
                break;

            default:
                fetchNearestCycles();
                break;

        }

    }



    /**
     * Opens a date picker for one text view and its calendar. The caller must first set
     * startDateSelected (start) or endDatePicked (end), because the bounds and the callback branch
     * on those flags. Bounds run from midnight of the first allowed day to 23:59:59.999 of the
     * last. The same bounds are given to the dialog and checked again in the callback, and a date
     * outside them is dropped without any message.
     */
    public void showDatePicker(final TextView textView, final Calendar calendar) {

        Calendar startMinCal = Calendar.getInstance();
        Calendar startMaxCal = Calendar.getInstance();
        // Edit bounds depend on a selected cycle, so selectedIndex must point into visibleCycles
        // here.
        if (periodType.equals("edit")) {
            // for edit period
            if (startDateSelected) {
                startMinCal.setTimeInMillis(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getStartDate()));
                startMinCal.set(Calendar.MILLISECOND, 0);
                // Calendar is lenient by default, so a day-of-month below 1 or past the month end
                // rolls into the next or previous month. For example, a cycle starting on day 20
                // with startLimitDays 3 gives a minimum of day 17 at 00:00.
                startMinCal.set(startMinCal.get(Calendar.YEAR), startMinCal.get(Calendar.MONTH), startMinCal.get(Calendar.DAY_OF_MONTH) - startLimitDays, 0, 0, 0);

                startMaxCal.setTimeInMillis(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getStartDate()));
                startMaxCal.set(Calendar.MILLISECOND, 999);
                // With endLimitDays 2 and a cycle starting on day 20, the maximum is day 22 at
                // 23:59:59.999, cut back to the current moment if that is earlier.
                startMaxCal.set(startMaxCal.get(Calendar.YEAR), startMaxCal.get(Calendar.MONTH), startMaxCal.get(Calendar.DAY_OF_MONTH) + endLimitDays, 23, 59, 59);

                if (startMaxCal.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
                    startMaxCal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                }

            } else {
                // Editing the end allows any day from the day after the current start up to
                // endLimitDays past the cycle's original end.
                startMinCal.setTimeInMillis(startCalendar.getTimeInMillis());
                startMinCal.set(Calendar.MILLISECOND, 0);
                startMinCal.set(startMinCal.get(Calendar.YEAR), startMinCal.get(Calendar.MONTH), startMinCal.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);

                startMaxCal.setTimeInMillis(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getEndDate()));
                startMaxCal.set(Calendar.MILLISECOND, 999);
                startMaxCal.set(startMaxCal.get(Calendar.YEAR), startMaxCal.get(Calendar.MONTH), startMaxCal.get(Calendar.DAY_OF_MONTH) + endLimitDays, 23, 59, 59);
            }

        } else {
            // for add
            if (startDateSelected) {
                startMinCal.set(Calendar.MILLISECOND, 0);
                // Adding a start allows any day from 426 days before today through the end of
                // today.
                startMinCal.set(startMinCal.get(Calendar.YEAR), startMinCal.get(Calendar.MONTH), startMinCal.get(Calendar.DAY_OF_MONTH) - 426, 0, 0, 0);

                startMaxCal.set(Calendar.MILLISECOND, 999);
                startMaxCal.set(startMaxCal.get(Calendar.YEAR), startMaxCal.get(Calendar.MONTH), startMaxCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            } else {
                // Adding an end allows the 11 days after the start. For example, a start on day 1
                // allows day 2 through day 12.
                startMinCal.setTimeInMillis(startCalendar.getTimeInMillis());
                startMinCal.set(Calendar.MILLISECOND, 0);
                startMinCal.set(startMinCal.get(Calendar.YEAR), startMinCal.get(Calendar.MONTH), startMinCal.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);

                startMaxCal.setTimeInMillis(startCalendar.getTimeInMillis());
                startMaxCal.set(Calendar.MILLISECOND, 999);
                startMaxCal.set(startMaxCal.get(Calendar.YEAR), startMaxCal.get(Calendar.MONTH), startMaxCal.get(Calendar.DAY_OF_MONTH) + 11, 23, 59, 59);
            }
        }


        // Seeds the picker from the text already shown. A blank field falls back to startCalendar
        // while the start picker is in use, otherwise to endCalendar. A parse failure is only
        // logged and leaves the calendar as it was.
        try {
            String selectedDate = textView.getText().toString().trim();
            if (!selectedDate.isEmpty()) {
                calendar.setTime(dateFormat.parse(selectedDate));
            } else {
                if(startDateSelected)
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis());
                else calendar.setTimeInMillis(endCalendar.getTimeInMillis());

            }

        } catch (Exception e) {
            Log.e("Ela", "Exception during parse the date in review order at: " + e.getMessage());
        }

        // Whenever a start date is shown, the end is reset to start + cycleLength - 1 before the
        // dialog opens. When the end picker is the caller, calendar is endCalendar, so this reset
        // also sets the date the dialog opens on.
        if(!startDateTv.getText().toString().equalsIgnoreCase("")){
            endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
            endCalendar.add(Calendar.DATE, (cycleLength - 1));
            endDateTv.setVisibility(View.VISIBLE);
            llEndView.setVisibility(View.VISIBLE);
            endDateTv.setText(dateFormat.format(endCalendar.getTimeInMillis()));
            endDateSelected = true;
        }

        final Calendar finalStartMinCal = startMinCal;
        final Calendar finalStartMaxCal = startMaxCal;

        // Calendar.set(year, month, day) keeps the time of day already in the calendar, and the
        // comparison with the bounds is inclusive.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                calendar.set(year, monthOfYear, dayOfMonth);
                if (calendar.getTimeInMillis() >= finalStartMinCal.getTimeInMillis() && calendar.getTimeInMillis() <= finalStartMaxCal.getTimeInMillis()) {
                    textView.setText(dateFormat.format(calendar.getTimeInMillis()));
                    // A new start date in the normal flow moves the end to the new start +
                    // cycleLength - 1.
                    if(!startDateTv.getText().toString().equalsIgnoreCase("") && startDateSelected && !isFromBundle){
                        startDateSelected = false;
                        startCalendar.setTimeInMillis(calendar.getTimeInMillis());
                        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
                        endCalendar.add(Calendar.DATE, (cycleLength - 1));
                        llEndView.setVisibility(View.VISIBLE);
                        endDateTv.setVisibility(View.VISIBLE);
                        endDateTv.setText(dateFormat.format(endCalendar.getTimeInMillis()));
                        endDateSelected = true;
                    }
                    // In the re-add flow, calendar is startCalendar whenever the start picker was
                    // used, so it already holds the picked date when the end is recomputed from
                    // it. Any other pick ends picking mode and clears endDatePicked.
                    if(isFromBundle && !endDatePicked){
                        startDateSelected = false;
                        startCalendar.getTimeInMillis();
                        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
                        endCalendar.add(Calendar.DATE, (cycleLength - 1));
                        llEndView.setVisibility(View.VISIBLE);
                        endDateTv.setVisibility(View.VISIBLE);
                        endDateTv.setText(dateFormat.format(endCalendar.getTimeInMillis()));
                    } else{
                        startDateSelected = false;
                        llEndView.setVisibility(View.VISIBLE);
                        endDateTv.setVisibility(View.VISIBLE);
                        endDatePicked = false;
                    }

                    endDateSelected = true;
                }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.pink));
        datePickerDialog.vibrate(false);
        // Keeps the dialog open across an activity pause instead of closing it.
        datePickerDialog.dismissOnPause(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);

        // The dialog gets its own copies of the bounds.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(startMinCal.getTimeInMillis());
        datePickerDialog.setMinDate(minCalendar);
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(startMaxCal.getTimeInMillis());
        datePickerDialog.setMaxDate(maxCalendar);

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

        // A cancel ends start-picking mode. If no start date is shown yet, the end text is blanked
        // too.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                startDateSelected = false;
                if(startDateTv.getText().toString().equals("")){
                    endDateTv.setText("");
                }
            }
        });
    }

    /**
     * Sends back presses through exitScreen so that launches with a type extra return to a home
     * screen.
     */
    @Override
    public void onBackPressed() {
        exitScreen();
    }

    /**
     * Moves one page of three through nearestCycles. pageIndex changes before the checks, and
     * updatePageButtons disables the buttons at the edges. With 7 cycles there are pages 0 to 2:
     * going forward from page 1 fails 2 < 7/3 but passes 2 == 2 with 7 % 3 != 0, so page 2 is
     * shown.
     */
    @OnClick({R.id.btn_p_next, R.id.btn_p_previous})
    public void onButtonViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_p_next:
                pageIndex++;
                updatePageButtons();
                if (!(nearestCycles.size() > 2 && pageIndex < nearestCycles.size() / 3)) {
                    if (!(pageIndex == (nearestCycles.size() / 3) && nearestCycles.size() % 3 != 0))
                        return;
                }
                showPage(pageIndex);
                break;

            case R.id.btn_p_previous:
                pageIndex--;
                updatePageButtons();
                if (!(nearestCycles.size() > 2 && pageIndex >= 0)) {
                    return;
                }
                showPage(pageIndex);
                break;
        }
    }

    /**
     * Only the back icon is handled, and it leaves through exitScreen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                exitScreen();
                break;
        }

    }

    /**
     * The tag must be an Integer index into visibleCycles. Switch matching ignores the order of
     * labels, so "delete" still reaches its own case even though default is written first.
     */
    @Override
    public void onCycleClick(View view) {

        switch (periodType) {
            default:
                // Edit tap: the texts are cleared and only the start row is shown. startCalendar
                // takes the cycle's start so the start picker opens on it and the end bounds count
                // from it.
                selectedIndex = (int) view.getTag();
                noPeriods = false;
                startDateTv.setTextColor(getResources().getColor(R.color.black_text));
                endDateTv.setTextColor(getResources().getColor(R.color.black_text));
                llStartView.setVisibility(View.VISIBLE);
                startDateTv.setText("");
                endDateTv.setText("");
                startCalendar.setTimeInMillis(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getStartDate()));
                startDateTvStatic.setText(getResources().getString(R.string.edit_start_date));
                endDateTvStatic.setText(getResources().getString(R.string.edit_end_date));
                startDateTv.setVisibility(View.VISIBLE);

                startDateTv.setClickable(true);
                endDateTv.setClickable(true);
                break;
            case "delete":
                // Delete tap: both dates of the cycle are shown grey and cannot be clicked, so the
                // user only confirms which cycle to remove.
                selectedIndex = (int) view.getTag();
                noPeriods = false;
                startDateTv.setTextColor(getResources().getColor(R.color.gray_hint));
                endDateTv.setTextColor(getResources().getColor(R.color.gray_hint));

                startDateTv.setText(dateFormat.format(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getStartDate())));
                endDateTv.setText(dateFormat.format(AppUtils.toLongValue(visibleCycles.get(selectedIndex).getEndDate())));
                startDateTvStatic.setText(getResources().getString(R.string.sel_start_date));
                endDateTvStatic.setText(getResources().getString(R.string.sel_end_date));
                llStartView.setVisibility(View.VISIBLE);
                llEndView.setVisibility(View.VISIBLE);
                startDateTv.setVisibility(View.VISIBLE);
                endDateTv.setVisibility(View.VISIBLE);

                startDateTv.setClickable(false);
                endDateTv.setClickable(false);
                break;
        }
    }

    /**
     * setIntent makes checkTypeExtra read the new intent. Only hasTypeExtra is refreshed, and the
     * action and date extras keep the values read in onCreate.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkTypeExtra();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The add button needs a network connection. It submits in add and edit modes and asks for
     * confirmation before a delete. The date views set their mode flag before opening the picker,
     * because showDatePicker reads that flag.
     */
    @OnClick({R.id.add_period_btn, R.id.start_date_tv, R.id.end_date_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_period_btn:
                if (AppUtils.isNetworkAvailable(context)) {
                    if (!periodType.equals("delete")) {
                        submitPeriod();
                    } else {
                        if (validateCycleSelected()) {
                            new AlertDialog.Builder(context)
                                    .setTitle(getResources().getString(R.string.delete_title))
                                    .setMessage(R.string.confirm_period_delete)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            deletePeriod();
                                        }
                                    })
                                    .setNegativeButton(R.string.no, null)
                                    .show();

                        }

                    }


                } else {
                    AppUtils.showNetworkDialog(context);
                }

                break;
            case R.id.start_date_tv:
                startDateSelected = true;
                showDatePicker(startDateTv, startCalendar);
                break;

            case R.id.end_date_tv:
                endDatePicked = true;
                showDatePicker(endDateTv, endCalendar);
                break;
        }

    }

    /**
     * Page 0 takes indices 2, 1, 0 in that order, and later pages take 3p up to 3p+2 in ascending
     * order. With 7 cycles, page 2 holds only index 6. With 2 cycles, page 0 skips index 2 and
     * holds 1 then 0. The old size is read before clearing so the removal notification covers
     * every old row.
     */
    private void showPage(int pageIndex) {
        int pageSize = visibleCycles.size();
        visibleCycles.clear();
        cycleAdapter.notifyItemRangeRemoved(0, pageSize);
        if (pageIndex == 0) {
            for (int i = 2; i >= 0; i--) {
                if (i < nearestCycles.size())
                    visibleCycles.add(nearestCycles.get(i));
            }
        } else {
            for (int i = (3 * pageIndex); i < ((pageIndex + 1) * 3) && i < nearestCycles.size(); i++) {
                visibleCycles.add(nearestCycles.get(i));
            }
        }

        cycleAdapter.notifyItemRangeInserted(0, visibleCycles.size());
        cycleAdapter.clearSelection();

        // The page swap changes what each index refers to, so the selection and the date rows are
        // cleared and the user must tap a row again.
        selectedIndex = -1;
        llStartView.setVisibility(View.GONE);
        llEndView.setVisibility(View.GONE);
        startDateTv.setVisibility(View.GONE);
        endDateTv.setVisibility(View.GONE);
        startDateTv.setText("");
        endDateTv.setText("");
        startDateTv.setClickable(false);
        endDateTv.setClickable(false);
    }

    /**
     * The title follows the action, with any value other than add or delete shown as edit. The up
     * arrow enabled here is routed by onOptionsItemSelected to onBackPressed.
     */
    private void setupTitle() {
        assert periodType != null;
        switch (periodType) {
            case "add":
                toolbar.setTitle(R.string.add_period);
                break;

            case "delete":
                toolbar.setTitle(R.string.delete_period);
                break;

            default:
                toolbar.setTitle(R.string.edit_period);
        }
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Only ever sets the flag. exitScreen is what clears it.
     */
    private void checkTypeExtra() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {
            hasTypeExtra = true;
        }
    }

    /**
     * Previous is enabled from page 1 onward. Next is disabled when pageIndex + 1 passes size / 3,
     * or equals it while size divides by 3. With 6 cycles on page 1, 2 == 6/3 and 6 % 3 == 0, so
     * Next is disabled. With 7 cycles it is disabled only on page 2.
     */
    private void updatePageButtons() {

        if (pageIndex - 1 < 0) {
            btnPPrevious.setEnabled(false);
            btnPPrevious.setTextColor(getResources().getColor(R.color.gray_hint));
        } else {
            btnPPrevious.setEnabled(true);
            btnPPrevious.setTextColor(getResources().getColor(R.color.pink));

        }

        if (pageIndex + 1 > (nearestCycles.size() / 3) || (pageIndex + 1 == (nearestCycles.size() / 3) && nearestCycles.size() % 3 == 0)) {
            btnPNext.setEnabled(false);
            btnPNext.setTextColor(getResources().getColor(R.color.gray_hint));
        } else {
            btnPNext.setEnabled(true);
            btnPNext.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    /**
     * Builds the single-column list and shows the first page. fetchNearestCycles refills
     * nearestCycles in server order before each call, so the reversal here always starts from that
     * order.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvPeriodSuggestion.setLayoutManager(layoutManager);
        tvSuggHead.setVisibility(View.VISIBLE);
        rvPeriodSuggestion.setVisibility(View.VISIBLE);
        rvPeriodSuggestion.setHasFixedSize(true);
        rvPeriodSuggestion.setItemAnimator(new SlideFadeItemAnimator());

        cycleAdapter = new PeriodSuggestionAdapter(visibleCycles, this);
        if (nearestCycles.size() > 0) {
            Collections.reverse(nearestCycles);
            showPage(0);
            updatePageButtons();
        }
        rvPeriodSuggestion.setAdapter(cycleAdapter);
        btnPNext.setVisibility(View.VISIBLE);
        btnPPrevious.setVisibility(View.VISIBLE);
        startDateTv.setVisibility(View.GONE);
        endDateTv.setVisibility(View.GONE);
    }

    /**
     * Checks run in order and only the first failure is reported. The last check needs the start
     * strictly before the end, so both on the same day at the same time fails.
     */
    private boolean validateInputs() {
        if (startDateTv.getText().toString().isEmpty()) {
            AppUtils.showMessageDialog(this, R.string.alert_start_date);
            return false;
        } else if(!endDateSelected){
            AppUtils.showMessageDialog(this, R.string.add_period_exception);
            return false;
        } else if (endDateTv.getText().toString().isEmpty()) {
            AppUtils.showMessageDialog(this, R.string.alert_end_date);
            return false;
        } else if (selectedIndex == -1 && !noPeriods) {
            AppUtils.showMessageDialog(this, R.string.alert_select_cycle);
            return false;
        } else if (startCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            AppUtils.showMessageDialog(this, R.string.alert_start_end_date);
            return false;
        }
        return true;
    }

    /**
     * The only check before a delete, which needs a tapped row unless the server reported no
     * cycles.
     */
    private boolean validateCycleSelected() {
        if (selectedIndex == -1 && !noPeriods) {
            AppUtils.showMessageDialog(this, R.string.alert_select_cycle);
            return false;
        }
        return true;
    }

    /**
     * With a type extra, opens the normal home screen or the pregnancy home screen, depending on
     * whether pregnancy mode is on. Either way it finishes with no transition animation.
     */
    private void exitScreen() {
        if (hasTypeExtra) {
            Intent intent = !ElaApp.isPregnancyActivated(AddPeriod.this) ? new Intent(AddPeriod.this, NewHome.class) : new Intent(AddPeriod.this, PregModeHome.class);
            startActivity(intent);
            hasTypeExtra = false;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Validates the form, then posts start_date, end_date and a cycle id to add_new_cycle. On
     * success it stores the returned cycles, removes the cycles the server lists as deleted, saves
     * the cycle version and the premium popup flag, refreshes all cycles, logs an analytics event,
     * sets result 7 and leaves. A JSON error while building the body is caught below and shown as
     * a dialog.
     */
    private void submitPeriod() {
        try {
            if (validateInputs()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                JSONObject object = new JSONObject();
                // Both ends are cut to local midnight so the values sent fall on day boundaries.
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                startCalendar.set(Calendar.MILLISECOND, 0);
                endCalendar.set(Calendar.HOUR_OF_DAY, 0);
                endCalendar.set(Calendar.MINUTE, 0);
                endCalendar.set(Calendar.SECOND, 0);
                endCalendar.set(Calendar.MILLISECOND, 0);
                object.put("start_date", AppUtils.toLongValue(startCalendar.getTimeInMillis()));
                object.put("end_date", AppUtils.toLongValue(endCalendar.getTimeInMillis()));
                // Uses the id of the selected visible cycle, or "addNewCycle" when no list was
                // loaded, as in add mode.
                object.put("id", visibleCycles != null && visibleCycles.size() > 0 ? visibleCycles.get(selectedIndex).getId() : "addNewCycle");

                Log.d("ElaWoman", object.toString());

                APIInterface apis = RetrofitClientFactory.createRetrofit(context, "add_new_cycle").create(APIInterface.class);
                Call<AddCycleResponse> call = apis.addNewCycles(object.toString());
                // Retrofit on Android runs these callbacks on the main thread, which the view and
                // dialog calls below rely on.
                call.enqueue(new retrofit2.Callback<AddCycleResponse>() {
                    @Override
                    public void onResponse(Call<AddCycleResponse> call, Response<AddCycleResponse> r) {
                        if (r.isSuccessful()) {
                            AddCycleResponse response = r.body();
                            if (response != null && response.getStatus() && response.getErrorCode() == null && response.getData() != null) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                RealmDataStore.saveCycles(response.getData().getCycles());

                                if (response.getData().getDeleted() != null && response.getData().getDeleted().size() > 0) {
                                    for (int j = 0; j < response.getData().getDeleted().size(); j++) {
                                        Log.d("ElaWoman", "OUT_ " + RealmDataStore.deleteCycle(response.getData().getDeleted().get(j)));
                                    }
                                }
                                // save cycleVer
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AddPeriod.this).edit();
                                editor.putInt("GET_CYCLE_VERSION", response.getData().getCycleVer()); // Storing cycleVer
                                editor.putBoolean("SHOW_POPUP_ADD", response.getData().getShowPremium()); // Storing show_popup
                                editor.apply();

                                refreshCycles();
                                try {
                                    Log.d("ElaWoman", "CYCLE ID -- " + RealmDataStore.getCycleId(Calendar.getInstance().getTimeInMillis()));
                                } catch (Exception ex) {
                                    ThrowableExtension.printStackTrace(ex);
                                }

                                String toastText = "";
                                switch (periodType) {
                                    case "add":
                                        toastText = getResources().getString(R.string.period_added_msg);
                                        try {
                                            Answers.getInstance().logContentView(new ContentViewEvent()
                                                    .putContentName("User add new period")
                                                    .putContentType("Add Period Screen")
                                                    .putCustomAttribute("gender", ElaApp.getGender(context))
                                                    .putCustomAttribute("period_add_by", ElaApp.getCustomerRef(context)));
                                        } catch (Exception e) {
                                            Log.e("ElaWoman", "" + e);
                                        }

                                        break;
                                    default:
                                        toastText = getResources().getString(R.string.period_updated_msg);
                                        try {
                                            Answers.getInstance().logContentView(new ContentViewEvent()
                                                    .putContentName("User edit period")
                                                    .putContentType("Edit Period Screen")
                                                    .putCustomAttribute("gender", ElaApp.getGender(context))
                                                    .putCustomAttribute("period_edit_by", ElaApp.getCustomerRef(context)));
                                        } catch (Exception ex) {
                                            Log.e("ElaWoman", "" + ex);
                                        }
                                }
                                AppUtils.showToastText(context, toastText);
                                // Set before exitScreen finishes the activity, so the caller
                                // receives result 7.
                                setResult(7);
                                exitScreen();
                            } else if (response != null && response.getErrorCode() != null && !response.getErrorCode().toString().equals("")) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                AppUtils.handleErrorCode(context, response.getErrorCode().toString());
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                AppUtils.showToastText(context, context.getResources().getString(R.string.something_wrong_toast));
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            AppUtils.showToastText(context, context.getResources().getString(R.string.something_wrong_toast));
                        }
                    }

                    @Override
                    public void onFailure(Call<AddCycleResponse> call, Throwable t) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("ElaWoman", "" + t.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showMessageDialog(AddPeriod.this, R.string.add_period_exception);
            Log.e("ElaWoman", "Exception during create json for send data in AddPeriod at: " + ex.getMessage());
        }
    }

    /**
     * Posts an empty JSON body to get_nearest_cycles2. On success it rebuilds nearestCycles with
     * each item unselected and saves the two date-limit values. It shows the list if there is at
     * least one cycle, otherwise it sets noPeriods and disables the action button. Every outcome,
     * including failure, resets selectedIndex to -1.
     */
    private void fetchNearestCycles() {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        JSONObject requestParam = new JSONObject();
        APIInterface apis = RetrofitClientFactory.createRetrofit(context, "get_nearest_cycles2").create(APIInterface.class);
        Call<NearestCycleResponse> call = apis.getNearestCycle2(requestParam.toString());
        call.enqueue(new retrofit2.Callback<NearestCycleResponse>() {

            @Override
            public void onResponse(Call<NearestCycleResponse> call, Response<NearestCycleResponse> r) {
                if (r.isSuccessful()) {
                    NearestCycleResponse response = r.body();
                    if (response != null && response.getStatus() && response.getErrorCode() == null && response.getData() != null) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        selectedIndex = -1;
                        nearestCycles.clear();
                        for (int i = 0; i < response.getData().getNearestDates().size(); i++) {
                            nearestCycles.add(new NearestCycleModel(response.getData().getNearestDates().get(i).getId(),
                                    response.getData().getNearestDates().get(i).getDates(), false,
                                    response.getData().getNearestDates().get(i).getStartDate(),
                                    response.getData().getNearestDates().get(i).getEndDate()));
                        }
                        startLimitDays = response.getData().getStartDateLimit();
                        endLimitDays = response.getData().getEndDateLimit();

                        // An empty list hides the end date and clears endDateSelected, so nothing
                        // can be submitted.
                        if (nearestCycles != null && nearestCycles.size() > 0) {
                            tvNoPeriod.setVisibility(View.GONE);
                            setupRecyclerView();
                        } else {
                            noPeriods = true;
                            endDateTv.setVisibility(View.GONE);
                            endDateSelected = false;
                            selectedIndex = -1;
                            tvNoPeriod.setVisibility(View.VISIBLE);
                            addPeriodBtn.setEnabled(false);
                        }
                    } else if (response != null && response.getErrorCode() != null && !response.getErrorCode().toString().equals("")) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppUtils.handleErrorCode(context, response.getErrorCode().toString());
                        selectedIndex = -1;
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        selectedIndex = -1;
                        AppUtils.showToastText(context, context.getResources().getString(R.string.something_wrong_toast));
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    selectedIndex = -1;
                    AppUtils.handleErrorCode(context, context.getResources().getString(R.string.something_wrong_toast));
                }
            }

            @Override
            public void onFailure(Call<NearestCycleResponse> call, Throwable t) {
                Log.e("ElaWoman", "" + t.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                selectedIndex = -1;
            }
        });
    }

    /**
     * Posts the selected cycle's id to delete_cycle. On success it removes the cycle from Realm,
     * refreshes all cycles, sets result 7 and asks whether to add the period again: OK calls
     * reAddPeriod and Cancel leaves through exitScreen.
     */
    private void deletePeriod() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            JSONObject object = new JSONObject();
            object.put("cycle_id", visibleCycles.get(selectedIndex).getId());

            APIInterface apis = RetrofitClientFactory.createRetrofit(context, "delete_cycle").create(APIInterface.class);
            retrofit2.Call<GenericResponse> callPost = apis.deleteCycles(object.toString());
            callPost.enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> r) {
                    if (r.isSuccessful()) {
                        GenericResponse response = r.body();
                        if (response != null && response.getStatus() && response.getErrorCode() == null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // visibleCycles and selectedIndex are read again inside the callback,
                            // so they must still point at the deleted cycle when the response
                            // arrives.
                            Log.d("ElaWoman", "OUT_ " + RealmDataStore.deleteCycle(visibleCycles.get(selectedIndex).getId()));
                            refreshCycles();
                            AppUtils.showToastText(context, getResources().getString(R.string.period_delete_msg));
                            setResult(7);
                            new AlertDialog.Builder(context)
                                    .setMessage(R.string.popup_delete_period)
                                    .setNegativeButton(R.string.cancel, (di,i) -> {
                                        di.dismiss();
                                        exitScreen();
                                    })
                                    .setPositiveButton(R.string.ok, (di,i) -> {
                                        di.dismiss();
                                        reAddPeriod();
                                    })
                                    .show();

                        } else if (response != null && response.getErrorCode() != null && !response.getErrorCode().toString().equals("")) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            AppUtils.handleErrorCode(context, response.getErrorCode().toString());
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showToastText(context, context.getResources().getString(R.string.something_wrong_toast));
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("ElaWoman", "" + t.getMessage());
                }
            });
        } catch (final Exception ex) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showMessageDialog(AddPeriod.this, R.string.add_period_exception);
            Log.e("Ela", "Exception during create json for send data in AddPeriod at: " + ex.getMessage());
        }
    }

    /**
     * Finishes this screen and opens a new one in add mode. The start is prefilled with the
     * deleted cycle's start, and duration 0 makes the new screen look up the stored period
     * duration. finish only schedules the close, so visibleCycles can still be read afterwards.
     */
    private void reAddPeriod() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                finish();
                Intent intent = new Intent(AddPeriod.this, AddPeriod.class);
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKeys.action,"add");
                bundle.putLong(ExtraKeys.startValue,AppUtils.toLongValue(visibleCycles.get(selectedIndex).getStartDate()));
                bundle.putBoolean(ExtraKeys.isAdd,true);
                bundle.putInt(ExtraKeys.periodDuration,0);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 7);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            AppUtils.showNetworkDialog(context);
        }
    }

    /**
     * Posts an empty body to get_all_cycles, saves the returned cycles to Realm and stores their
     * version under GET_CYCLE_VERSION. Because it runs after submitPeriod's own write, this later
     * value replaces the earlier one. A non-empty error code goes to the shared handler, and
     * network failures and exceptions are only logged.
     */
    private void refreshCycles() {
        try {
            APIInterface apis = RetrofitClientFactory.createRetrofit(AddPeriod.this, "get_all_cycles").create(APIInterface.class);
            JSONObject body = new JSONObject();
            Call<GetAllCycleResponse> call = apis.getAllCycles(body.toString());
            call.enqueue(new retrofit2.Callback<GetAllCycleResponse>() {
                @Override
                public void onResponse(Call<GetAllCycleResponse> c, Response<GetAllCycleResponse> r) {
                    if (r.isSuccessful()) {
                        GetAllCycleResponse response = r.body();
                        if (response != null && response.getStatus() && response.getErrorCode() == null && response.getCycleData() != null) {
                            RealmDataStore.saveCycles(response.getCycleData().getCycles());
                            int cycleVer = response.getCycleData().getCycleVer();
                            // Save cycle_ver
                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(context)
                                    .edit();
                            editor.putInt("GET_CYCLE_VERSION", cycleVer);
                            editor.apply();
                        } else {
                            assert response != null;
                            if (response != null && response.getErrorCode() != null && !response.getErrorCode().toString().equals("")) {
                                AppUtils.handleErrorCode(context, response.getErrorCode().toString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllCycleResponse> call, Throwable t) {
                    Log.e("ElaWoman", "" + t.getMessage());
                }
            });
        } catch (Exception ex) {
            Log.e("ElaWoman", "Exception during create json to get post detail at: " + ex.getMessage());
        }

    }

}
