// Stand-in for Realm Java's io.realm.RealmList (see Realm.java): a plain list of models.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
