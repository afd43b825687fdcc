/*
 * Gson maps the reply's "lifetime" object to Stats and its "total" object to ActivityTotals, so
 * getStats().getTotals() reaches the lifetime totals.
 */
package com.valmerel.android.fitbit_lib.fitbit_api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The account's activity statistics.
 */
public class ActivityResponse {

    @SerializedName("lifetime")
    private Stats stats;

    public Stats getStats() {
        return stats;
    }

    public static class Stats {
        @SerializedName("total")
        private ActivityTotals totals;

        public ActivityTotals getTotals() {
            return totals;
        }
    }
}
