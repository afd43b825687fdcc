/*
 * Lets the user record the date a pregnancy ended and sends it to the server as a goal change.
 * onViewCreated sets the date field to midnight today. The picker opened from onDateClick reports
 * back through onDateSet, and each date change refreshes the input text and the bold message via
 * showDateMessage. onSaveClick posts the chosen goal and the date in millis. On completion it
 * clears stored cycles, saves goal state to default SharedPreferences and ElaApp fields, then
 * restarts at Splash in a fresh task. selectedDate is shared by all of these and exists only after
 * onViewCreated has run.
 */
package com.valmerel.android.ui.fragments.goal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyBornFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * These three fields are filled from the argument keys selectedGoal, title and text, and stay
	 * empty strings when there are no arguments; a missing key in a present Bundle yields null.
	 */
	private String selectedGoal = "";
	private String title = "";
	private String text = "";
	/**
	 * Cached in onViewCreated; every method that casts it or reads resources from it depends on
	 * that having run first.
	 */
	private Activity activity;

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_msg)
	TextViewWithCustomFont tvMSG;
	@BindView(R.id.tv_text)
	TextViewWithCustomFont tvText;
	@BindView(R.id.tv_input_date)
	TextViewWithCustomFont tvInputDate;

	Unbinder unbinder;
	/**
	 * Created in onViewCreated at midnight today and updated in place by onDateSet. onDateClick
	 * reads it for the picker's start day, and onSaveClick sends it as pregnancy_end_date.
	 */
	Calendar selectedDate;
	/**
	 * Abbreviated month, two-digit day and four-digit year in the device locale, used for both the
	 * input text and the message.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

	private void setupToolbar() {
		toolbar.setTitle(title);
		((AppCompatActivity) activity).setSupportActionBar(toolbar);
		((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow pops this fragment off the back stack rather than finishing the activity.
		toolbar.setNavigationOnClickListener(view -> goBack());
	}

	private void goBack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based like Calendar.MONTH, so it is passed straight to set; the time
		// of day already on selectedDate (midnight from onViewCreated) is kept.
		selectedDate.set(year, monthOfYear, dayOfMonth);
		tvInputDate.setText(dateFormat.format(selectedDate.getTime()));
		// A null typeface with NORMAL makes the view use the platform default typeface in regular
		// style.
		tvInputDate.setTypeface(null, Typeface.NORMAL);
		showDateMessage(selectedDate);
	}

	public void showDateMessage(Calendar calendar) {
		// Joins two string resources with the formatted date wrapped in b tags between them, so
		// after AppUtils.fromHtmlText only the date renders bold.
		tvMSG.setText(AppUtils.fromHtmlText(activity.getResources().getString(R.string.baby_born_date_msg_one) + "<b>" + dateFormat.format(calendar.getTime()) + "</b>" + activity.getResources().getString(R.string.baby_born_date_msg_two)));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.baby_born_fragment, container, false);
		setHasOptionsMenu(true);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@OnClick
	public void onDateClick() {
		// The dialog opens on the currently selected date and delivers the user's choice to this
		// fragment's onDateSet.
		DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(BabyBornFragment.this, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setThemeDark(false);
		datePickerDialog.setAccentColor(getResources().getColor(R.color.pink));
		datePickerDialog.vibrate(false);
		datePickerDialog.dismissOnPause(false);
		datePickerDialog.showYearPickerFirst(false);
		datePickerDialog.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
		Calendar minCalendar = Calendar.getInstance();
		// The lower bound is one day after the first stored pregnancy's start; with no pregnancy
		// data the picker has no minimum.
		if (ElaApp.getPregnancyData(activity) != null && ElaApp.getPregnancyData(activity).size() > 0) {
			minCalendar.setTimeInMillis(ElaApp.getPregnancyData(activity).get(0).getPregnancyStart());
			minCalendar.add(Calendar.DATE, 1);
			datePickerDialog.setMinDate(minCalendar);
		}
		Calendar maxCalendar = Calendar.getInstance();
		// Adding zero days leaves the maximum at the current moment, so no day after today can be
		// picked.
		maxCalendar.add(Calendar.DATE, 0);
		datePickerDialog.setMaxDate(maxCalendar);
		// Shown through the activity's platform FragmentManager, not the support manager this
		// fragment uses for back navigation.
		datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the views bound in onCreateView; the bound fields are null from here on.
		unbinder.unbind();
	}

	@OnClick
	public void onSaveClick() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("goal", selectedGoal);
			// Sends the epoch millis of selectedDate, which is midnight of the chosen day in the
			// device time zone.
			jsonObject.put("pregnancy_end_date", selectedDate.getTimeInMillis());
			// Runs an update_user_goal request with the JSON body and a loading message; its
			// result is handled only in onComplete, and onFailure takes no action.
			new MessageRequestTask(activity, "update_user_goal", jsonObject.toString(), getString(R.string.loading_pre_home), new RequestCallback() {
				@Override
				public void onComplete(String reqType, String messages) {
					try {
						ElaApp.userGoal = selectedGoal;
						// Ending the pregnancy turns pregnancy mode off and removes every stored
						// cycle; a failure while deleting is logged and the save continues.
						ElaApp.pregnancyActivated = false;
						try {
							RealmDataStore.deleteAllCycles();
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
						// apply makes the goal, pregnancy flag and end date visible in memory at
						// once and writes them to disk in the background.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
						editor.putString("USER_GOAL", ElaApp.userGoal);
						editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
						editor.putLong("PREG_END_DATE", selectedDate.getTimeInMillis());
						editor.apply();
						ElaApp.goalChanged = true;
						// The regex escapes each character so the response is split on a literal
						// delimiter; index 1 is the second segment. If it is not JSON, the Splash
						// restart is skipped although preferences and ElaApp were already updated.
						String[] splitType = messages.split("\\|\\*\\+\\^\\+\\*\\|");
						// Parsing only checks that the response payload is valid JSON
						new JSONObject(splitType[1]);
						// Starting Splash in a cleared task rebuilds the app for the new goal;
						// NO_ANIMATION and the zero transition hide the switch.
						Intent i = new Intent(activity, Splash.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						activity.startActivity(i);
						activity.finish();
						activity.overridePendingTransition(0, 0);
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

				@Override
				public void onFailure(String s, String s1) {

				}
			}).execute();
		} catch (Exception e) {
			// Catches JSONException from put as well as any error while building or starting the
			// request.
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Stored first because setupToolbar and showDateMessage both use the field.
		activity = getActivity();
		if (getArguments() != null) {
			selectedGoal = getArguments().getString("selectedGoal");
			title = getArguments().getString("title");
			text = getArguments().getString("text");
		}
		setupToolbar();
		tvText.setText(text);
		// selectedDate copies the instant of a second calendar whose time fields are zeroed, so
		// the default is midnight today.
		selectedDate = Calendar.getInstance();
		Calendar minCalendar = Calendar.getInstance();
		minCalendar.set(Calendar.HOUR_OF_DAY, 0);
		minCalendar.set(Calendar.MINUTE, 0);
		minCalendar.set(Calendar.SECOND, 0);
		minCalendar.set(Calendar.MILLISECOND, 0);
		selectedDate.setTimeInMillis(minCalendar.getTimeInMillis());
		tvInputDate.setText(dateFormat.format(selectedDate.getTime()));
		tvInputDate.setTypeface(null, Typeface.NORMAL);
		// minCalendar holds the same instant as selectedDate here, so the message matches the
		// input text.
		showDateMessage(minCalendar);
	}
}
