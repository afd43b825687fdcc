package com.valmerel.android.fitbit_lib.fitbit_api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's heart rate as the Web API sends it (the day's summary and its intraday readings).
 * getEntries gives the readings in time order: each with its day ("yyyy-MM-dd"), time ("HH:mm:ss"),
 * the beats per minute measured and the day's resting heart rate.
 */
public class HeartRateIntradayResponse {

    @SerializedName("activities-heart")
    private List<HeartRateEntry> days;
    @SerializedName("activities-heart-intraday")
    private Intraday intraday;
    private transient List<HeartRateEntry> entries;

    public List<HeartRateEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
            for (Reading reading : intraday.dataset) {
                HeartRateEntry entry = new HeartRateEntry();
                entry.dateTime = days.get(0).dateTime;
                entry.time = reading.time;
                entry.value = new HeartRateValue();
                entry.value.bpm = reading.value;
                entry.value.restingHeartRate = days.get(0).value.restingHeartRate;
                entries.add(entry);
            }
        }
        return entries;
    }

    private static class Intraday {
        private List<Reading> dataset;
    }

    private static class Reading {
        private String time;
        private Integer value;
    }

    public static class HeartRateEntry {
        private String dateTime;
        private String time;
        private HeartRateValue value;

        public String getDateTime() {
            return dateTime;
        }

        public String getTime() {
            return time;
        }

        public HeartRateValue getValue() {
            return value;
        }
    }

    public static class HeartRateValue {
        private Integer bpm;
        private Integer restingHeartRate;

        public Integer getBpm() {
            return bpm;
        }

        public Integer getRestingHeartRate() {
            return restingHeartRate;
        }
    }
}
