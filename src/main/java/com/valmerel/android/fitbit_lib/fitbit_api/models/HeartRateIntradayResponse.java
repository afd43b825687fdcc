package com.valmerel.android.fitbit_lib.fitbit_api.models;

import java.util.List;

/**
 * Heart-rate readings, newest first: each with its day ("yyyy-MM-dd"), time ("HH:mm:ss"), the
 * beats per minute measured and the day's resting heart rate.
 */
public class HeartRateIntradayResponse {

    private List<HeartRateEntry> entries;

    public List<HeartRateEntry> getEntries() {
        return entries;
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
