// Stand-in for the interface that Realm's annotation processor generates for IndexingModel (see Realm.java).
package io.realm;

public interface IndexingModelRealmProxyInterface {

    String realmGet$mTitle();
    String realmGet$mLink();
    void realmSet$mLink(String mLink);
}
