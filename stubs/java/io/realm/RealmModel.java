// Stand-in for Realm Java's io.realm.RealmModel (see Realm.java).
package io.realm;

/** Marks a class whose objects Realm stores. */
public interface RealmModel {
}
