/*
 * Holds one dated entry with a fertility percentage. Cycle2Model uses it both in its lists and as
 * its ovulation date. The no-arg constructor is the one Realm needs. The two-argument constructor
 * fills both values through the realmSet$ setters after the proxy context is injected. Both values
 * are boxed Longs and may be null.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmObject;
import io.realm.CycleDateModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CycleDateModel extends RealmObject implements CycleDateModelRealmProxyInterface {

    private Long date;
    private Long fertilityPercentage;

    /**
     * Assigning through realmSet$ rather than the fields lets a proxy subclass's overrides receive
     * the values. For example, new CycleDateModel(t, 30L) then gives getDate() equal to t and
     * getFertilityPercentage() equal to 30.
     */
    public CycleDateModel(Long date, Long fertilityPercentage) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$date(date);
        realmSet$fertilityPercentage(fertilityPercentage);
    }

    /**
     * Realm builds instances through this public no-arg constructor. Both fields stay null until
     * set.
     */
    public CycleDateModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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

    /**
     * Stored as a whole-number Long, so it has no fractional part, and it is null when never set.
     */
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
