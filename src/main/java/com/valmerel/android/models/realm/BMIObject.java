/*
 * Stores one timestamped double reading as a Realm record. The public getters and setters route
 * through the realmGet$ and realmSet$ accessors. When the instance is a Realm-managed proxy
 * subclass, its overrides read and write the database; an unmanaged instance just uses the plain
 * fields.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmObject;
import io.realm.BMIObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BMIObject extends RealmObject implements BMIObjectRealmProxyInterface {

    private long dateTime;
    private double value;

    /**
     * Realm creates instances through this public no-arg constructor. On a proxy it injects the
     * object context first, so later accessor calls know their Realm.
     */
    public BMIObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public double realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$dateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void realmSet$value(double value) {
        this.value = value;
    }

    public long getDateTime() {
        return realmGet$dateTime();
    }

    public double getValue() {
        return realmGet$value();
    }

    public void setDateTime(long dateTime) {
        realmSet$dateTime(dateTime);
    }

    public void setValue(double value) {
        realmSet$value(value);
    }

}
