/*
 * Holds one menstrual cycle record as Gson parses it. It covers the member it belongs to, period
 * start and end dates, cycle end date, ovulation date, two pairs of fertility-window bounds, a
 * list of fertility percentages, the mode, version, period duration and cycle length. It is a
 * plain holder with one getter and setter per field and no logic. The date fields are primitive
 * longs, so a missing key leaves 0, while the boxed Integer fields and the list stay null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cycle {
    @Expose
    @SerializedName("period_start_date")
    private long periodStartDate;
    @Expose
    @SerializedName("member")
    private String member;
    /**
     * The JSON key is camelCase fertilityPercentages, unlike the snake_case keys around it, so a
     * rename must keep this exact key.
     */
    @Expose
    @SerializedName("fertilityPercentages")
    private List<Double> fertilityPercentages = null;
    /**
     * Boxed Integer, null when period_duration is absent, so unboxing it without a check throws.
     */
    @Expose
    @SerializedName("period_duration")
    private Integer periodDuration;
    /**
     * cycle_ver is a boxed Integer and stays null if missing.
     */
    @Expose
    @SerializedName("cycle_ver")
    private Integer cycleVer;
    /**
     * mode is a free String; nothing here limits its values.
     */
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("fertility_window_end")
    private long fertilityWindowEnd;
    @Expose
    @SerializedName("cycle_end_date")
    private long cycleEndDate;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * c_fertility_window_end and c_fertility_window_start are separate keys from
     * fertility_window_end and fertility_window_start. Gson fills each pair independently, and
     * this class does not relate them.
     */
    @Expose
    @SerializedName("c_fertility_window_end")
    private long cFertilityWindowEnd;
    @Expose
    @SerializedName("c_fertility_window_start")
    private long cFertilityWindowStart;
    @Expose
    @SerializedName("ovulation_date")
    private long ovulationDate;
    @Expose
    @SerializedName("period_end_date")
    private long periodEndDate;
    /**
     * Boxed like periodDuration, so null when menstruation_cycle_length is missing.
     */
    @Expose
    @SerializedName("menstruation_cycle_length")
    private Integer menstruationCycleLength;
    @Expose
    @SerializedName("fertility_window_start")
    private long fertilityWindowStart;

    public long getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public List<Double> getFertilityPercentages() {
        return fertilityPercentages;
    }

    public void setFertilityPercentages(List<Double> fertilityPercentages) {
        this.fertilityPercentages = fertilityPercentages;
    }

    public Integer getPeriodDuration() {
        return periodDuration;
    }

    public void setPeriodDuration(Integer periodDuration) {
        this.periodDuration = periodDuration;
    }

    public Integer getCycleVer() {
        return cycleVer;
    }

    public void setCycleVer(Integer cycleVer) {
        this.cycleVer = cycleVer;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getFertilityWindowEnd() {
        return fertilityWindowEnd;
    }

    public void setFertilityWindowEnd(long fertilityWindowEnd) {
        this.fertilityWindowEnd = fertilityWindowEnd;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names use a capital C after get and set rather than the field name
     * cFertilityWindowEnd. Gson maps by field, not by accessor, so these names do not affect
     * parsing.
     */
    public long getCFertilityWindowEnd() {
        return cFertilityWindowEnd;
    }

    public void setCFertilityWindowEnd(long cFertilityWindowEnd) {
        this.cFertilityWindowEnd = cFertilityWindowEnd;
    }

    public long getCFertilityWindowStart() {
        return cFertilityWindowStart;
    }

    public void setCFertilityWindowStart(long cFertilityWindowStart) {
        this.cFertilityWindowStart = cFertilityWindowStart;
    }

    public long getOvulationDate() {
        return ovulationDate;
    }

    public void setOvulationDate(long ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    public long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public Integer getMenstruationCycleLength() {
        return menstruationCycleLength;
    }

    public void setMenstruationCycleLength(Integer menstruationCycleLength) {
        this.menstruationCycleLength = menstruationCycleLength;
    }

    public long getFertilityWindowStart() {
        return fertilityWindowStart;
    }

    public void setFertilityWindowStart(long fertilityWindowStart) {
        this.fertilityWindowStart = fertilityWindowStart;
    }
}
