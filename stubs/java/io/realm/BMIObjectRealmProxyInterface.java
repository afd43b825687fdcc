// Stand-in for the interface that Realm's annotation processor generates for BMIObject (see Realm.java).
package io.realm;

public interface BMIObjectRealmProxyInterface {

    long realmGet$dateTime();
    double realmGet$value();
    void realmSet$dateTime(long dateTime);
    void realmSet$value(double value);
}
