/*
 * Gson model for two health-log figures, read from the keys this_cycle_filled_health_logs and
 * this_day_health_log_percentage.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthLogData {

    /**
     * Both fields are Strings, so a JSON number arriving here is kept as its text. Callers have to
     * parse it before doing any arithmetic.
     */
    @SerializedName("this_cycle_filled_health_logs")
    @Expose
    private String thisCycleFilledHealthLogs;
    @SerializedName("this_day_health_log_percentage")
    @Expose
    private String thisDayHealthLogPercentage;

    public String getThisCycleFilledHealthLogs() {
        return thisCycleFilledHealthLogs;
    }

    public void setThisCycleFilledHealthLogs(String thisCycleFilledHealthLogs) {
        this.thisCycleFilledHealthLogs = thisCycleFilledHealthLogs;
    }

    public String getThisDayHealthLogPercentage() {
        return thisDayHealthLogPercentage;
    }

    public void setThisDayHealthLogPercentage(String thisDayHealthLogPercentage) {
        this.thisDayHealthLogPercentage = thisDayHealthLogPercentage;
    }

}
