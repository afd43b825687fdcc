/*
 * Builds a four-page onboarding flow on OnboarderActivity. Each page gets a title, a description,
 * a drawable, text size 16 and a background colour, and the pager is then set up with the next
 * button and indicators hidden and with skip and finish labels. Before that it caches the user's
 * goals in preferences and logs a Firebase select_content event. Finish and skip both set
 * RESULT_OK and open GoalSelectionQuestion, while back only closes the tutorial.
 */
package com.valmerel.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.valmerel.android.R;
import com.valmerel.android.ui.activities.launch.GoalSelectionQuestion;
import com.valmerel.android.utilities.AppUtils;
import com.valmerel.android.utilities.IntroLib.OnboardItem;
import com.valmerel.android.utilities.IntroLib.OnboarderActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends OnboarderActivity {

    /**
     * Set at the start of onCreate, before saveUserGoals reads it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        saveUserGoals();
        // An analytics failure is printed and ignored, so the tutorial still builds.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();

            bundle.putString("content_type", "Tutorial Screen");

            mFirebaseAnalytics.logEvent("select_content", bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The list must be filled before setOnboardPages; pages are shown in the order they are
        // added.
        pages = new ArrayList<>();

        OnboardItem page1 = new OnboardItem(getResources().getString(R.string.onboard_title_one), getResources().getString(R.string.onboard_desc_one),
                R.drawable.intro_one_logo);
        OnboardItem page2 = new OnboardItem(getResources().getString(R.string.onboard_title_two), getResources().getString(R.string.onboard_desc_two),
                R.drawable.intro_two_logo);
        OnboardItem page3 = new OnboardItem(getResources().getString(R.string.onboard_title_three), getResources().getString(R.string.onboard_desc_three),
                R.drawable.intro_three_logo);
        OnboardItem page4 = new OnboardItem(getResources().getString(R.string.onboard_title_four), getResources().getString(R.string.onboard_desc_four),
                R.drawable.intro_four_logo);


        page1.setTextSize(16.0f);
        page2.setTextSize(16.0f);
        page3.setTextSize(16.0f);
        page4.setTextSize(16.0f);


        // These pass R.color resource ids, whereas setActiveIndicatorColor below passes the colour
        // value Color.WHITE.
        page1.setBackgroundColor(R.color.intro_one);
        page2.setBackgroundColor(R.color.intro_two);
        page3.setBackgroundColor(R.color.intro_three);
        page4.setBackgroundColor(R.color.intro_four);

        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);

        setOnboardPages(pages);

        setButtonTextColor(android.R.color.white);

        setInactiveIndicatorColor(R.color.inactive_indicator);

        setHideNextButton(true);

        setActiveIndicatorColor(Color.WHITE);

        setActiveIndicatorCount(2);

        setIndicatorVisibility(View.GONE);

        setButtonBarDark(false);

        setSkipButtonTitle(getResources().getString(R.string.button_skip));

        setFinishButtonTitle(getResources().getString(R.string.button_finish));

    }

    @Override
    public void onFinishButtonPressed() {
        // Skip does the same, so a caller waiting for a result cannot tell finish from skip.
        setResult(Activity.RESULT_OK);

        openGoalSelection();
    }

    @Override
    public void onSkipButtonPressed() {
        setResult(Activity.RESULT_OK);

        openGoalSelection();
    }

    /**
     * Back sets no result, so a caller waiting for one gets the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finishTutorial();
    }

    private void finishTutorial() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void openGoalSelection() {
        Intent nextScreen = new Intent(TutorialActivity.this, GoalSelectionQuestion.class);
        // With CLEAR_TOP, an existing GoalSelectionQuestion in the task has the activities above
        // it cleared. NO_ANIMATION and the zero transition in finishTutorial make the switch
        // instant.
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(nextScreen);
        finishTutorial();
    }

    /**
     * Holds the pages handed to setOnboardPages; filled only in onCreate.
     */
    List<OnboardItem> pages;

    /**
     * Same storage as the splash screen: Gson JSON of AppUtils.buildUserGoals under "user_goals".
     * An exception is printed and the previous value stays.
     */
    private void saveUserGoals() {
        try {
            String goals = new Gson().toJson(AppUtils.buildUserGoals(context));
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("user_goals", goals).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
