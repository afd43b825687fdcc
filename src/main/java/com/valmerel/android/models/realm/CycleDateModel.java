package com.valmerel.android.models.realm;

import io.realm.am;
import io.realm.i;
import io.realm.internal.k;

public class CycleDateModel extends am implements i {

    private Long date;
    /**
     * Stored as a Long with no 0 to 100 bound enforced, and null is allowed.
     */
    private Long fertilityPercentage;

    /**
     * Both values pass through realmSet$ after the k check, so an overriding subclass receives
     * them. Either may be null.
     */
    public CycleDateModel(Long date, Long fertilityPercentage) {
        if (this instanceof k) {
            ((k) this).a();
        }
        realmSet$date(date);
        realmSet$fertilityPercentage(fertilityPercentage);
    }

    public CycleDateModel() {
        if (this instanceof k) {
            ((k) this).a();
        }
    }

    @Override
    public Long realmGet$date() {
        return date;
    }

    @Override
    public Long realmGet$fertilityPercentage() {
        return fertilityPercentage;
    }

    @Override
    public void realmSet$date(Long date) {
        this.date = date;
    }

    @Override
    public void realmSet$fertilityPercentage(Long fertilityPercentage) {
        this.fertilityPercentage = fertilityPercentage;
    }


    public Long getDate() {
        return realmGet$date();
    }

    public Long getFertilityPercentage() {
        return realmGet$fertilityPercentage();
    }

    public void setDate(Long date) {
        realmSet$date(date);
    }

    public void setFertilityPercentage(Long fertilityPercentage) {
        realmSet$fertilityPercentage(fertilityPercentage);
    }


}
