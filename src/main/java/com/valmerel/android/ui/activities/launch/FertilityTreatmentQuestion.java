/*
 * Asks a yes/no question on a wheel about fertility treatment and, on "Yes", collects which
 * treatments apply through a checklist dialog. The wheel starts on "No". Picking "Yes" after the
 * first selection callback opens the dialog, and leaving the dialog with nothing checked, or
 * through the close icon, puts the wheel back on "No". The tick button joins the checked item
 * names into one string. When a goal_change extra is present it sends that string straight to the
 * server and restarts at NewHome. Otherwise it adds the string to the incoming extras and starts
 * FinalQuestion with request code 3.
 */
package com.valmerel.android.ui.activities.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmerel.android.R;
import com.valmerel.android.network2.MessageRequestTask;
import com.valmerel.android.adapter.MedConditionAdapter2;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.callback.RequestCallback;
import com.valmerel.android.models.Item;
import com.valmerel.android.ui.activities.CustomPopupActivity;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.utilities.wheelview.widget.WheelView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FertilityTreatmentQuestion extends Activity implements View.OnClickListener {

    private static final String LOG_TAG = "Ela";
    private WheelView wheelView;
    private Context context;
    /**
     * The first call to the wheel's selection listener never opens the dialog, whatever index it
     * reports; every call clears this flag, so from the second call on an index of 0 opens it.
     */
    private boolean isFirstLoad = true;
    /**
     * Stays null until the dialog is first opened, then is built once and kept for the life of the
     * activity, so checkmarks persist when the dialog is reopened; the tick handler scans this
     * same list.
     */
    private List<Item> conditionItems;
    /**
     * Incoming intent extras read in onCreate; the tick handler adds the treatment answer to this
     * same bundle before forwarding it.
     */
    private Bundle extras = null;

    /**
     * Index 0 is "Yes" and index 1 is "No", which is why setSelection(1) means "No" and the
     * selection listener tests i == 0.
     */
    private List<String> getYesNoOptions() {
        List<String> options = new ArrayList<>();
        options.add("Yes");
        options.add("No");
        return options;
    }

    /**
     * The dialog is not cancelable, so the user can leave only through the OK button or the close
     * icon, and both paths bring the wheel in line with the checklist; any exception while
     * building it is logged and no dialog is shown.
     */
    private void showConditionDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_fertility_condition);
            dialog.setCancelable(false);
            Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

            // Filled from the string array with every item unchecked; later openings reuse the
            // existing list, and the same list instance is handed to the adapter.
            if (conditionItems == null) {
                conditionItems = new ArrayList<>();
                String[] conditionArray = getResources().getStringArray(R.array.fertility_treatment_condition);
                for (String aConditionArray : conditionArray) {
                    conditionItems.add(new Item(aConditionArray, false));
                }
            }
            ListView conditionList = (ListView) dialog.findViewById(R.id.item_lv);
            conditionList.setAdapter(new MedConditionAdapter2(FertilityTreatmentQuestion.this, conditionItems, tfRegular));

            Button okButton = (Button) dialog.findViewById(R.id.save_btn);
            okButton.setTypeface(tfRegular);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the user opens the dialog and taps OK without checking anything, so
                    // isAnySelected stays false and the wheel is set back to "No", so "Yes" is not
                    // left standing with an empty selection.
                    boolean isAnySelected = false;
                    // Check if user selected any item
                    for (Item item : conditionItems) {
                        if (item.isSelected()) {
                            isAnySelected = true;
                            break;
                        }
                    }
                    if (!isAnySelected) {
                        wheelView.setSelection(1);
                    }
                    dialog.dismiss();
                }
            });
            ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon always resets the wheel to "No", even if items are checked;
                    // those flags stay in conditionItems, but the tick handler reads them only
                    // while the wheel shows "Yes".
                    wheelView.setSelection(1);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception while creating custom dialog box in FertilityTreatment at:" + e.getMessage());
        }
    }

    /**
     * Finishes with no exit animation; used by the system back button, the back icon, and the OK
     * result from FinalQuestion.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3 is the request code used when starting FinalQuestion; its OK result is passed on
            // to whatever started this screen, and this screen closes too.
            if (requestCode == 3) {
                try {
                    setResult(RESULT_OK);
                    finishWithoutAnimation();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Exception in onActivityResult in FertilityTreatment at:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithoutAnimation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finishWithoutAnimation();
                break;
            case R.id.info_iv:
                // Opens the shared help popup, passing its colour, title and help text through the
                // colorInfo, titleInfo and helpInfo keys.
                Intent info = new Intent(this, CustomPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("colorInfo", getResources().getColor(R.color.launch_color_five));
                bundle.putString("titleInfo", getResources().getString(R.string.fertility_title));
                bundle.putString("helpInfo", getResources().getString(R.string.fertility_help_text));
                info.putExtras(bundle);
                startActivity(info);
                overridePendingTransition(R.anim.slide_up_nw, R.anim.stay);
                break;
            case R.id.tick_iv:
                try {
                    // Example: with "Yes" shown and items A and C checked the string becomes
                    // "A,C," with the trailing comma kept; with "No" shown it stays empty.
                    StringBuilder userMedCondition = new StringBuilder();
                    if (wheelView.getSelectionItem().equals("Yes")) {

                        for (Item item : conditionItems) {
                            if (item.isSelected()) {
                                userMedCondition.append(item.getName() + ",");
                            }
                        }
                    }
                    // Only the "GOAL_TYRING" path has a case here; for any other value the tick
                    // button sends nothing and does not navigate.
                    switch (extras.getString("GOALS_PATH")) {
                        case "GOAL_TYRING":
                            // A goal_change extra means an existing goal is being edited, so the
                            // answers are sent directly as an update instead of going through the
                            // final question.
                            if(extras.getString("goal_change")!=null){
                                JSONObject dataJSON = new JSONObject();
                                dataJSON.put("goal", extras.getString("GOAL"));
                                dataJSON.put("months_trying_conceive",extras.getInt("CONCEIVE_MONTHS"));
                                dataJSON.put("fertility_treatment_methods",userMedCondition.toString());
                                new MessageRequestTask(this,"update_user_goal",dataJSON.toString(),getString(R.string.loading_pre_home), new RequestCallback() {
                                    @Override
                                    public void onComplete(String tag, String result) {
                                        try {

                                            // The response is split on a fixed delimiter and its
                                            // second segment is parsed as JSON; navigation happens
                                            // only when that parse succeeds, otherwise a
                                            // JSONException shows the generic error toast and the
                                            // screen stays open.
                                            String newData[] = result.split("\\|\\*\\+\\^\\+\\*\\|");
                                            JSONObject jObj = new JSONObject(newData[1]);
                                            Intent newHome=new Intent(FertilityTreatmentQuestion.this, NewHome.class);
                                            // NEW_TASK together with CLEAR_TASK removes the
                                            // existing back stack, so NewHome becomes the only
                                            // screen in the task.
                                            newHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            newHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(newHome);
                                            finish();

                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                            Toast.makeText(FertilityTreatmentQuestion.this, getString(R.string.something_wrong_msg), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(String tag, String error) {
                                    }
                                }).execute();
                            }else{
                                Intent finalQuestion = new Intent(FertilityTreatmentQuestion.this, FinalQuestion.class);
                                // Written into the shared extras bundle, so FinalQuestion receives
                                // every earlier answer plus this one; buildHealthProfileJson reads
                                // it as fertility_treatment_methods.
                                extras.putString("FERTILITY_TREATMENT_CONDITION", userMedCondition.toString());
                                finalQuestion.putExtras(extras);
                                finalQuestion.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivityForResult(finalQuestion, 3);
                            }
                            break;
                    }

                } catch (Exception e) {
                    // Any failure while reading extras or building the JSON is only logged, and
                    // the screen stays as it was.
                    Log.e(LOG_TAG, "Exception during create json for send data in FertilityTreatment at: " + e.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fertility_treatment_question);
        context = this;
        // GENDER is read at once below, and GOALS_PATH is read when the tick button is pressed.
        extras = getIntent().getExtras();

        wheelView = (WheelView) findViewById(R.id.data_wv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.info_iv).setOnClickListener(this);
        findViewById(R.id.tick_iv).setOnClickListener(this);

        final int sizePx = (int) getResources().getDimension(R.dimen.text_size_home_slider);

        // For male users the question is reworded to ask about the partner.
        if (extras.getString("GENDER").equals("male")) {
            ((TextView) findViewById(R.id.ques_tv)).setText(R.string.have_med_condition_partner);
        }
        wheelView.setWheelAdapter(new com.valmerel.android.utilities.wheelview.adapter.WheelAdapter<>(this));
        wheelView.setSkin(WheelView.Skin.Selected);
        wheelView.setWheelData(getYesNoOptions());
        // Five rows are visible; the starting selection is index 1, "No".
        wheelView.setWheelSize(5);
        wheelView.setSelection(1);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // Only "Yes" opens the dialog, and only after the first listener call; choosing
                // "No" leaves any checked items untouched.
                if ((i == 0) && (!isFirstLoad)) {
                    showConditionDialog();
                }
                isFirstLoad = false;
            }
        });
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = sizePx;
        style.textSize = sizePx;
        // Selected and unselected text share one colour and size, and the unselected rows differ
        // only by the 0.6 alpha.
        style.selectedTextColor = Color.parseColor("#F5F5F5");
        style.textColor = Color.parseColor("#F5F5F5");
        style.textAlpha = 0.6f;
        style.backgroundColor = getResources().getColor(R.color.launch_color_five);
        style.borderColor = Color.parseColor("#F5F5F5");
        wheelView.setStyle(style);
        // Logs a screen view to the app's tracker and a SELECT_CONTENT event to Firebase; any
        // exception is printed and does not stop the screen from loading.
        try {
            com.google.android.gms.analytics.Tracker mTracker;
            mTracker = ((ElaApp) getApplication()).getTracker();
            mTracker.setScreenName("Question: Fertility Treatment");
            mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundleA = new Bundle();
            bundleA.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Question: Fertility Treatment");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleA);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
