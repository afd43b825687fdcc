package com.valmerel.android.ui.fragments.goal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.adapter.PregnancyAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.UserGoal;
import com.valmerel.android.ui.activities.Splash;
import com.valmerel.android.ui.fragments.pregnancy.ActivatePregScreen;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalChangeFragment extends Fragment {

	/**
	 * Titles in stored list order; indices 0, 1 and 2 back tabs one, two and three, so the
	 * handlers need at least three entries.
	 */
	private ArrayList<String> goalTitles;
	private String currentGoal = "";
	private Activity activity;

	@BindView(R.id.rv_pregnant)
	RecyclerView rvPregnant;
	@BindView(R.id.tab_1_title)
	TextViewWithCustomFont tab1Title;
	@BindView(R.id.tab_2_title)
	TextViewWithCustomFont tab2Title;
	@BindView(R.id.tab_3_title)
	TextViewWithCustomFont tab3Title;
	@BindView(R.id.tab_4_title)
	TextViewWithCustomFont tab4Title;
	@BindView(R.id.tab_card_1)
	CardView tabCard1;
	@BindView(R.id.tab_card_2)
	CardView tabCard2;
	@BindView(R.id.tab_card_3)
	CardView tabCard3;
	@BindView(R.id.tab_card_4)
	CardView tabCard4;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	Unbinder unbinder;

	private void setupToolbar() {
		toolbar.setTitle("Change your status");
		((AppCompatActivity) activity).setSupportActionBar(toolbar);
		((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(view -> goBack());
	}

	private void goBack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu, so this screen shows none of its own.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.goal_change_fragment, container, false);
		// Without this, the framework would not call onCreateOptionsMenu above for this fragment.
		setHasOptionsMenu(true);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick
	public void onTabOneClick() {
		// Compared with the tab's displayed text, so choosing the goal already held only shows the
		// already-mapped message.
		if (currentGoal.equalsIgnoreCase(tab1Title.getText().toString())) {
			AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.already_mapped_goal_msg));
		} else if (currentGoal.equalsIgnoreCase("I'm Pregnant")) {
			PregnancyStatusChange pregnancyStatusChange = new PregnancyStatusChange();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("action", "change");
			bundle.putString("path", "goalchange");
			bundle.putString("selectedGoal", goalTitles.get(0));
			pregnancyStatusChange.setArguments(bundle);
			// Added on top of the current screen in R.id.content and placed on the back stack, so
			// Back returns to this list.
			ft.addToBackStack(null);
			ft.add(R.id.content, pregnancyStatusChange);
			ft.commit();
		} else {
			// The dialog cannot be dismissed by touching outside; Cancel closes it with no effect,
			// and only Yes sends the request.
			new android.support.v7.app.AlertDialog.Builder(activity).setTitle(null)
					.setMessage(activity.getResources().getString(R.string.confirm_goal_change_msg))
					.setCancelable(false).setPositiveButton(android.R.string.yes, (dialog, which) -> {
				try {
					JSONObject jsonObject = new JSONObject();
					// Only the goal is sent; unlike the baby-born save, no end date goes with it.
					jsonObject.put("goal", goalTitles.get(0));
					new MessageRequestTask(activity, "update_user_goal", jsonObject.toString(), getString(R.string.loading_pre_home), new RequestCallback() {
						@Override
						public void onComplete(String reqType, String messages) {
							try {
								// ElaApp and preferences change only after the request reports
								// completion.
								ElaApp.userGoal = goalTitles.get(0);
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
								editor.putString("USER_GOAL", ElaApp.userGoal);
								// The pregnancy flag is written as false whichever of these goals
								// is chosen.
								editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
								editor.apply();
								ElaApp.goalChanged = true;
								// The second segment after the literal delimiter must parse as
								// JSON. Otherwise the restart below is skipped, although the goal
								// was already saved.
								String[] splitType = messages.split("\\|\\*\\+\\^\\+\\*\\|");
								// Parsing only checks that the response payload is valid JSON
								new JSONObject(splitType[1]);
								// A new cleared task at Splash reloads the app under the new goal.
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
					ThrowableExtension.printStackTrace(e);
				}
			}).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			}).show();
		}
	}

	@OnClick
	public void onTabPregnancy() {
		// Only the pregnancy tab skips both the confirm dialog and the request; ActivatePregScreen
		// is opened with no arguments.
		if (currentGoal.equalsIgnoreCase(tab4Title.getText().toString())) {
			AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.already_mapped_goal_msg));
		} else {
			try {
				ActivatePregScreen fragment = new ActivatePregScreen();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				ft.add(R.id.content, fragment);
				ft.commit();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@OnClick
	public void onTabThreeClick() {
		if (currentGoal.equalsIgnoreCase(tab3Title.getText().toString())) {
			AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.already_mapped_goal_msg));
		} else if (currentGoal.equalsIgnoreCase("I'm Pregnant")) {
			PregnancyStatusChange pregnancyStatusChange = new PregnancyStatusChange();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("action", "change");
			bundle.putString("path", "goalchange");
			bundle.putString("selectedGoal", goalTitles.get(2));
			pregnancyStatusChange.setArguments(bundle);
			ft.addToBackStack(null);
			ft.add(R.id.content, pregnancyStatusChange);
			ft.commit();
		} else {
			new android.support.v7.app.AlertDialog.Builder(activity).setTitle(null)
					.setMessage(activity.getResources().getString(R.string.confirm_goal_change_msg))
					.setCancelable(false).setPositiveButton(android.R.string.yes, (dialog, which) -> {
				try {
					JSONObject jsonObject = new JSONObject();
					// Index 2 is the title shown on tab three, so the sent goal matches the tab
					// the user tapped.
					jsonObject.put("goal", goalTitles.get(2));
					new MessageRequestTask(activity, "update_user_goal", jsonObject.toString(), getString(R.string.loading_pre_home), new RequestCallback() {
						@Override
						public void onComplete(String reqType, String messages) {
							try {
								ElaApp.userGoal = goalTitles.get(2);
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
								editor.putString("USER_GOAL", ElaApp.userGoal);
								editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
								editor.apply();
								ElaApp.goalChanged = true;
								String[] splitType = messages.split("\\|\\*\\+\\^\\+\\*\\|");
								// Parsing only checks that the response payload is valid JSON
								new JSONObject(splitType[1]);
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
					ThrowableExtension.printStackTrace(e);
				}
			}).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			}).show();
		}
	}

	@OnClick
	public void onTabTwoClick() {
		// Same branches as tab one, with the target goal taken from goalTitles index 1.
		if (currentGoal.equalsIgnoreCase(tab2Title.getText().toString())) {
			AppUtils.showMessageDialog(activity, activity.getResources().getString(R.string.already_mapped_goal_msg));
		} else if (currentGoal.equalsIgnoreCase("I'm Pregnant")) {
			PregnancyStatusChange pregnancyStatusChange = new PregnancyStatusChange();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("action", "change");
			bundle.putString("path", "goalchange");
			bundle.putString("selectedGoal", goalTitles.get(1));
			pregnancyStatusChange.setArguments(bundle);
			ft.addToBackStack(null);
			ft.add(R.id.content, pregnancyStatusChange);
			ft.commit();
		} else {
			new android.support.v7.app.AlertDialog.Builder(activity).setTitle(null)
					.setMessage(activity.getResources().getString(R.string.confirm_goal_change_msg))
					.setCancelable(false).setPositiveButton(android.R.string.yes, (dialog, which) -> {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("goal", goalTitles.get(1));
					new MessageRequestTask(activity, "update_user_goal", jsonObject.toString(), getString(R.string.loading_pre_home), new RequestCallback() {
						@Override
						public void onComplete(String reqType, String messages) {
							try {
								// Index 1 matches the title set on tab two in onViewCreated.
								ElaApp.userGoal = goalTitles.get(1);
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
								editor.putString("USER_GOAL", ElaApp.userGoal);
								editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
								editor.apply();
								ElaApp.goalChanged = true;
								String[] splitType = messages.split("\\|\\*\\+\\^\\+\\*\\|");
								// Parsing only checks that the response payload is valid JSON
								new JSONObject(splitType[1]);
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
					ThrowableExtension.printStackTrace(e);
				}
			}).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			}).show();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		getArguments();
		setupToolbar();
		// Read before the tabs are filled so the tick can be matched against it.
		currentGoal = ElaApp.getUserGoal(activity);
		try {
			String str = PreferenceManager.getDefaultSharedPreferences(activity).getString("user_goals", "");
			Type type = new TypeToken<ArrayList<UserGoal>>() {
			}.getType();
			ArrayList<UserGoal> userGoals = new Gson().fromJson(str, type);
			goalTitles = new ArrayList<>();
			// When nothing is stored, or the JSON yields null or an empty list, the tabs keep
			// their layout text and none is ticked.
			if (userGoals != null && userGoals.size() > 0) {
				for (int i = 0; i < userGoals.size(); i++) {
					goalTitles.add(userGoals.get(i).getTitle());
				}
				tab1Title.setText(goalTitles.get(0));
				// Indices 1 and 2 need at least three goals. With fewer, the
				// IndexOutOfBoundsException is caught below, and the rest of setup, including the
				// pregnancy list, is skipped.
				tab2Title.setText(goalTitles.get(1));
				tab3Title.setText(goalTitles.get(2));
				tab4Title.setText("I'm Pregnant");
				// The first case-insensitive match gets the pink tick. A goal matching no tab also
				// ticks tab three.
				if (currentGoal.equalsIgnoreCase(goalTitles.get(0))) {
					tab1Title.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.tick_pink_draw), null);
				} else if (currentGoal.equalsIgnoreCase(goalTitles.get(1))) {
					tab2Title.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.tick_pink_draw), null);
				} else if (currentGoal.equalsIgnoreCase(goalTitles.get(2))) {
					tab3Title.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.tick_pink_draw), null);
				} else if (currentGoal.equalsIgnoreCase("I'm Pregnant")) {
					tab4Title.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.tick_pink_draw), null);
				} else {
					tab3Title.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.tick_pink_draw), null);
				}
			}
			// The pregnancy list is set up only when ElaApp returns at least one entry, with
			// nested scrolling turned off.
			if (ElaApp.getPregnancyData(activity) != null && ElaApp.getPregnancyData(activity).size() > 0) {
				LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity);
				rvPregnant.setNestedScrollingEnabled(false);
				rvPregnant.setLayoutManager(verticalLayoutManager);
				rvPregnant.setHasFixedSize(true);
				// The adapter receives the list straight from getPregnancyData, and this fragment
				// keeps no reference to it.
				PregnancyAdapter pregnancyAdapter = new PregnancyAdapter((AppCompatActivity) activity, ElaApp.getPregnancyData(activity));
				rvPregnant.setAdapter(pregnancyAdapter);
			}
		} catch (Exception e) {
			// Gson parse errors and index errors from the setup above end here and are only
			// logged.
			ThrowableExtension.printStackTrace(e);
		}
	}
}
