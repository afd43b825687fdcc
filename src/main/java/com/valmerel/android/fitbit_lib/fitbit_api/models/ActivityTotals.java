package com.valmerel.android.fitbit_lib.fitbit_api.models;

/**
 * Lifetime activity totals: steps, distance in kilometres and floors climbed.
 */
public class ActivityTotals {

    private Long steps;
    private Double distance;
    private Long floors;

    public Long getSteps() {
        return steps;
    }

    public Double getDistance() {
        return distance;
    }

    public Long getFloors() {
        return floors;
    }
}
