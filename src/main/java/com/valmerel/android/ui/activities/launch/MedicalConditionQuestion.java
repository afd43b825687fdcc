/*
 * Asks which medical conditions apply. onCreate builds one unselected Item per entry of a string
 * array and shows them in a ListView through NewMedConditionAdapter. The question text switches to
 * partner wording for a male user. The tick button needs at least one selection, joins the
 * selected names, and for the "GOAL_TYRING" path forwards the incoming extras plus MED_CONDITION
 * to BornYearQuestion with request code 3. A RESULT_OK reply for that code sets this activity's
 * own result to OK and finishes it, so its caller sees success as well.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.NewMedConditionAdapter;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.models.Item;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.utilities.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MedicalConditionQuestion extends Activity implements View.OnClickListener  {
    private ListView listView;
    private boolean selectable = true;
    /**
     * The launching intent's bundle. It is extended with MED_CONDITION and forwarded as a whole.
     */
    private Bundle extras = null;
    /**
     * The adapter receives this same list, and the tick handler reads selection state from it.
     */
    private List<Item> items;

    /**
     * Closes the activity without a transition animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 3:
                    try {
                        // setResult comes before finish so that the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        closeActivity();
                    } catch (Exception e) {
                        Log.e("Ela", "Exception in onActivityResult in MedicalConditionQuestion at:" + e.getMessage());
                    }
                    break;
            }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        // One listener serves back_iv, info_iv and tick_iv, all registered in onCreate.
        switch (v.getId()) {
            case R.id.back_iv:
                closeActivity();
                break;
            case R.id.info_iv:
                // Opens a help popup with a theme name, colour, title and help text. It is not
                // started for result, so closing it leaves this screen as it was.
                Intent i = new Intent(this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("theme", "AppTheme.LPD");
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_two));
                bundle.putString("titleInfo", getResources().getString(R.string.medical_title));
                bundle.putString("helpInfo", getResources().getString(R.string.medical_help_text));
                i.putExtras(bundle);
                startActivity(i);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            case R.id.tick_iv:
                try {
                    boolean selected = false;
                    // This first pass only checks whether anything is selected. If nothing is, a
                    // dialog asks the user to choose and the handler returns without leaving the
                    // screen.
                    for (Item item : items) {
                        if (item.isSelected())
                            selected = true;
                    }
                    if (!selected) {
                        AppUtils.showMessageDialog(this, getString(R.string.select_option));
                        return;
                    }

                    // Every selected name is followed by a comma; for example, selecting "A" and
                    // "B" gives "A,B,".
                    StringBuilder medCondition = new StringBuilder();

                    for (Item item : items) {
                        if (item.isSelected())
                            medCondition.append(item.getName() + ",");
                    }
                    Log.d("ElaWoman", medCondition.toString());

                    // Only "GOAL_TYRING" moves forward; any other path does nothing after the
                    // tick. A missing GOALS_PATH makes the string switch throw
                    // NullPointerException, which the catch below logs.
                    switch (extras.getString("GOALS_PATH")) {
                        case "GOAL_TYRING":
                            i = new Intent(this, BornYearQuestion.class);
                            extras.putString("MED_CONDITION", medCondition.toString());
                            i.putExtras(extras);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(i, 3);
                            break;
                    }
                } catch (Exception e) {
                    Timber.e("Exception during create json for send data in MedicalConditionQuestion at: " + e.getMessage());
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.home_slider_6);
        // The GENDER test below reads this bundle directly, so the launching intent must carry
        // extras that include GENDER.
        extras = getIntent().getExtras();

        listView = (ListView) findViewById(R.id.item_lv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        float textSize = getResources().getDimension(R.dimen.text_size_home_slider);
        // The match is exact and case-sensitive: only "male" selects the partner wording.
        if (extras.getString("GENDER").equals("male")) {
            ((TextView) findViewById(R.id.ques_tv)).setText(R.string.have_med_condition_partner);
        }
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        // The list is built once per activity instance. Each entry from the string array starts
        // unselected.
        if (items == null) {
            items = new ArrayList<>();
            String[] conditionNames = getResources().getStringArray(R.array.med_condition_arr_2);
            for (String conditionName : conditionNames) {
                items.add(new Item(conditionName, false));
            }
        }
        NewMedConditionAdapter adapter = new NewMedConditionAdapter(this, items, typeFace);
        listView.setAdapter(adapter);
        // Analytics failures are printed and ignored so the screen still works.
        try {
            Tracker tracker = ((ElaApp) getApplication()).getTracker();
            tracker.setScreenName("Question: Medical Conditions");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Medical Conditions");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }
}
