// Stand-in for the interface that Realm's annotation processor generates for CycleDateModel (see Realm.java).
package io.realm;

public interface CycleDateModelRealmProxyInterface {

    Long realmGet$date();
    Long realmGet$fertilityPercentage();
    void realmSet$date(Long date);
    void realmSet$fertilityPercentage(Long fertilityPercentage);
}
