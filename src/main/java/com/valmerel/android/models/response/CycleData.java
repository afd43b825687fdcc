/*
 * Holds cycle data as Gson parses it: a list of PregnancyData, a cycle_ver number and a list of
 * Cycle2 cycles. It has the same cycle fields as Cycle2Data plus the pregnancy list, and every
 * field stays null when its key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CycleData {
    @Expose
    @SerializedName("pregnancy_data")
    private ArrayList<PregnancyData> pregnancyData = null;

    @Expose
    @SerializedName("cycle_ver")
    private Integer cycleVer;

    @Expose
    @SerializedName("cycles")
    private ArrayList<Cycle2> cycles = null;

    public ArrayList<PregnancyData> getPregnancyData() {
        return pregnancyData;
    }

    public void setPregnancyData(ArrayList<PregnancyData> pregnancyData) {
        this.pregnancyData = pregnancyData;
    }

    public Integer getCycleVer() {
        return cycleVer;
    }

    public void setCycleVer(Integer cycleVer) {
        this.cycleVer = cycleVer;
    }

    public ArrayList<Cycle2> getCycles() {
        return cycles;
    }

    public void setCycles(ArrayList<Cycle2> cycles) {
        this.cycles = cycles;
    }
}
