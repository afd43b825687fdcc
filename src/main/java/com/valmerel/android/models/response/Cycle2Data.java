/*
 * Holds a cycles reply: a cycle_ver number and a list of Cycle2 entries, each null when its key is
 * absent. It matches CycleData without the pregnancy list.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cycle2Data {
    @Expose
    @SerializedName("cycle_ver")
    private Integer cycleVer;

    @Expose
    @SerializedName("cycles")
    private ArrayList<Cycle2> cycles = null;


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
