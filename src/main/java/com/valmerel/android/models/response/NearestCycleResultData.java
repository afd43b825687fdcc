/*
 * Carries the result of a nearest-cycle lookup: a list of NearestCycleData entries plus start and
 * end limit integers, each filled by Gson from its matching JSON key.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearestCycleResultData {

    @Expose
    @SerializedName("end_date_limit")
    private Integer endDateLimit;
    /**
     * Declared as ArrayList, so Gson builds that concrete type from the declared field type; the
     * null initializer stays when 'nearest_dates' is absent, while an empty JSON array gives an
     * empty list.
     */
    @Expose
    @SerializedName("nearest_dates")
    private ArrayList<NearestCycleData> nearestDates = null;
    @Expose
    @SerializedName("start_date_limit")
    private Integer startDateLimit;

    /**
     * No args constructor for use in serialization
     *
     */
    public NearestCycleResultData() {
    }

    public Integer getEndDateLimit() {
        return endDateLimit;
    }

    public ArrayList<NearestCycleData> getNearestDates() {
        return nearestDates;
    }

    public Integer getStartDateLimit() {
        return startDateLimit;
    }

    public void setEndDateLimit(Integer endDateLimit) {
        this.endDateLimit = endDateLimit;
    }

    public void setNearestDates(ArrayList<NearestCycleData> nearestDates) {
        this.nearestDates = nearestDates;
    }

    public void setStartDateLimit(Integer startDateLimit) {
        this.startDateLimit = startDateLimit;
    }

}
