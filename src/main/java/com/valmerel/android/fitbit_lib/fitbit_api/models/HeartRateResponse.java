package com.valmerel.android.fitbit_lib.fitbit_api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Fitbit time series (heart rate, or minutes asleep): one entry per day or per intraday time.
 */
public class HeartRateResponse {

    @SerializedName(value = "entries", alternate = "sleep-minutesAsleep")
    private List<HeartRateEntry> entries;

    public List<HeartRateEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<HeartRateEntry> entries) {
        this.entries = entries;
    }

    /**
     * One value of the series. dateTime is a Fitbit date ("yyyy-MM-dd") or date-time
     * ("yyyy-MM-dd'T'HH:mm:ss") or, once read back from Realm, epoch millis as text.
     */
    public static class HeartRateEntry {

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
    }
}
