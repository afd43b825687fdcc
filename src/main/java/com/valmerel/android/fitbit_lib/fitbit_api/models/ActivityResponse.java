package com.valmerel.android.fitbit_lib.fitbit_api.models;

/**
 * The account's activity statistics.
 */
public class ActivityResponse {

    private Stats stats;

    public Stats getStats() {
        return stats;
    }

    public static class Stats {
        private ActivityTotals totals;

        public ActivityTotals getTotals() {
            return totals;
        }
    }
}
