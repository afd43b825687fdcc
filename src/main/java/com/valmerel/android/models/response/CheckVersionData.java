/*
 * Holds the data part of a version-check reply: a single cycle_ver number, left null when the key
 * is absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVersionData {
    @Expose
    @SerializedName("cycle_ver")
    private Integer cycleVer;

    public Integer getCycleVer() {
        return cycleVer;
    }

    public void setCycleVer(Integer cycleVer) {
        this.cycleVer = cycleVer;
    }
}
