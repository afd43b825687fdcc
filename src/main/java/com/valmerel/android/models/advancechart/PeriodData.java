/*
 * Describes one entry in MyCycleData's period list: a period_date value, a duration and a cycle
 * length, all nullable boxed values decoded by Gson.
 */
package com.valmerel.android.models.advancechart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodData {

    @SerializedName("cycle_length")
    @Expose
    private Integer cycleLength;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * A Long, the same type MyCycleData uses for next_period_date, so the two values can be
     * compared directly once both are non-null.
     */
    @SerializedName("period_date")
    @Expose
    private Long periodDate;

    public Integer getCycleLength() {
        return cycleLength;
    }

    public Integer getDuration() {
        return duration;
    }

    public Long getPeriodDate() {
        return periodDate;
    }

    public void setCycleLength(Integer cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPeriodDate(Long periodDate) {
        this.periodDate = periodDate;
    }
}
