/*
 * Holds an id, a cycle string, a selection flag and start and end values as longs. Every value can
 * be changed through its setter, and start and end are stored as given, with no order between them
 * enforced here.
 */
package com.valmerel.android.models;

public class NearestCycleModel {

    private String id;
    private String cycle;
    private boolean isSelected;

    private long startDate;
    private long endDate;

    /**
     * Takes its arguments as id, cycle, isSelected, startDate, endDate. The two longs sit side by
     * side, so swapping them still compiles but reverses the range.
     */
    public NearestCycleModel(String id, String cycle, boolean isSelected, long startDate, long endDate) {
        this.id = id;
        this.cycle = cycle;
        this.isSelected = isSelected;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getCycle() {
        return cycle;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    /**
     * The boolean getter uses the isSelected form while the setter is setSelected, the usual
     * JavaBean naming for boolean properties.
     */
    public boolean isSelected() {
        return isSelected;
    }
}
