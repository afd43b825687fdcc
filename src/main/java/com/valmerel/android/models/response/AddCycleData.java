/*
 * Holds the data block of a cycle-add reply as parsed by Gson: each field is filled from the JSON
 * key named in its SerializedName annotation, and a key absent from the reply leaves the field
 * null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddCycleData {

    @SerializedName("cycle_ver")
    @Expose
    private Integer cycleVer;

    /**
     * Gson builds an ArrayList of Cycle2 from the JSON array; the explicit null initializer equals
     * the default, so a reply without "cycles" yields null, not an empty list.
     */
    @SerializedName("cycles")
    @Expose
    private ArrayList<Cycle2> cycles = null;

    @SerializedName("deleted")
    @Expose
    private List<String> deleted = null;

    @SerializedName("show_premium")
    @Expose
    private Boolean showPremium;

    public Integer getCycleVer() {
        return cycleVer;
    }

    public ArrayList<Cycle2> getCycles() {
        return cycles;
    }

    public List<String> getDeleted() {
        return deleted;
    }

    public Boolean getShowPremium() {
        return showPremium;
    }

    public void setCycleVer(Integer cycleVer) {
        this.cycleVer = cycleVer;
    }

    public void setCycles(ArrayList<Cycle2> cycles) {
        this.cycles = cycles;
    }

    public void setDeleted(List<String> deleted) {
        this.deleted = deleted;
    }

    public void setShowPremium(Boolean showPremium) {
        this.showPremium = showPremium;
    }
}
