/*
 * Bundles a question, an id and a nested ReminderAnswerData so that the three travel together in
 * one Parcel. The nested answer is written through its own writeToParcel.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ReminderData implements Parcelable {

    public String getQuestion() {
        return question;
    }

    public String getId() {
        return id;
    }

    public ReminderAnswerData getAnswerData() {
        return answerData;
    }

    private String question;

    private String id;

    private ReminderAnswerData answerData;

    private ReminderData(Parcel in){
        question = in.readString();
        id = in.readString();
        // readParcelable reads the class name written by writeParcelable, loads that class with
        // the given loader and calls its CREATOR. An answerData written as null comes back null.
        answerData = in.readParcelable(ReminderAnswerData.class.getClassLoader());
    }

    public ReminderData(String question, String id, ReminderAnswerData answerData){
        this.question = question;
        this.id = id;
        this.answerData = answerData;
    }

    public static final Creator<ReminderData> CREATOR = new Creator<ReminderData>() {
        @Override
        public ReminderData createFromParcel(Parcel parcel) {
            return new ReminderData(parcel);
        }

        @Override
        public ReminderData[] newArray(int i) {
            return new ReminderData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(question);
        parcel.writeString(id);
        // Passes the caller's flags down so the nested answer is written with the same flags. This
        // write must stay third, after the two strings, to match the order in the Parcel
        // constructor.
        parcel.writeParcelable(answerData, i);
    }

}
