// Stand-in for the interface that Realm's annotation processor generates for HRObject (see Realm.java).
package io.realm;

public interface HRObjectRealmProxyInterface {

    long realmGet$dateTime();
    long realmGet$value();
    void realmSet$value(long value);
}
