/*
 * Pairs an error string with a boolean answer and parcels both: the error first, then the answer
 * as a single byte.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ReminderAnswerData implements Parcelable {

    private String error;

    public String getError() {
        return error;
    }

    public boolean isAnswer() {
        return answer;
    }

    private boolean answer;

    /**
     * Reads in the same order writeToParcel writes: the error string, then a byte in which any
     * non-zero value means true.
     */
    private ReminderAnswerData(Parcel in){
        error = in.readString();
        answer = in.readByte() != 0;
    }

    /**
     * error may be null, since writeString and readString carry a null string through unchanged.
     */
    public ReminderAnswerData(String error, boolean answer){
        this.error = error;
        this.answer = answer;
    }

    public static final Creator<ReminderAnswerData> CREATOR = new Creator<ReminderAnswerData>() {
        @Override
        public ReminderAnswerData createFromParcel(Parcel parcel) {
            return new ReminderAnswerData(parcel);
        }

        @Override
        public ReminderAnswerData[] newArray(int i) {
            return new ReminderAnswerData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(error);
        // The answer is encoded as 1 for true and 0 for false, which the Parcel constructor
        // decodes with != 0.
        parcel.writeByte((byte) (answer?1:0));
    }

}
