/*
 * Carries two whole-number settings that Gson decodes from the "cycle_length" and
 * "period_duration" keys.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CycleHeathProfileData {
    /**
     * A boxed Integer stays null when the key is missing or set to JSON null, so arithmetic on it
     * needs a null check first. The same applies to periodDuration.
     */
    @SerializedName("cycle_length")
    @Expose
    private Integer cycleLength;
    @SerializedName("period_duration")
    @Expose
    private Integer periodDuration;

    public Integer getCycleLength() {
        return cycleLength;
    }

    public Integer getPeriodDuration() {
        return periodDuration;
    }

    public void setCycleLength(Integer cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setPeriodDuration(Integer periodDuration) {
        this.periodDuration = periodDuration;
    }
}
