/*
 * Collects a last period date and a due date and submits them to the start_pregnancy_mode
 * endpoint. onViewCreated chooses the mode: path "goalchange" puts it in edit mode with dates and
 * a pregnancy id from the arguments, and any other path fills default dates through initDates. The
 * two Calendar fields lastPeriodDate and dueDate are the state every handler shares. Picking a
 * last period date resets the due date to 280 days later, and picking a due date changes only the
 * due date. A successful save stores the returned data, shows a dialog, then restarts the app into
 * PregModeHome as a new task.
 */
package com.valmerel.android.ui.fragments.pregnancy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.ActivatePregnancyResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DueDateFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    View view;
    Context context;
    Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_due_date)
    TextViewWithCustomFont tvDueDate;
    @BindView(R.id.btn_go)
    ButtonWithCustomFont btnGo;
    @BindView(R.id.rl_progress_bar)
    RelativeLayout rlProgressBar;
    @BindView(R.id.tv_lpd)
    TextViewWithCustomFont tvLPD;

    private ProgressDialog progressDialog;
    /**
     * dueDate is the value submitted on save; it and lastPeriodDate are created in onViewCreated
     * and stay null before that.
     */
    private Calendar dueDate;
    private Calendar lastPeriodDate;
    /**
     * Only initDates uses this, as the base from which dueDate is copied.
     */
    private Calendar estimatedDueDate;
    /**
     * Stays empty unless edit mode loads it from the "pId" argument, and it is sent only in edit
     * mode.
     */
    private String pregnancyId = "";
    private Boolean editMode = false;

    /**
     * All date labels share this formatter, so both labels always show the same format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

    private void goBack() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
    }

    /**
     * Both arguments are epoch milliseconds; with no network it returns without any message and
     * leaves the button enabled.
     */
    private void startPregnancyMode(long lpd, long dd) {

        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }

        try {
            // The progress overlay shows and the button is disabled so a second tap cannot send a
            // duplicate request; every failure path below re-enables it.
            rlProgressBar.setVisibility(View.VISIBLE);
            btnGo.setEnabled(false);
            JSONObject json = new JSONObject();
            json.put("start_date", lpd);
            json.put("pregnancy_due_date", dd);
            if (editMode) {
                // The pregnancy id is included only when editing, which lets the request update
                // the existing pregnancy record.
                json.put("pregnancy_id", pregnancyId);
            }

            // A Retrofit client is built for each call, and the JSON travels as one string
            // argument of startPregnancyMode.
            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "start_pregnancy_mode").create(APIInterface.class);
            Call<ActivatePregnancyResponse> call = apiInterface.startPregnancyMode(json.toString());

            // The request runs asynchronously; Retrofit on Android delivers onResponse and
            // onFailure on the main thread.
            call.enqueue(new Callback<ActivatePregnancyResponse>() {
                public void onResponse(Call<ActivatePregnancyResponse> call, Response<ActivatePregnancyResponse> response) {
                    // An HTTP error while the screen is visible restores the button and overlay;
                    // the following check then ignores any unsuccessful response and any response
                    // that arrives after the fragment stops being visible.
                    if (!response.isSuccessful() && isVisible()) {
                        rlProgressBar.setVisibility(View.GONE);
                        btnGo.setEnabled(true);
                    }
                    if (!response.isSuccessful() || !isVisible())
                        return;
                    ActivatePregnancyResponse result = response.body();
                    // Success needs a body with status true, no error code and non-null data;
                    // anything else falls to the else branch.
                    if (result != null && result.getStatus() && result.getErrorCode() == null && result.getData() != null) {
                        if (rlProgressBar != null) {
                            rlProgressBar.setVisibility(View.GONE);
                        }
                        // Saving the data and setting the global goal come before the dialog, so
                        // they take effect even if the user never confirms.
                        ElaApp.savePregnancyData(context, result.getData());
                        ElaApp.userGoal = "I'm Pregnant";
                        // A null title gives a dialog with no title; the message differs between
                        // edit and create.
                        String title = null;
                        String message = "Your pregnancy status is successfully updated";
                        if (!editMode) {
                            message = "Congratulations... Your pregnancy status is activated";
                            // activation event attributes; the map is not sent
                            try {
                                HashMap<String, String> activationPregnancy = new HashMap<>();
                                activationPregnancy.put("memRef", ElaApp.getCustomerRef(context));
                                activationPregnancy.put("NickName", ElaApp.getNickName(context));
                                activationPregnancy.put("email", ElaApp.getEmail(context));
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        // The dialog is not cancelable, so the positive button is the normal exit;
                        // the cancel listener repeats the same navigation.
                        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                    try {
                                        ElaApp.pregnancyActivated = true;
                                        Intent intent = new Intent(getActivity(), PregModeHome.class);
                                        // NEW_TASK together with CLEAR_TASK makes PregModeHome the
                                        // root of a fresh task, which removes this activity and
                                        // its fragments; finish and a zero transition suppress the
                                        // animation.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                        getActivity().overridePendingTransition(0, 0);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }).setOnCancelListener(dialog -> {
                            ElaApp.pregnancyActivated = true;
                            Intent intent = new Intent(getActivity(), PregModeHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }).show();
                    } else {
                        if (rlProgressBar != null) {
                            rlProgressBar.setVisibility(View.GONE);
                        }
                        btnGo.setEnabled(true);
                        // An error code is handed to AppUtils.handleErrorCode only when it is
                        // non-empty; a null body just restores the button and overlay.
                        if (result != null && result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                            AppUtils.handleErrorCode(context, result.getErrorCode().toString());
                        }
                    }
                }

                // Called on a network or conversion failure; the null checks cover a view that was
                // already destroyed, because unbinding nulls these fields.
                public void onFailure(Call<ActivatePregnancyResponse> call, Throwable throwable) {
                    Timber.e("%s", throwable.getMessage());
                    if (rlProgressBar != null) {
                        rlProgressBar.setVisibility(View.GONE);
                    }
                    if (btnGo != null) {
                        btnGo.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the JSON or the call only restores the UI; the request
            // is not sent.
            Timber.e("Exception during create json to get article detail at: %s", e.getMessage());
            if (rlProgressBar != null) {
                rlProgressBar.setVisibility(View.GONE);
            }
            btnGo.setEnabled(true);
        }
    }

    /**
     * Sets the default last period date: the stored cycle start, but no later than 15 days before
     * today. The due date is then set 280 days after it.
     */
    private void initDates() {
        try {
            // lpdLimiter is today's midnight minus 15 days, the same upper limit the last-period
            // picker uses as its max date.
            Calendar lpdLimiter = Calendar.getInstance();
            lpdLimiter.set(Calendar.HOUR_OF_DAY, 0);
            lpdLimiter.set(Calendar.MINUTE, 0);
            lpdLimiter.set(Calendar.SECOND, 0);
            lpdLimiter.set(Calendar.MILLISECOND, 0);
            lpdLimiter.add(Calendar.DAY_OF_MONTH, 0 - 15);
            // The argument here is still today's midnight from onViewCreated; a result of zero
            // means no stored cycle, and then the limit is used.
            if (RealmDataStore.getLastUserCycleStart(lastPeriodDate.getTimeInMillis()) != 0) {
                // Example: with today's midnight at T the limit is T−15 days. A stored start at
                // T−20 days is kept, while a stored start at T−5 days is replaced by T−15 days.
                if (RealmDataStore.getLastUserCycleStart(lastPeriodDate.getTimeInMillis()) <= lpdLimiter.getTimeInMillis()) {
                    lastPeriodDate.setTimeInMillis(RealmDataStore.getLastUserCycleStart(lastPeriodDate.getTimeInMillis()));
                } else {
                    lastPeriodDate.setTimeInMillis(lpdLimiter.getTimeInMillis());
                }
            } else {
                lastPeriodDate.setTimeInMillis(lpdLimiter.getTimeInMillis());
            }
            tvLPD.setText(sdf.format(lastPeriodDate.getTime()).toString());

            estimatedDueDate = Calendar.getInstance();
            estimatedDueDate.setTimeInMillis(lastPeriodDate.getTimeInMillis());
            // 280 days after the last period date; with a last period date of T−15 days the
            // estimate lands at T+265 days.
            estimatedDueDate.add(Calendar.DAY_OF_MONTH, 280);
            tvDueDate.setText(sdf.format(estimatedDueDate.getTime()));
            // The value is copied rather than shared, so later edits to dueDate leave
            // estimatedDueDate unchanged.
            dueDate.setTimeInMillis(estimatedDueDate.getTimeInMillis());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //-----------------------Date Picker DialogFragment----------------------------
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The due-date picker calls this, since onSelectDueDate passes the fragment as the
        // listener. monthOfYear is zero-based like Calendar.MONTH, and set keeps the time of day
        // dueDate already holds.
        dueDate.set(year, monthOfYear, dayOfMonth);
        tvDueDate.setText(sdf.format(dueDate.getTime()));
        tvDueDate.setTypeface(null, Typeface.NORMAL);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_preg_due_date, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound view fields become null after this. Callbacks arriving later check rlProgressBar
        // and btnGo for null.
        unbinder.unbind();
    }


    /**
     * Opens the last-period picker, limited to the range from 180 days before the current last
     * period date up to 15 days before now. Each earlier pick therefore moves the next minimum
     * back.
     */
    @OnClick(R.id.tv_lpd)
    public void onPeriodStartDate() {
        DatePickerDialog lastPeriodDataPickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {

                    // The time is zeroed before the date is set because set(year, month, day)
                    // leaves the time fields untouched; the result is midnight of the chosen day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(year, monthOfYear, dayOfMonth);

                    tvLPD.setText(sdf.format(calendar.getTime()).toString());
                    lastPeriodDate.setTimeInMillis(calendar.getTimeInMillis());
                    // The due date is recomputed as the last period date plus 280 days, which
                    // overwrites any due date picked earlier.
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastPeriodDate.getTimeInMillis());
                    calendar.add(Calendar.DAY_OF_MONTH, 280);
                    tvDueDate.setText(sdf.format(calendar.getTime()));
                    dueDate.setTimeInMillis(calendar.getTimeInMillis());
                }
                ,
                dueDate.get(Calendar.YEAR),
                dueDate.get(Calendar.MONTH),
                dueDate.get(Calendar.DAY_OF_MONTH)
        );
        lastPeriodDataPickerDialog.setThemeDark(false);
        lastPeriodDataPickerDialog.setAccentColor(getResources().getColor(R.color.pink));
        lastPeriodDataPickerDialog.vibrate(false);
        lastPeriodDataPickerDialog.dismissOnPause(false);
        lastPeriodDataPickerDialog.showYearPickerFirst(false);

        lastPeriodDataPickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(lastPeriodDate.getTimeInMillis());
        minCal.add(Calendar.DAY_OF_MONTH, -180);
        lastPeriodDataPickerDialog.setMinDate(minCal);
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.DAY_OF_MONTH, 0 - 15);
        lastPeriodDataPickerDialog.setMaxDate(maxCal);

        // The picker is shown through the activity's framework fragment manager, not this
        // fragment's support manager.
        lastPeriodDataPickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Submits the current millisecond values of both calendars.
     */
    @OnClick(R.id.btn_go)
    public void onSaveClick() {
        startPregnancyMode(lastPeriodDate.getTimeInMillis(), dueDate.getTimeInMillis());
    }

    /**
     * The picker opens on the current dueDate, and its earliest selectable day is today.
     */
    @OnClick(R.id.tv_due_date)
    public void onSelectDueDate() {
        // lastPeriodDate is null only before onViewCreated has run.
        if (lastPeriodDate != null) {
            DatePickerDialog startDateDataPickerDialog = DatePickerDialog.newInstance(this,
                    dueDate.get(Calendar.YEAR),
                    dueDate.get(Calendar.MONTH),
                    dueDate.get(Calendar.DAY_OF_MONTH)
            );

            startDateDataPickerDialog.setThemeDark(false);
            startDateDataPickerDialog.setAccentColor(getResources().getColor(R.color.pink));
            startDateDataPickerDialog.vibrate(false);
            startDateDataPickerDialog.dismissOnPause(false);
            startDateDataPickerDialog.showYearPickerFirst(false);

            startDateDataPickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            Calendar minCal = Calendar.getInstance();
            minCal.add(Calendar.DAY_OF_MONTH, 0);
            startDateDataPickerDialog.setMinDate(minCal);
            Calendar maxCal = Calendar.getInstance();

            startDateDataPickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is the host activity, and the network call and the dialogs use it; the casts
        // below require it to be an AppCompatActivity.
        context = getActivity();
        //-----------------------------------Toolbar---------------------------------------
        toolbar.setTitle("Baby's due date");
        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        ((AppCompatActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow does the same as the back navigation used elsewhere: it pops the
        // back stack.
        toolbar.setNavigationOnClickListener(v -> goBack());

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        // Both calendars start at today's midnight. In create mode initDates then overwrites them;
        // in edit mode the arguments do.
        lastPeriodDate = Calendar.getInstance();
        lastPeriodDate.set(Calendar.HOUR_OF_DAY, 0);
        lastPeriodDate.set(Calendar.MINUTE, 0);
        lastPeriodDate.set(Calendar.SECOND, 0);
        lastPeriodDate.set(Calendar.MILLISECOND, 0);
        dueDate = Calendar.getInstance();
        dueDate.set(Calendar.HOUR_OF_DAY, 0);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);
        dueDate.set(Calendar.MILLISECOND, 0);
        Bundle arguments = getArguments();
        // Arguments with a "path" string are required; without them this line throws. "goalchange"
        // also expects the "sDate" and "eDate" millisecond values and "pId".
        if (arguments.getString("path").equals("goalchange")) {
            lastPeriodDate.setTimeInMillis(arguments.getLong("sDate"));
            dueDate.setTimeInMillis(arguments.getLong("eDate"));
            pregnancyId = arguments.getString("pId");
            tvDueDate.setText(sdf.format(dueDate.getTime()));
            tvLPD.setText(sdf.format(lastPeriodDate.getTime()).toString());
            editMode = true;
        } else {
            initDates();
        }
    }


}
