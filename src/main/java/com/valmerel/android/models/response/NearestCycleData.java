/*
 * Holds one entry of the 'nearest_dates' list in NearestCycleResultData: an id, a 'dates' string
 * and start and end values, all filled by Gson and null when their keys are missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearestCycleData {

    @Expose
    @SerializedName("dates")
    private String dates;
    /**
     * Long rather than long, so a missing 'end_date' yields null; the class does no conversion, so
     * the value keeps whatever unit the JSON carries.
     */
    @Expose
    @SerializedName("end_date")
    private Long endDate;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("start_date")
    private Long startDate;

    /**
     * No args constructor for use in serialization
     *
     */
    public NearestCycleData() {
    }

    public String getDates() {
        return dates;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }
}
