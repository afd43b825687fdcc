/*
 * Shows the user's period duration and cycle length in two number pickers and lets the user edit
 * and save them. When the view is created the stored profile is fetched asynchronously, copied
 * into the pickers, and the pickers are locked. The Edit/Save label unlocks them; saving goes
 * through a confirm dialog and then a last-period dialog, whose date picker reports back through
 * onDateSet into the shared lastPeriodDate field. Confirming that dialog copies the picker values
 * into periodDuration and cycleLength and posts them. A successful update starts syncCycleVersion,
 * which may reload every cycle into Realm and close the screen.
 */
package com.valmerel.android.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.response.CheckVersionResponse;
import com.valmerel.android.models.response.CycleHealthProfileResponse;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.GetAllCycleResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.CustomCalendarActivity;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.shawnlin.numberpicker.NumberPicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Implements the date-set listener so that the date picker opened from the last-period dialog
 * calls back into this fragment's onDateSet.
 */
public class CycleProfileFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rl_progress_bar) RelativeLayout rlProgressBar;
    @BindView(R.id.tv_editSave) TextViewWithCustomFont tvEditSave;
    @BindView(R.id.ll_goal_layout) LinearLayout llGoalLayout;
    @BindView(R.id.cv_cycle_length) CardView cvCycleLength;

    /**
     * numberPickerCl holds the cycle length and numberPickerPd holds the period duration;
     * loadCycleProfile fills both and the last-period OK handler reads both.
     */
    @BindView(R.id.number_picker_cl) NumberPicker numberPickerCl;
    @BindView(R.id.number_picker_pd) NumberPicker numberPickerPd;
    /**
     * Edit-goal icon, hidden together with tvEditSave when the stored gender is male.
     */
    @BindView(R.id.iv_edit_goal) AppCompatImageView tvEditGoal;
    @BindView(R.id.tv_selected_goal) TextViewWithCustomFont tvSelectedGoal;


    /**
     * Holds the host activity from onCreate; onViewCreated casts it to AppCompatActivity, so the
     * host must be one.
     */
    private Context context;
    private View rootView;
    /**
     * Date text inside the last-period dialog; it is reassigned each time that dialog is built and
     * is written by onDateSet.
     */
    TextViewWithCustomFont lastPeriodDateView;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Stay 0 until the profile loads; they are then overwritten from the server response or from
     * the pickers just before saving.
     */
    private int periodDuration = 0;
    private int cycleLength = 0;
    /**
     * Starts at the current time, is set by onDateSet, reset to now when the dialog is cancelled,
     * and cut to midnight in saveCycleProfile.
     */
    private Calendar lastPeriodDate = Calendar.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned here so that onCreateView and onViewCreated, which run later, can use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.my_cycle_profile, container, false);

        // Needed so onCreateOptionsMenu is called, which empties the menu for this screen.
        setHasOptionsMenu(true);

        // Binding right after inflation fills the @BindView fields before onViewCreated reads
        // them.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) context).setSupportActionBar(toolbar);
        ((AppCompatActivity) context).setTitle(getResources().getString(R.string.my_cycle_profile_title));
        ((AppCompatActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow pops this fragment off the back stack instead of finishing the
        // activity.
        toolbar.setNavigationOnClickListener(view1 -> closeScreen());


        // Male users get a read-only screen: both the goal edit icon and the Edit/Save label are
        // hidden.
        if (ElaApp.getGender(context).equalsIgnoreCase("male"))
        {
            tvEditGoal.setVisibility(View.GONE);
            tvEditSave.setVisibility(View.GONE);
        }else {
            tvEditGoal.setVisibility(View.VISIBLE);
            tvEditSave.setVisibility(View.VISIBLE);
        }
        tvSelectedGoal.setText(ElaApp.getUserGoal(context));
        // Asynchronous; the pickers keep their layout defaults until the response arrives.
        loadCycleProfile();


        // Analytics logging is wrapped so that any exception it throws does not stop view setup.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("User view cycle profile").putContentType("Cycle Profile Screen")
                    .putCustomAttribute("gender",ElaApp.getGender(context))
                    .putCustomAttribute("cycle_profile_view_by",ElaApp.getCustomerRef(context)));
        }catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }




    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items the activity added, leaving only the toolbar navigation.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.tv_editSave)
    public void onSaveEditClick() {

        // The branch depends on the label's current text, compared case-insensitively with the
        // literals "Edit" and "Save". For example, tapping "Edit" switches the label to save_text
        // and unlocks the pickers, and the next tap on "Save" opens the confirm dialog.
        if (tvEditSave.getText().toString().equalsIgnoreCase("Edit")) {
            tvEditSave.setText(getResources().getString(R.string.save_text));
            setPickerState(false);
        } else if (tvEditSave.getText().toString().equalsIgnoreCase("Save")) {
            confirmSave();
        } else {
            // Any other label text locks the pickers and resets the label to edit_text.
            setPickerState(true);
            tvEditSave.setText(getResources().getString(R.string.edit_text));
        }
    }

    // true locks the pickers (gray), false unlocks them for editing (pink).
    private void setPickerState(Boolean value) {
        // Does nothing while the fragment is not visible or the pickers are unbound, so callbacks
        // arriving after the view is destroyed do not touch null views.
        if (isVisible() && numberPickerPd != null && numberPickerCl != null) {
            if (value) {
                numberPickerCl.setEnabled(false);
                numberPickerCl.setDividerColor(context.getResources().getColor(R.color.gray_text));
                numberPickerPd.setEnabled(false);
                numberPickerPd.setDividerColor(context.getResources().getColor(R.color.gray_text));
                numberPickerCl.setSelectedTextColor(context.getResources().getColor(R.color.gray_text));
                numberPickerPd.setSelectedTextColor(context.getResources().getColor(R.color.gray_text));

            } else {
                numberPickerCl.setEnabled(true);
                numberPickerCl.setDividerColor(context.getResources().getColor(R.color.pink));
                numberPickerPd.setEnabled(true);
                numberPickerPd.setDividerColor(context.getResources().getColor(R.color.pink));
                numberPickerCl.setSelectedTextColor(context.getResources().getColor(R.color.pink));
                numberPickerPd.setSelectedTextColor(context.getResources().getColor(R.color.pink));

            }
        }
    }

    private void closeScreen() {
        try {
            // Hides the keyboard first so it does not stay open over the previous screen after the
            // pop.
            AppUtils.hideKeyboard(context, rootView);
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows the overlay, posts an empty JSON object, and when the reply succeeds copies period
     * duration and cycle length into the fields and pickers, then locks the pickers.
     */
    private void loadCycleProfile() {
        try {
            if (rlProgressBar != null) {
                rlProgressBar.setVisibility(View.VISIBLE);
            }

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "get_cycle_health_profile").create(APIInterface.class);
            // The request body is the string form of an empty JSONObject, "{}".
            Call<CycleHealthProfileResponse> call = apiInterface.getCycleHealthProfile(new JSONObject().toString());
            call.enqueue(new Callback<CycleHealthProfileResponse>() {
                @Override
                public void onResponse(Call<CycleHealthProfileResponse> call, Response<CycleHealthProfileResponse> response) {
                    // A response that arrives after the fragment has stopped being visible is
                    // discarded; the else branch still hides the overlay and logs.
                    if (response.isSuccessful() && isVisible()) {
                        CycleHealthProfileResponse cycleHealthProfileResponse = response.body();

                        // Success needs a non-null body, a true status, no error code and non-null
                        // data; anything else falls to the error branch.
                        if (cycleHealthProfileResponse != null && cycleHealthProfileResponse.getStatus() && cycleHealthProfileResponse.getErrorCode() == null
                                && cycleHealthProfileResponse.getData() != null) {


                            if (rlProgressBar != null) {
                                rlProgressBar.setVisibility(View.GONE);
                            }
                            periodDuration = cycleHealthProfileResponse.getData().getPeriodDuration();
                            cycleLength = cycleHealthProfileResponse.getData().getCycleLength();
                            numberPickerPd.setValue(periodDuration);
                            numberPickerCl.setValue(cycleLength);

                            // Pickers are locked after filling, so the user has to tap Edit before
                            // changing them.
                            setPickerState(true);
                        } else {
                            assert cycleHealthProfileResponse != null;
                            // The overlay is hidden and handleErrorCode is called only when an
                            // error code is present and non-empty.
                            if (cycleHealthProfileResponse.getErrorCode() != null && !cycleHealthProfileResponse.getErrorCode().toString().equals("")) {

                                if (rlProgressBar != null) {
                                    rlProgressBar.setVisibility(View.GONE);
                                }

                                AppUtils.handleErrorCode(context,
                                        cycleHealthProfileResponse.getErrorCode().toString());
                            }
                        }
                    } else {
                        if (rlProgressBar != null) {
                            rlProgressBar.setVisibility(View.GONE);
                        }
                        Timber.e("Some thing went wrong.");
                    }
                }

                @Override
                public void onFailure(Call<CycleHealthProfileResponse> call, Throwable t) {
                    // Network or conversion failure: hide the overlay and log the message.
                    if (rlProgressBar != null) {
                        rlProgressBar.setVisibility(View.GONE);
                    }
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception e) {
            // Hides the overlay if building or enqueuing the request throws.
            if (rlProgressBar != null) {
                rlProgressBar.setVisibility(View.GONE);
            }
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Posts period duration, cycle length and the last-period date; it runs only from the
     * last-period dialog's OK handler, after that handler has copied the picker values into the
     * fields.
     */
    private void saveCycleProfile() {
        try {

            // Cuts the date to local midnight so the posted value is the start of the chosen day;
            // for example 10:42:17.500 on the picked day becomes 00:00:00.000 on the same day.
            lastPeriodDate.set(Calendar.HOUR_OF_DAY, 0);
            lastPeriodDate.set(Calendar.MINUTE, 0);
            lastPeriodDate.set(Calendar.SECOND, 0);
            lastPeriodDate.set(Calendar.MILLISECOND, 0);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("period_duration", periodDuration);
            jsonObj.put("cycle_length", cycleLength);
            // Sent as epoch milliseconds.
            jsonObj.put("last_period_date", lastPeriodDate.getTimeInMillis());

            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "update_cycle_health_profile").create(APIInterface.class);
            Call<GenericResponse> call = apiInterface.setCycleHealthProfile(jsonObj.toString());
            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    if (response.isSuccessful() && isVisible()) {
                        GenericResponse genericResponse = response.body();

                        // On success the overlay is hidden and a toast confirms the update before
                        // cycle data is re-synced.
                        if (genericResponse != null && genericResponse.getStatus() && genericResponse.getErrorCode() == null) {
                            if (rlProgressBar != null) {
                                rlProgressBar.setVisibility(View.GONE);
                            }
                            AppUtils.showToastText(context, getResources().getString(R.string.cycle_updated_msg));
                            // The update can change the server's cycle version, so the version is
                            // checked and cycles are reloaded if it differs.
                            syncCycleVersion();
                        } else {
                            assert genericResponse != null;
                            if (genericResponse.getErrorCode() != null && !genericResponse.getErrorCode().toString().equals("")) {

                                if (rlProgressBar != null) {
                                    rlProgressBar.setVisibility(View.GONE);
                                }

                                AppUtils.handleErrorCode(context,
                                        genericResponse.getErrorCode().toString());
                            }
                        }
                    } else {
                        if (rlProgressBar != null) {
                            rlProgressBar.setVisibility(View.GONE);
                        }
                        Timber.e("Some thing went wrong.");
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    if (rlProgressBar != null) {
                        rlProgressBar.setVisibility(View.GONE);
                    }
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception e) {
            if (rlProgressBar != null) {
                rlProgressBar.setVisibility(View.GONE);
            }
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * OK leads to the last-period dialog; Cancel only dismisses, leaving the pickers unlocked and
     * the label showing Save.
     */
    private void confirmSave() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.cycle_profile_confirm_msg)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    showLastPeriodDialog();
                    dialog.dismiss();
                })
                .show();
    }

    private void showLastPeriodDialog() {
        assert getActivity() != null;
        View view = getActivity().getLayoutInflater().inflate(R.layout.enter_last_period_popup, null);
        // The buttons get null listeners here and real ones in the show listener; an AlertDialog
        // dismisses itself on a button click, so overriding the click afterwards lets OK keep the
        // dialog open when no date is set. setCancelable(false) blocks back-press and outside-tap
        // dismissal.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setTitle(null)
                .setCancelable(false)
                .setMessage(R.string.last_period_date_popup_text)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Points the shared field at this dialog's text view so onDateSet writes into the dialog
        // currently showing.
        lastPeriodDateView = view.findViewById(R.id.tv_lpd);
        lastPeriodDateView.setOnClickListener(v -> {

            Calendar now = Calendar.getInstance();
            // The picker opens on today and delivers the result to this fragment's onDateSet.
            DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));

            Calendar minDate = Calendar.getInstance();
            // The earliest selectable day is 426 days before today.
            minDate.add(Calendar.DATE, -426);
            dpd.setMinDate(minDate);

            Calendar maxDate = Calendar.getInstance();
            // Adding zero days keeps the latest selectable day at today, so future dates cannot be
            // picked.
            maxDate.add(Calendar.DATE, 0);
            dpd.setMaxDate(maxDate);

            dpd.setThemeDark(false);
            dpd.setAccentColor(getResources().getColor(R.color.pink));
            dpd.vibrate(false);

            // Keeps the picker open if the activity pauses.
            dpd.dismissOnPause(false);
            dpd.showYearPickerFirst(false);
            dpd.setVersion(DatePickerDialog.Version.VERSION_2);
            // Shown through the activity's platform fragment manager rather than the support one.
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        });

        // Button views exist only once the dialog is shown, so their listeners are replaced here.
        alertDialog.setOnShowListener(dialog -> {

            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {

                // The date text is empty until onDateSet fills it, so this check requires the user
                // to have picked a date before anything is saved.
                if (lastPeriodDateView != null && lastPeriodDateView.getText().length() > 0 &&
                        !lastPeriodDateView.getText().toString().equalsIgnoreCase("")) {
                    if (rlProgressBar != null) {
                        rlProgressBar.setVisibility(View.VISIBLE);
                    }

                    if (numberPickerPd != null) {
                        // Picker values are read now, at confirmation, not while the user scrolls.
                        periodDuration = numberPickerPd.getValue();
                    }

                    if (numberPickerCl != null) {
                        cycleLength = numberPickerCl.getValue();
                    }

                    setPickerState(true);
                    // This literal matches the "Edit" branch of onSaveEditClick, so the next tap
                    // unlocks the pickers again.
                    tvEditSave.setText("Edit");
                    saveCycleProfile();
                    alertDialog.dismiss();
                } else {
                    // No date picked: the error is shown on the date field and the dialog stays
                    // open.
                    lastPeriodDateView.requestFocus();
                    lastPeriodDateView.setError(getResources().getString(R.string.valid_date_msg));
                }
            });

            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view12 -> {
                // Cancel throws away any picked date by resetting lastPeriodDate to now; the
                // pickers stay unlocked.
                lastPeriodDate = Calendar.getInstance();
                alertDialog.dismiss();
            });
        });

        alertDialog.show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        //Sets the date of last period days.
        lastPeriodDate.set(year, monthOfYear, dayOfMonth);
        // monthOfYear is zero-based, following Calendar, so 1 is added for display; for example
        // monthOfYear 0 with dayOfMonth 5 shows as "5/1/" followed by the year.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // Guards against the callback arriving before any last-period dialog has been built.
        if (lastPeriodDateView != null) {
            // Clears the error set by an earlier OK tap without a date.
            lastPeriodDateView.setError(null);
            lastPeriodDateView.setText(date);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; later network callbacks rely on their isVisible and
        // null checks to avoid touching them.
        unbinder.unbind();
    }

    /**
     * Fetches every cycle, replaces the Realm copy, stores the new cycle version, asks the
     * calendar screen to reload and closes this screen; it is called only from syncCycleVersion
     * when the versions differ.
     */
    private void loadAllCycles() {

        try {
            APIInterface apiInterface = RetrofitClientFactory.createRetrofit(context, "get_all_cycles").create(APIInterface.class);
            Call<GetAllCycleResponse> responseCall = apiInterface.getAllCycles(new JSONObject().toString());
            responseCall.enqueue(new Callback<GetAllCycleResponse>() {
                @Override
                public void onResponse(Call<GetAllCycleResponse> call, Response<GetAllCycleResponse> response) {
                    // Unlike the profile calls there is no isVisible check, so the Realm update
                    // and the version write happen even if the fragment has left the screen.
                    if (response.isSuccessful()) {
                        GetAllCycleResponse cycleResponse = response.body();

                        if (cycleResponse != null && cycleResponse.getStatus() && cycleResponse.getErrorCode() == null
                                && cycleResponse.getCycleData() != null) {

                            // Store all cycle information.
                            RealmDataStore.clearCycles();
                            // The cycles are cleared first, so the stored set is replaced as a
                            // whole rather than merged.
                            RealmDataStore.saveCycles(cycleResponse.getCycleData().getCycles());

                            // Saved under the same key that syncCycleVersion writes, so the next
                            // version check compares against this value.
                            int currentCycleVersion = cycleResponse.getCycleData().getCycleVer();

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Save cycle version into shared preference.
                            editor.putInt("GET_CYCLE_VERSION", currentCycleVersion);
                            editor.apply();

                            try {
                                // Each follow-up step has its own try, so a failure in the log,
                                // the reload or the pop does not skip the ones after it.
                                Timber.d("CYCLE ID -- %s", RealmDataStore.getCycleId(Calendar.getInstance().getTimeInMillis()));
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            try {
                                // Tells the calendar screen to redraw with the new cycles.
                                CustomCalendarActivity.reloadAction.reload();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            try {
                                if (getFragmentManager() != null) {
                                    // The screen closes only after a full cycle reload, not after
                                    // the profile save alone.
                                    getFragmentManager().popBackStack();
                                }
                            }catch (Exception e)
                            {
                                ThrowableExtension.printStackTrace(e);
                            }

                        } else {
                            assert cycleResponse != null;
                            if (cycleResponse.getErrorCode() != null && !cycleResponse.getErrorCode().toString().equals("")) {

                                AppUtils.handleErrorCode(context,
                                        cycleResponse.getErrorCode().toString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllCycleResponse> call, Throwable t) {
                    Timber.e("%s", t.getMessage());
                }
            });
        } catch (Exception e) {
            // The exception message is logged and nothing else happens; no request is sent.
            Timber.e("Exception during create json to get post detail at: %s", e.getMessage());
        }
    }

    /**
     * Check cycle version
     */
    public void syncCycleVersion() {
        // Without a network connection the version is not checked and no cycles are reloaded.
        if (AppUtils.isNetworkAvailable(context)) {
            try {

                // Get cycle version.
                APIInterface apiService = RetrofitClientFactory.createRetrofit(getActivity(), "check_cycle_version").create(APIInterface.class);

                Call<CheckVersionResponse> call = apiService.checkCycleVersion(new JSONObject().toString());
                call.enqueue(new Callback<CheckVersionResponse>() {
                    @Override
                    public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                        if (response.isSuccessful()) {

                            CheckVersionResponse checkVersionResponse = response.body();

                            if (checkVersionResponse != null && checkVersionResponse.getStatus() && checkVersionResponse.getErrorCode() == null
                                    && checkVersionResponse.getData() != null) {


                                int currentCycleVersion = checkVersionResponse.getData().getCycleVer();
                                // Compares the stored version with the server's. When they are
                                // equal the same value is written back; otherwise all cycles are
                                // reloaded. For example, stored 4 against server 5 calls
                                // loadAllCycles, which then stores 5.
                                if (ElaApp.getCycleVersion(context) == currentCycleVersion) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("GET_CYCLE_VERSION", currentCycleVersion);
                                    editor.apply();
                                } else {
                                    // Network is checked again because time has passed since the
                                    // first check.
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        loadAllCycles();
                                    }
                                }
                            } else {
                                assert checkVersionResponse != null;
                                // The error code is handed to handleErrorCode only when it is
                                // present and non-empty; otherwise the failure is silent.
                                if (checkVersionResponse.getErrorCode() != null && !checkVersionResponse.getErrorCode().toString().equals("")) {

                                    AppUtils.handleErrorCode(context,
                                            checkVersionResponse.getErrorCode().toString());
                                }
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<CheckVersionResponse> call, Throwable t) {

                        // Failures are only logged; cycles are not reloaded and the stored version
                        // is left unchanged.
                        Timber.e("%s", t.getMessage());

                    }
                });

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
