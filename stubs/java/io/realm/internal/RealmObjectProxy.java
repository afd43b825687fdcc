// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (see io/realm/Realm.java). Realm's
// generated proxies implement it; the in-memory store makes none, so no model object is one.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
