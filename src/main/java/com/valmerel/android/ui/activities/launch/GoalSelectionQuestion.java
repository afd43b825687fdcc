/*
 * Shows a goal-selection screen and records the user's chosen goal. onCreate reads a JSON list of
 * goals stored under "user_goals" in default shared preferences and fills up to three card
 * descriptions from it. It hides the fourth card when the stored gender is female, then reports a
 * screen view to analytics. Tapping a card writes the gender, goal title and goal id to
 * preferences and starts a follow-up question activity for result with request code 3; those
 * values, GOALS_PATH and the incoming USER_ACTION_FLOW travel as extras. A RESULT_OK reply for
 * code 3 closes this screen as well.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.UserGoal;
import com.valmerel.android.ui.activities.WebViewScreen;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import timber.log.Timber;

public class GoalSelectionQuestion extends Activity {

    /**
     * ButterKnife.bind in onCreate assigns these fields through the generated binding class, so
     * they are null until that call has run.
     */
    @BindView(R.id.tab_1_title)
    TextViewWithCustomFont tab1Title;
    @BindView(R.id.tab_1_desc)
    TextViewWithCustomFont tab1Desc;
    @BindView(R.id.tab_2_title)
    TextViewWithCustomFont tab2Title;
    @BindView(R.id.tab_2_desc)
    TextViewWithCustomFont tab2Desc;
    @BindView(R.id.tab_3_title)
    TextViewWithCustomFont tab3Title;
    @BindView(R.id.tab_3_desc)
    TextViewWithCustomFont tab3Desc;
    @BindView(R.id.tab_4_title)
    TextViewWithCustomFont tab4Title;
    @BindView(R.id.tab_4_desc)
    TextViewWithCustomFont tab4Desc;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    /**
     * Set to this activity in onCreate and used for resource lookups and the logout call.
     */
    private Context activityContext;
    /**
     * Loaded from "actual_gender" in onCreate. For cards 1 and 2 an empty value fails the male
     * test, so they take the female branch.
     */
    private String gender = "";

    /**
     * Closes the activity without a transition animation.
     */
    private void closeActivity() {
        // This is reached from the back button and from a successful result, so both ways out
        // close without an exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the one every card uses with startActivityForResult. Any other result
        // code, or a cancelled result, leaves this screen open so another card can be picked.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 3:
                    try {
                        closeActivity();
                    } catch (Exception e) {
                        Timber.tag("ElaWoman").e("Exception in onActivityResult in GoalSelectionQuestion at:%s", e.getMessage());
                    }
                    break;
            }
    }

    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed so the activity closes through closeActivity and shows no
        // animation.
        closeActivity();
    }

    /**
     * get id and initialize fields , include default configuration
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_slider_1);

        // This must follow setContentView, since the binding looks its views up in the inflated
        // layout.
        ButterKnife.bind(this);

        activityContext = this;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activityContext);
            // With no saved goals the default is an empty string. Gson returns null for empty
            // input, so userGoals is null and the cards keep their layout text.
            String json = pref.getString("user_goals", "");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type ArrayList<UserGoal>, so Gson
            // builds UserGoal objects instead of generic maps.
            Type type = new TypeToken<ArrayList<UserGoal>>() {
            }.getType();


            ArrayList<UserGoal> userGoals = gson.fromJson(json, type);

            // Titles are set from fixed strings only when at least one goal is stored.
            // Descriptions come from list positions 0 to 2, each guarded by size: a two-goal list
            // fills tab1Desc and tab2Desc and leaves tab3Desc untouched. Card 4 never takes data
            // from this list.
            if (userGoals != null && userGoals.size() > 0) {

                tab1Title.setText(getResources().getString(R.string.goal_one));
                tab2Title.setText(getResources().getString(R.string.goal_two));
                tab3Title.setText(getResources().getString(R.string.goal_three));

                tab1Desc.setText(userGoals.get(0).getDesc());
                if (userGoals.size() > 1) {
                    tab2Desc.setText(userGoals.get(1).getDesc());
                }
                if (userGoals.size() > 2) {
                    tab3Desc.setText(userGoals.get(2).getDesc());
                }
            }

        } catch (Exception e1) {
            // A parse or view error is only printed, and onCreate goes on to read gender and send
            // analytics.
            ThrowableExtension.printStackTrace(e1);
        }
        gender = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("actual_gender", "");


        // Only "F" or "female", in any case, hides card 4 and its separator. Any other value,
        // including empty, leaves both visible.
        if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("female")) {
            findViewById(R.id.tab_card_4).setVisibility(View.GONE);
            findViewById(R.id.ll_sep).setVisibility(View.GONE);
        }

        // SRC_IN keeps the icon's shape and replaces its colour with white.
        ivInfo.setColorFilter(getResources()
                .getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        // Any failure while reporting to either analytics service is printed and ignored, so the
        // screen still opens.
        try {
            Tracker tracker;
            tracker = ((ElaApp) getApplication()).getTracker();
            tracker.setScreenName("Question: Goal Selection");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Goal Selection");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The generated binding routes clicks from all six ids here through debouncing listeners.
     */
    @OnClick({R.id.back_iv, R.id.iv_info, R.id.tab_card_1, R.id.tab_card_2, R.id.tab_card_3, R.id.tab_card_4})
    public void onViewClicked(View view) {
        Intent i;
        Bundle bundle = null;
        // A fresh editor is made on every click but applied only in the card branches; back and
        // info leave it unapplied.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();

        switch (view.getId()) {
            case R.id.back_iv:
                // onBackPressed only finishes the activity, so the logout call below still runs
                // after it.
                onBackPressed();
                AppUtils.logoutSilently(activityContext);
                break;
            case R.id.iv_info:
                // Opens the goal info page with a slide-up animation. It is not started for
                // result, so returning from it does not close this screen.
                i = new Intent(this, WebViewScreen.class);
                bundle = new Bundle();
                bundle.putString("path", "info");
                bundle.putString("qTitle", getResources().getString(R.string.goal_selection_title));
                bundle.putString("qLink", AppConstants.goalScreenUrl);
                i.putExtras(bundle);
                startActivity(i);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            case R.id.tab_card_1:
                // A card whose title is empty does nothing. Titles are filled in onCreate only
                // when stored goals exist; otherwise the layout text decides.
                if (tab1Title.getText() == null || tab1Title.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                bundle = new Bundle();
                // Starts at 1 for the female path; the male branch replaces it with 3.
                int goal_id = 1;
                // These locals shadow the gender field, hence this.gender in the test. Java gives
                // all switch cases one scope, so the later cases reuse these variables and assign
                // them again.
                String gender;
                String title;

                // A gender of "M" or "male" in any case takes the male branch. For example, "Male"
                // matches and stores USER_GOAL_ID 3 with GOALS_PATH GOAL_PERIOD, ignoring card 1's
                // title.
                if (this.gender != null && !this.gender.equalsIgnoreCase("") &&
                        (this.gender.equalsIgnoreCase("M") ||
                                this.gender.equalsIgnoreCase("male"))) {

                    i = new Intent(this, MenstrualCycleQuestion.class);
                    gender = "male";
                    title = activityContext.getResources().getString(R.string.goal_male);

                    bundle.putString("GOALS_PATH", "GOAL_PERIOD");

                    edit.putString("USER_GENDER", "male");
                    edit.putInt("USER_GOAL_ID", 3);
                    edit.putString("USER_GOAL", title);

                    goal_id = 3;
                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));

                } else {
                    i = new Intent(this, MenstrualCycleQuestion.class);
                    gender = "female";
                    title = tab1Title.getText().toString();
                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));

                    bundle.putString("GOALS_PATH", "GOAL_AVOID");

                    edit.putString("USER_GENDER", "female");
                    edit.putInt("USER_GOAL_ID", goal_id);
                    edit.putString("USER_GOAL", title);

                }

                // apply writes the edits in the background. The extras built below carry the same
                // values, so the next screen does not have to read them back from preferences.
                edit.apply();

                bundle.putString("GENDER", gender);
                bundle.putString("GOAL", title);
                bundle.putInt("USER_GOAL_ID", goal_id);

                i.putExtras(bundle);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Request code 3 is what onActivityResult matches to close this screen after the
                // flow succeeds.
                startActivityForResult(i, 3);
                break;
            case R.id.tab_card_2:
                if (tab2Title.getText() == null || tab2Title.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                bundle = new Bundle();
                // Female path gives goal id 2 with GOALS_PATH "GOAL_TYRING". The male branch below
                // swaps in the same male goal as card 1 but keeps ConceiveQuestion as the target.
                goal_id = 2;
                if (this.gender != null && !this.gender.equalsIgnoreCase("") &&
                        (this.gender.equalsIgnoreCase("M") ||
                                this.gender.equalsIgnoreCase("male"))) {
                    i = new Intent(this, ConceiveQuestion.class);
                    gender = "male";
                    title = activityContext.getResources().getString(R.string.goal_male);

                    bundle.putString("GOALS_PATH", "GOAL_PERIOD");

                    edit.putString("USER_GENDER", "male");
                    edit.putInt("USER_GOAL_ID", 3);
                    edit.putString("USER_GOAL", title);

                    goal_id = 3;
                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));

                } else {
                    i = new Intent(this, ConceiveQuestion.class);
                    gender = "female";
                    title = tab2Title.getText().toString();

                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));

                    bundle.putString("GOALS_PATH", "GOAL_TYRING");

                    edit.putString("USER_GENDER", "female");
                    edit.putInt("USER_GOAL_ID", goal_id);
                    edit.putString("USER_GOAL", title);

                }
                edit.apply();

                bundle.putString("GENDER", gender);
                bundle.putString("GOAL", title);
                bundle.putInt("USER_GOAL_ID", goal_id);

                i.putExtras(bundle);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 3);
                break;
            case R.id.tab_card_3:
                if (tab3Title.getText() == null || tab3Title.getText().toString().equalsIgnoreCase("")) {
                    return;
                }
                bundle = new Bundle();
                // Card 3 always opens MenstrualCycleQuestion with GOALS_PATH GOAL_PERIOD. It
                // starts from the female defaults, goal id 0 and its own title, and the male test
                // replaces these with goal id 3.
                i = new Intent(this, MenstrualCycleQuestion.class);
                gender = "female";
                title = tab3Title.getText().toString();
                goal_id = 0;

                if (this.gender != null && !this.gender.equalsIgnoreCase("") &&
                        (this.gender.equalsIgnoreCase("M") ||
                                this.gender.equalsIgnoreCase("male"))) {
                    gender = "male";
                    title = activityContext.getResources().getString(R.string.goal_male);
                    edit.putString("USER_GENDER", "male");
                    edit.putString("USER_GOAL", title);
                    edit.putInt("USER_GOAL_ID", 3);
                    goal_id = 3;
                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));
                } else {

                    edit.putString("USER_GENDER", "female");
                    edit.putString("USER_GOAL", title);
                    edit.putInt("USER_GOAL_ID", goal_id);
                    bundle.putString("USER_ACTION_FLOW", getIntent()
                            .getStringExtra("USER_ACTION_FLOW"));
                }
                edit.apply();

                bundle.putString("GOALS_PATH", "GOAL_PERIOD");
                bundle.putString("GENDER", gender);
                bundle.putString("GOAL", title);

                bundle.putInt("USER_GOAL_ID", goal_id);

                i.putExtras(bundle);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 3);
                break;
            case R.id.tab_card_4:
                // Card 4 has no title or gender test and always records the male goal with id 3.
                // It can only be tapped when onCreate left it visible.
                i = new Intent(this, MenstrualCycleQuestion.class);
                gender = "male";
                title = activityContext.getResources().getString(R.string.goal_male);
                goal_id = 3;

                edit.putString("USER_GENDER", "male");
                edit.putString("USER_GOAL", title);
                edit.putInt("USER_GOAL_ID", goal_id);

                edit.apply();

                bundle = new Bundle();

                bundle.putString("GOALS_PATH", "GOAL_PERIOD");

                bundle.putString("GENDER", gender);
                bundle.putString("GOAL", title);
                bundle.putInt("USER_GOAL_ID", goal_id);


                bundle.putString("USER_ACTION_FLOW", getIntent()
                        .getStringExtra("USER_ACTION_FLOW"));

                i.putExtras(bundle);

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 3);

                break;
        }
    }
}
