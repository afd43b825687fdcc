/*
 * Stores one long value tagged with a long dateTime for Realm. The public accessors forward to
 * realmGet$ and realmSet$, so a managed proxy reads its stored row and a plain instance uses its
 * fields. With no primary key, several rows may share a dateTime.
 */
package com.valmerel.android.models.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.HRObjectRealmProxyInterface;

public class HRObject extends RealmObject implements HRObjectRealmProxyInterface {
    private long dateTime;
    private long value;

    /**
     * Binds the object to its Realm context only when it is a managed proxy.
     */
    public HRObject() {
        if(this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public long getDateTime() {
        return realmGet$dateTime();
    }

    public void setDateTime(long dateTime) {
        realmSet$dateTime(dateTime);
    }

    public long getValue() {
        return realmGet$value();
    }

    public void setValue(long value) {
        realmSet$value(value);
    }


    @Override
    public long realmGet$dateTime() {
        return dateTime;
    }

    public void realmSet$dateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public long realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(long value) {
        this.value = value;
    }
}
