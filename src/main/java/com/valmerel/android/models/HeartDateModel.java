/*
 * Holds one day's values: a Long date, a Long percentage and two Boolean flags. All four are boxed
 * types, so an instance built with the no-argument constructor holds nulls. Unboxing any getter's
 * result into a primitive throws NullPointerException until the value is set.
 */
package com.valmerel.android.models;

public class HeartDateModel {

    private Long date;
    /**
     * No range is enforced; any Long, including null or a negative number, is stored as given.
     */
    private Long fertilityPercentage;
    private Boolean isSelected;
    private Boolean isBestDay;

    public HeartDateModel() {
    }

    public Boolean getBestDay() {
        return isBestDay;
    }

    public Long getDate() {
        return date;
    }

    public Long getFertilityPercentage() {
        return fertilityPercentage;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setBestDay(Boolean bestDay) {
        isBestDay = bestDay;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setFertilityPercentage(Long fertilityPercentage) {
        this.fertilityPercentage = fertilityPercentage;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * The parameters come as isSelected then isBestDay. The body assigns them in the other order,
     * but each still goes to its own field.
     */
    public HeartDateModel(Long date, Long fertilityPercentage, Boolean isSelected, Boolean isBestDay) {
        this.date = date;
        this.fertilityPercentage = fertilityPercentage;
        this.isBestDay = isBestDay;
        this.isSelected = isSelected;
    }
}
