/*
 * A screen with three pregnancy status options, reached with a goal passed in its arguments. The
 * first and third options stack a BabyBornFragment over this one, differing only in the prompt
 * text and title they pass. The second option asks for confirmation, then sends an
 * update_user_goal request that deletes pregnancy mode. When that request completes, it updates
 * the app-wide goal state, clears stored cycles and preferences, and restarts the app at Splash.
 * onViewCreated must run first because it caches the activity and reads the goal that every option
 * uses.
 */
package com.valmerel.android.ui.fragments.goal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.realm.RealmDataStore;
import com.valmerel.android.ui.activities.Splash;

import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyStatusChange extends Fragment {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  Unbinder unbinder;
  /**
   * Stays empty unless the arguments carry path goalchange, in which case it holds selectedGoal.
   */
  private String userGoal = "";
  /**
   * Assigned in onViewCreated, so it is null until then; the toolbar setup and every option
   * handler depend on it.
   */
  private Activity activity;

  /**
   * Casts the host to AppCompatActivity, so hosting this fragment in any other activity type
   * throws a ClassCastException.
   */
  private void setupToolbar() {
    toolbar.setTitle("Status Change");
    ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(v -> navigateBack());
  }

  private void navigateBack() {
    // The back arrow pops this fragment off the back stack instead of finishing the activity.
    getFragmentManager().popBackStack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.preg_status_change_fragment, container, false);
    setHasOptionsMenu(true);
    // The unbinder is kept so onDestroyView can release the bound toolbar and listeners.
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * No ids are given here; the binding class wires option_one, option_two and option_three to this
   * method, so it dispatches on the clicked view's id.
   */
  @OnClick
  public void onOptionClick(View view) {
    switch (view.getId()) {
      case R.id.option_one: {
        BabyBornFragment babyBornFragment = new BabyBornFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        extras.putString("action", "change");
        extras.putString("path", "goalchange");
        extras.putString("selectedGoal", userGoal);
        extras.putString("text", "Baby's born date: ");
        extras.putString("title", "Baby's born date");
        babyBornFragment.setArguments(extras);
        // Adding to the back stack lets back navigation return here, and add() rather than
        // replace() keeps this fragment's view underneath.
        transaction.addToBackStack(null);
        transaction.add(R.id.content, babyBornFragment);
        transaction.commit();
      }
      break;
      case R.id.option_two:
        // setCancelable(false) means the dialog closes only through its two buttons.
        new android.support.v7.app.AlertDialog.Builder(activity).setTitle(null)
            .setMessage(activity.getResources().getString(R.string.logged_incorrectly_msg)).setCancelable(false)
            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
              try {
                // remove pregnancy mode
                JSONObject params = new JSONObject();
                // The request sends the current goal together with a flag asking the server to
                // delete pregnancy data.
                params.put("goal", userGoal);
                params.put("delete_pregnancy", true);

                new MessageRequestTask(activity, "update_user_goal", params.toString(),
                    getString(R.string.loading_pre_home), new RequestCallback() {
                  @Override
                  public void onComplete(String raw, String result) {
                    try {
                      // The in-memory goal and pregnancy flag are changed before the restart so
                      // the next screens read the new state.
                      ElaApp.userGoal = userGoal;
                      ElaApp.pregnancyActivated = false;
                      // A failure to delete cycles is only logged, so the preference update and
                      // the restart still happen.
                      try {
                        RealmDataStore.deleteAllCycles();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                      SharedPreferences prefs = PreferenceManager
                          .getDefaultSharedPreferences(activity);
                      SharedPreferences.Editor editor = prefs.edit();
                      editor.putString("USER_GOAL", ElaApp.userGoal);
                      editor.putBoolean("IS_PREGNANCY_ACTIVATED", false);
                      editor.apply();
                      ElaApp.unusedFlagO = true;
                      // Parses the payload part of the response; throws JSONException if malformed
                      new JSONObject(result.split("\\|\\*\\+\\^\\+\\*\\|")[1]);
                      // The restart is reached only if the payload parsed; a JSONException skips
                      // it, although the goal and preferences have already been changed.
                      Intent homeintent = new Intent(activity, Splash.class);
                      // NEW_TASK with CLEAR_TASK removes all existing activities, so Splash starts
                      // a fresh task.
                      homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                      homeintent
                          .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                      activity.startActivity(homeintent);
                      activity.finish();
                      // Zero animation resources suppress the exit transition, matching the
                      // NO_ANIMATION flag on the intent.
                      activity.overridePendingTransition(0, 0);
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }

                  @Override
                  public void onFailure(String raw, String result) {

                  }
                }).execute();
              } catch (Exception e) {
                // Exceptions from building the parameters or starting the request are only logged,
                // and the dialog simply closes.
                e.printStackTrace();
              }
            })
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            })
            .show();
        break;
      // Same as option one apart from the prompt text and title passed to BabyBornFragment.
      case R.id.option_three: {
        BabyBornFragment babyBornFragment = new BabyBornFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        extras.putString("action", "change");
        extras.putString("path", "goalchange");
        extras.putString("selectedGoal", userGoal);
        extras.putString("text", "Disable pregnancy mode starting: ");
        extras.putString("title", "Next Step");
        babyBornFragment.setArguments(extras);
        transaction.addToBackStack(null);
        transaction.add(R.id.content, babyBornFragment);
        transaction.commit();
      }
      break;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The activity must be cached before setupToolbar, which casts and configures it.
    activity = getActivity();
    setupToolbar();
    Bundle extras = getArguments();
    if (extras != null) {
      String path = getArguments().getString("path");
      // Any other path leaves userGoal as the empty string, and that empty value is what the
      // options would then send.
      if (path.equalsIgnoreCase("goalchange")) {
        userGoal = getArguments().getString("selectedGoal");
      }
    }
  }
}
