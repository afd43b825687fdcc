/*
 * Pairs a date with a fertility percentage for one entry of a Cycle2. Both are boxed Longs, so
 * either is null when its key is absent; check them before unboxing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CycleDate2 {
    @Expose
    @SerializedName("fertility_percentage")
    private Long fertilityPercentage;

    @Expose
    @SerializedName("date")
    private Long date;

    public Long getFertilityPercentage() {
        return fertilityPercentage;
    }

    public void setFertilityPercentage(Long fertilityPercentage) {
        this.fertilityPercentage = fertilityPercentage;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
