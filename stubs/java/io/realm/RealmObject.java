// Stand-in for Realm Java's io.realm.RealmObject (see Realm.java).
package io.realm;

/** Base class of the stored models. */
public abstract class RealmObject implements RealmModel {
}
