/*
 * Carries cycle statistics from the server: averages, a predicted next period date and a list of
 * past periods, each decoded by Gson from the JSON key in its annotation. It is the payload held
 * inside MyCycleResponse, and its list holds PeriodData entries.
 */
package com.valmerel.android.models.advancechart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCycleData {

    /**
     * The cycle and period averages are Doubles, but the two phase averages are Integers. A
     * fractional phase value such as 13.5 in the JSON therefore makes Gson's integer parsing fail
     * instead of decoding.
     */
    @SerializedName("avg_cycle_days")
    @Expose
    private Double avgCycleDays;
    @SerializedName("avg_folicular_phase")
    @Expose
    private Integer avgFolicularPhase;
    @SerializedName("avg_luteal_phase")
    @Expose
    private Integer avgLutealPhase;
    @SerializedName("avg_period_days")
    @Expose
    private Double avgPeriodDays;
    @SerializedName("next_period_date")
    @Expose
    private Long nextPeriodDate;
    /**
     * Starts as null and stays null when the key is absent, so callers must check before
     * iterating. When the key is present, Gson replaces it with a newly built list.
     */
    @SerializedName("periodData")
    @Expose
    private List<PeriodData> periodData = null;

    public Double getAvgCycleDays() {
        return avgCycleDays;
    }

    public Integer getAvgFolicularPhase() {
        return avgFolicularPhase;
    }

    public Integer getAvgLutealPhase() {
        return avgLutealPhase;
    }

    public Double getAvgPeriodDays() {
        return avgPeriodDays;
    }

    public Long getNextPeriodDate() {
        return nextPeriodDate;
    }

    public List<PeriodData> getPeriodData() {
        return periodData;
    }

    public void setAvgCycleDays(Double avgCycleDays) {
        this.avgCycleDays = avgCycleDays;
    }

    public void setAvgFolicularPhase(Integer avgFolicularPhase) {
        this.avgFolicularPhase = avgFolicularPhase;
    }

    public void setAvgLutealPhase(Integer avgLutealPhase) {
        this.avgLutealPhase = avgLutealPhase;
    }

    public void setAvgPeriodDays(Double avgPeriodDays) {
        this.avgPeriodDays = avgPeriodDays;
    }

    public void setNextPeriodDate(Long nextPeriodDate) {
        this.nextPeriodDate = nextPeriodDate;
    }

    public void setPeriodData(List<PeriodData> periodData) {
        this.periodData = periodData;
    }
}
