/*
 * Parcelable record of an int day, a long date and a weekday string, fixed at construction and
 * read through getters only. writeToParcel writes the int, then the long, then the String. The
 * private Parcel constructor reads them in that same order, so a change on one side must be made
 * on the other, or values are read from the wrong positions.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LogItemDay implements Parcelable {

    private int day;
    private long date;
    private String weekDay;

    /**
     * Stores all three values as given, with no check that the day, date and weekday agree with
     * one another.
     */
    public LogItemDay(int day, long date, String weekDay) {
        this.day = day;
        this.date = date;
        this.weekDay = weekDay;
    }

    private LogItemDay(Parcel in) {
        day = in.readInt();
        date = in.readLong();
        weekDay = in.readString();
    }

    public static final Creator<LogItemDay> CREATOR = new Creator<LogItemDay>() {
        @Override
        public LogItemDay createFromParcel(Parcel in) {
            return new LogItemDay(in);
        }

        @Override
        public LogItemDay[] newArray(int size) {
            return new LogItemDay[size];
        }
    };

    public long getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeLong(date);
        dest.writeString(weekDay);
    }
}
