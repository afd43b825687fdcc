// Stand-in for the interface that Realm's annotation processor generates for SleepObject (see Realm.java).
package io.realm;

public interface SleepObjectRealmProxyInterface {

    long realmGet$dateTime();
    long realmGet$value();
    void realmSet$value(long value);
}
