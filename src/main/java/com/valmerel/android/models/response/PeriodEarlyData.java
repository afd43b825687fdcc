/*
 * Holds the 'reminder_questions' object of a reply, which Gson parses into a single
 * ReminderQuestion rather than a list, despite the plural key; it stays null when the key is
 * absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodEarlyData {

    /**
     * No args constructor for use in serialization
     *
     */
    public PeriodEarlyData() {
    }


    @Expose
    @SerializedName("reminder_questions")
    private ReminderQuestion reminderQuestions;

    public ReminderQuestion getReminderQuestions() {
        return reminderQuestions;
    }

    public void setReminderQuestions(ReminderQuestion reminderQuestions) {
        this.reminderQuestions = reminderQuestions;
    }
}
