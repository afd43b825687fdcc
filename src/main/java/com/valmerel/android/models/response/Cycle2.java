/*
 * Holds one cycle as Gson parses it: start and end dates, period duration, mode, version, cycle
 * length and id. It also holds an ovulation date and lists of sex days, period dates and
 * fertile-window days, each item a CycleDate2 pairing a date with a fertility percentage.
 * Cycle2Data and CycleData both carry lists of it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cycle2 {
    /**
     * Boxed Long dates, which stay null when start_date or end_date is missing.
     */
    @Expose
    @SerializedName("start_date")
    private Long startDate;
    @Expose
    @SerializedName("end_date")
    private Long endDate;
    /**
     * period_duration, cycle_ver and menstruation_cycle_length are primitive ints, so missing keys
     * read as 0, unlike the boxed Integer fields in Cycle.
     */
    @Expose
    @SerializedName("period_duration")
    private int periodDuration;
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("cycle_ver")
    private int cycleVer;
    @Expose
    @SerializedName("menstruation_cycle_length")
    private int menstruationCycleLength;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * A single CycleDate2 object, not a list; a null value or a missing key leaves it null.
     */
    @Expose
    @SerializedName("ovulation_date")
    private CycleDate2 ovulationDate;

    /**
     * The JSON key is sex_days, while the field and accessors say sexDates. The list stays null
     * when the key is missing, and the getter returns the field itself rather than a copy.
     */
    @Expose
    @SerializedName("sex_days")
    private ArrayList<CycleDate2> sexDates = null;

    @Expose
    @SerializedName("period_dates")
    private ArrayList<CycleDate2> periodDates = null;

    @Expose
    @SerializedName("fertile_window")
    private ArrayList<CycleDate2> fertileWindow = null;


    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getCycleVer() {
        return cycleVer;
    }

    public void setCycleVer(int cycleVer) {
        this.cycleVer = cycleVer;
    }

    public int getMenstruationCycleLength() {
        return menstruationCycleLength;
    }

    public void setMenstruationCycleLength(int menstruationCycleLength) {
        this.menstruationCycleLength = menstruationCycleLength;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CycleDate2 getOvulationDate() {
        return ovulationDate;
    }

    public void setOvulationDate(CycleDate2 ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    public ArrayList<CycleDate2> getSexDates() {
        return sexDates;
    }

    public void setSexDates(ArrayList<CycleDate2> sexDates) {
        this.sexDates = sexDates;
    }

    public ArrayList<CycleDate2> getPeriodDates() {
        return periodDates;
    }

    public void setPeriodDates(ArrayList<CycleDate2> periodDates) {
        this.periodDates = periodDates;
    }

    public ArrayList<CycleDate2> getFertileWindow() {
        return fertileWindow;
    }

    public void setFertileWindow(ArrayList<CycleDate2> fertileWindow) {
        this.fertileWindow = fertileWindow;
    }
}
