package com.valmerel.android.fitbit_lib.fitbit_api.models;

import com.google.gson.annotations.SerializedName;
import com.valmerel.android.utilities.AppUtils;

import java.util.List;

/**
 * A Fitbit body BMI time series: one value per day.
 */
public class BmiSeries {

    @SerializedName(value = "entries", alternate = "body-bmi")
    private List<BmiEntry> entries;

    public List<BmiEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<BmiEntry> entries) {
        this.entries = entries;
    }

    /**
     * One day's value. dateTime is a Fitbit date ("yyyy-MM-dd") or, once read back from Realm,
     * epoch millis as text.
     */
    public static class BmiEntry {

        private String dateTime;
        private String value;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The entry's day as epoch millis text, whichever form dateTime holds.
         */
        public String getTimestamp() {
            if (dateTime.matches("\\d+")) {
                return dateTime;
            }
            return String.valueOf(AppUtils.parseDateMillis(dateTime));
        }
    }
}
