/*
 * Holds one date's cycle information, decoded by Gson from a JSON object. It has a health log
 * entry plus lists of insights, pointers and reminder questions. The getters return the stored
 * references, so a caller that edits a returned list also edits this object.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CycleDateData {

    @SerializedName("health_log_data")
    @Expose
    private HealthLogData healthLogData;
    /**
     * The null initializer means a missing "insights" key leaves this field null, not an empty
     * list, so readers must null-check before iterating. The same holds for pointers and
     * reminderQuestions.
     */
    @SerializedName("insights")
    @Expose
    private ArrayList<Insight> insights = null;
    @SerializedName("pointers")
    @Expose
    private ArrayList<Pointer> pointers = null;
    @SerializedName("reminder_questions")
    @Expose
    private ArrayList<ReminderQuestion> reminderQuestions = null;

    public HealthLogData getHealthLogData() {
        return healthLogData;
    }

    public ArrayList<Insight> getInsights() {
        return insights;
    }

    public ArrayList<Pointer> getPointers() {
        return pointers;
    }

    public ArrayList<ReminderQuestion> getReminderQuestions() {
        return reminderQuestions;
    }

    public void setHealthLogData(HealthLogData healthLogData) {
        this.healthLogData = healthLogData;
    }

    public void setInsights(ArrayList<Insight> insights) {
        this.insights = insights;
    }

    public void setPointers(ArrayList<Pointer> pointers) {
        this.pointers = pointers;
    }

    public void setReminderQuestions(ArrayList<ReminderQuestion> reminderQuestions) {
        this.reminderQuestions = reminderQuestions;
    }
}
