/*
 * Lets the user reschedule an existing booking: choose a date from tomorrow up to fifteen days
 * ahead, load that day's free slots from the server, pick a twenty-minute slot from a spinner, and
 * submit. The date picker calls onDateSet, which resets any earlier choice and calls loadSlots;
 * the response later fills slots. onTimeClick builds spinner labels from slots and, when one is
 * picked, sets slotTimestamp. The book button checks the visible labels against their placeholder
 * texts, then runs updateTimezone and submitReschedule. On success the request pops the back stack
 * and tells the conversation screen to refresh. A date must therefore come before a time, since
 * slots exists only after a date's response.
 */
package com.valmerel.android.ui.fragments.consult;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.consult.HidingArrayAdapter;
import com.valmerel.android.models.response.GenericResponse;
import com.valmerel.android.models.response.SlotsResponse;
import com.valmerel.android.network.APIInterface;
import com.valmerel.android.network.RetrofitClientFactory;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class ConsultEditBooking extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. After that the bound
     * fields are null, which is why the network callbacks test slotPB for null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_title_booking)
    TextViewWithCustomFont tvTitleBooking;
    @BindView(R.id.iv_close_edit)
    ImageView ivCloseEdit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_date_head)
    TextViewWithCustomFont tvDateHead;
    @BindView(R.id.tv_action_date)
    TextViewWithCustomFont tvActionDate;
    @BindView(R.id.tv_time_head)
    TextViewWithCustomFont tvTimeHead;
    @BindView(R.id.tv_action_time)
    TextViewWithCustomFont tvActionTime;
    @BindView(R.id.btn_edit_book)
    Button btnEditBook;
    @BindView(R.id.pb_slot_wait)
    ElaProgressBar slotPB;
    @BindView(R.id.acs_slots)
    AppCompatSpinner slotsSpinner;

    /**
     * Captured in onViewCreated. The click handlers and callbacks use it for resources, dialogs
     * and Retrofit, so they depend on the view having been created.
     */
    private Activity activity;
    /**
     * Reset to local midnight in onViewCreated. onDateSet changes only year, month and day, so
     * loadSlots always receives midnight of the chosen day.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Captured when the fragment object is built, and used only as the date the picker opens on.
     */
    Calendar today = Calendar.getInstance();
    /**
     * Null until updateTimezone runs, which onViewClicked does just before each submit.
     */
    private String timezone = null;
    private String bookingId = "";
    /**
     * Start of the chosen slot in epoch milliseconds. 0 means no slot has been picked, and
     * onDateSet puts it back to 0.
     */
    private long slotTimestamp = 0;
    /**
     * Slot start times for the selected day. Null means nothing has loaded yet or the day had no
     * free slot, and onTimeClick picks its message on that basis.
     */
    private ArrayList<Long> slots = null;

    /**
     * Sends {"date": timestamp} and stores the returned start times in slots asynchronously. slots
     * is still null when this returns, and it is filled only when the response arrives. With no
     * network, nothing is sent and no progress bar appears.
     */
    private void loadSlots(long timestamp) {

        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                // showing loading bar
                slotPB.setVisibility(View.VISIBLE);
                JSONObject datePayload = new JSONObject();
                datePayload.put("date", timestamp);
                Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "get_day_slots");
                APIInterface apiService = retrofit.create(APIInterface.class);
                Call<SlotsResponse> checkDateCall = apiService.checkSlotForTheDay(datePayload.toString());
                checkDateCall.enqueue(new Callback<SlotsResponse>() {
                    @Override
                    public void onResponse(Call<SlotsResponse> call, Response<SlotsResponse> response) {

                        // A failed HTTP status, or a fragment that is no longer visible, drops the
                        // result; the progress bar is only hidden.
                        if (!response.isSuccessful() || !isVisible()) {
                            if (slotPB != null)
                                slotPB.setVisibility(View.GONE);
                        } else {
                            SlotsResponse result = response.body();
                            if (result != null && result.getStatus() && result.getErrorCode() == null && result.getData() != null) {
                                if (slotPB != null)
                                    slotPB.setVisibility(View.GONE);
                                // A non-empty list is copied into a fresh ArrayList. An empty one
                                // leaves slots null, so onTimeClick reports the day as fully
                                // booked.
                                if (result.getData() != null && result.getData().getSlots().size() > 0) {
                                    slots = new ArrayList<>();
                                    slots.addAll(result.getData().getSlots());
                                    Timber.tag("list").d(result.getData().getSlots().toString());
                                } else {
                                    slots = null;
                                    if (slotPB != null)
                                        slotPB.setVisibility(View.GONE);
                                }
                            } else {
                                if (slotPB != null)
                                        slotPB.setVisibility(View.GONE);
                                assert result != null;
                                // Only a non-empty error code is passed to
                                // AppUtils.handleErrorCode; a plain false status just hides the
                                // progress bar.
                                if (result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                                    AppUtils.handleErrorCode(activity, result.getErrorCode().toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SlotsResponse> call, Throwable t) {
                        // Transport or parsing failures only hide the bar, so slots keeps the null
                        // that onDateSet gave it.
                        Timber.e("%s", t.getMessage());
                        if (slotPB != null)
                                slotPB.setVisibility(View.GONE);
                    }
                });
            } catch (Exception exception) {
                // JSONObject.put can throw JSONException; any exception while building the call
                // hides the bar, and nothing is sent.
                Timber.e("Exception during create json to get article detail at: %s", exception.getMessage());
                if (slotPB != null)
                    slotPB.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pops the top entry of the fragment manager's back stack. Both cancel and a successful
     * reschedule leave the screen this way.
     */
    private void goBack(){
        FragmentManager manager = getFragmentManager();
        manager.popBackStack();
    }

    private void updateTimezone() {

        // selectedDate comes from Calendar.getInstance(), so this is the device's default zone.
        TimeZone tz = selectedDate.getTimeZone();
        int rawOffset = tz.getRawOffset();
        TimeZone tmz = TimeZone.getTimeZone(tz.getID());
        // Short display name of the selected date's time zone is sent with the booking
        String zoneOffName;
        // Passing false requests the standard-time name, even when the chosen date falls in
        // daylight saving time.
        zoneOffName = tmz.getDisplayName(false, TimeZone.SHORT);
        String zoneName = tmz.getDisplayName(false, TimeZone.LONG);
        timezone = zoneOffName;

    }

    /**
     * Posts the booking id, slot start and zone name. It reads slotTimestamp and timezone as they
     * stand, so it relies on onViewClicked having checked the labels and called updateTimezone
     * first. Every outcome dismisses the loading indicator shown at the start.
     */
    public void submitReschedule(){
        try {
            AppUtils.showLoading(activity);
            JSONObject requestJson = new JSONObject();
            requestJson.put("id", bookingId);
            requestJson.put("slot_timestamp", slotTimestamp);
            requestJson.put("timezone", timezone);

            Retrofit retrofit = RetrofitClientFactory.createRetrofit(activity, "rescheduled_booked_session");
            APIInterface apiService = retrofit.create(APIInterface.class);
            Call<GenericResponse> call = apiService.editBooking(requestJson.toString());
            call.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    // Without success or visibility, nothing navigates; the indicator is dismissed
                    // and the failure logged.
                    if (!response.isSuccessful() || !isVisible()) {
                        AppUtils.dismissProgress();
                        Timber.e("Something went wrong");
                    } else {
                        GenericResponse result = response.body();
                        if (result != null && result.getStatus() && result.getErrorCode() == null) {
                            AppUtils.dismissProgress();
                            // On success the screen closes, a toast confirms the change, and the
                            // static ConsultConversation.refreshListener is told to reload. That
                            // listener must already be assigned when a reschedule succeeds.
                            goBack();
                            AppUtils.showToastText(activity, activity.getResources().getString(R.string.resc_consult_msg));
                            ConsultConversation.refreshListener.onDone();
                        } else {
                            assert result != null;
                            if (result.getErrorCode() != null && !result.getErrorCode().toString().equals("")) {
                                AppUtils.dismissProgress();
                                AppUtils.handleErrorCode(activity, result.getErrorCode().toString());
                            } else {
                                AppUtils.dismissProgress();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    Timber.e("%s", t.getMessage());
                    AppUtils.dismissProgress();
                }
            });
        } catch (Exception exception) {
            // An exception while building the JSON or the call is printed, and the indicator is
            // dismissed so it does not stay on screen.
            ThrowableExtension.printStackTrace(exception);
            AppUtils.dismissProgress();
        }
    }

    /**
     * month is zero-based, as Calendar expects. Clearing slots and slotTimestamp and restoring the
     * time placeholder means a time chosen for an earlier date cannot be submitted. The button
     * stays blocked until a new time is picked. Since the hours stay zero, a device at UTC+1 sends
     * 23:00 UTC of the previous day.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

        selectedDate.set(year, month, day);
        slots = null;
        slotTimestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, EEE", Locale.getDefault());
        tvActionDate.setText(sdf.format(selectedDate.getTime()));
        tvActionDate.setTypeface(null, Typeface.NORMAL);
        tvActionTime.setText(activity.getResources().getString(R.string.prefferd_time_tag));
        btnEditBook.setEnabled(true);

        loadSlots(selectedDate.getTimeInMillis());
    }

    /**
     * Clearing the menu hides any items the host would add while this screen shows. The method is
     * called at all only because onCreateView enables setHasOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.edit_booking_fragment, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and removes the click listeners. Responses arriving
        // afterwards find slotPB null.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_edit_book)
    public void onViewClicked() {
        // Validation compares the shown labels case-insensitively with the placeholder strings.
        // After a date change the time label is the placeholder again, so a new time is required.
        // updateTimezone must run before submitReschedule because the request reads timezone.
        if (tvActionTime.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.prefferd_time_tag)) || tvActionDate.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.prefferd_date_tag))) {
            AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.date_time_error));
        } else {
            updateTimezone();
            submitReschedule();
        }
    }

    @OnClick(R.id.iv_close_edit)
    public void onCancelClicked() {
        goBack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is captured here, before any click handler can run.
        activity = getActivity();

        Bundle args = getArguments();
        // bookingId is read from "id" only when the arguments also hold a non-null "path" entry;
        // otherwise it stays the empty string.
        if (args != null && args.get("path") != null) {
            bookingId = args.getString("id");
        }
        // Zeroing the time fields makes each later onDateSet timestamp exactly midnight.
        selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        // The italic placeholder texts set here are the same strings that onViewClicked and
        // onTimeClick compare against.
        tvActionDate.setText(activity.getResources().getString(R.string.prefferd_date_tag));
        tvActionDate.setTypeface(null, Typeface.ITALIC);
        tvActionTime.setText(activity.getResources().getString(R.string.prefferd_time_tag));
        tvActionTime.setTypeface(null, Typeface.ITALIC);
    }

    @OnClick(R.id.tv_action_date)
    public void onDateClick() {

        DatePickerDialog dpd = DatePickerDialog.newInstance(ConsultEditBooking.this,
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));

        dpd.setThemeDark(false);
        dpd.setAccentColor(getResources().getColor(R.color.pink));
        dpd.vibrate(false);
        dpd.dismissOnPause(false);
        dpd.showYearPickerFirst(false);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        // The picker allows tomorrow through fifteen days from now: opened on day D, the earliest
        // choice is D+1 and the latest is D+15.
        Calendar min = Calendar.getInstance();
        min.add(Calendar.DATE, 1);

        dpd.setMinDate(min);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DATE, 15);

        dpd.setMaxDate(max);
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.tv_action_time)
    public void onTimeClick() {
        // The label list puts the placeholder at index 0, so slot k appears at index k+1.
        if (slots != null && slots.size() > 0) {
            ArrayList<String> list_slots = new ArrayList<>();
            list_slots.add(activity.getResources().getString(R.string.prefferd_time_tag));
            for (int i = 0; i < slots.size(); i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                Calendar fromTime = Calendar.getInstance();
                fromTime.set(Calendar.HOUR_OF_DAY, 0);
                fromTime.set(Calendar.MINUTE, 0);
                fromTime.set(Calendar.SECOND, 0);
                fromTime.set(Calendar.MILLISECOND, 0);
                fromTime.setTimeInMillis(slots.get(i));
                Calendar toTime = Calendar.getInstance();
                toTime.set(Calendar.HOUR_OF_DAY, 0);
                toTime.set(Calendar.MINUTE, 0);
                toTime.set(Calendar.SECOND, 0);
                toTime.set(Calendar.MILLISECOND, 0);
                // Each label spans twenty minutes, since 20 × 60000 = 1,200,000 ms. A slot
                // starting at 09:40 shows as "09:40 AM - 10:00 AM".
                toTime.setTimeInMillis(fromTime.getTimeInMillis()+ 20 * 60000);
                list_slots.add(sdf.format(fromTime.getTime()) + " - " + sdf.format(toTime.getTime()));
            }

            final HidingArrayAdapter slotAdapter = new HidingArrayAdapter(activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    list_slots,0);
            slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            slotsSpinner.setAdapter(slotAdapter);
            // performClick opens the dropdown right away, so one tap on the time label shows the
            // choices.
            slotsSpinner.performClick();
            // A new listener replaces the old one each time onTimeClick runs, so it always reads
            // the current slots.
            slotsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, final View view, final int i, long l) {
                    Object item = adapterView.getItemAtPosition(i);
                    if (item != null) {
                        tvActionTime.setText(item.toString());
                        tvActionTime.setTypeface(null, Typeface.NORMAL);
                        // Position i maps to slots.get(i - 1) because of the placeholder. With
                        // slots [a, b], position 2 stores b, while position 0 changes only the
                        // label and leaves slotTimestamp as it was.
                        if (i > 0)
                            slotTimestamp = slots.get(i - 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    return;
                }
            });

        } else {
            // No slots loaded: ask for a date first, or report that the chosen day is fully booked.
            String text = tvActionDate.getText().toString().trim();
            // The date label still showing its placeholder means no date has been picked.
            // Otherwise a date was picked, but loadSlots left slots null.
            if (text.equalsIgnoreCase(activity.getResources().getString(R.string.prefferd_date_tag))) {
                AppUtils.showMessageDialog(activity, "First select a date!");
            } else {
                AppUtils.showMessageDialog(activity, "All slots are booked. Try different date!");
            }
        }
    }
}
