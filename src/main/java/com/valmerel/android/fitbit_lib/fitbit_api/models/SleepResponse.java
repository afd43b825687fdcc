package com.valmerel.android.fitbit_lib.fitbit_api.models;

import java.util.List;

/**
 * The account's sleep log, newest first, with a summary of minutes asleep and in bed.
 */
public class SleepResponse {

    private List<SleepEntry> sleep;
    private Summary summary;

    public List<SleepEntry> getSleep() {
        return sleep;
    }

    public Summary getSummary() {
        return summary;
    }

    /**
     * One sleep: its day ("yyyy-MM-dd"), start ("yyyy-MM-dd'T'HH:mm:ss") and length in
     * milliseconds.
     */
    public static class SleepEntry {
        private String dateOfSleep;
        private String startTime;
        private long duration;

        public String getDateOfSleep() {
            return dateOfSleep;
        }

        public String getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }

        public int getDurationMinutes() {
            return (int) (duration / 60000);
        }
    }

    public static class Summary {
        private int totalMinutesAsleep;
        private int totalTimeInBed;

        public int getTotalMinutesAsleep() {
            return totalMinutesAsleep;
        }

        public int getTotalTimeInBed() {
            return totalTimeInBed;
        }
    }
}
