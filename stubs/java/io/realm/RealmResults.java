// Stand-in for Realm Java's io.realm.RealmResults (see Realm.java): the rows a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;
    private final Class<?> clazz;

    RealmResults(Realm realm, Class<?> clazz, List<E> rows) {
        super(rows);
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The first row; like Realm, it throws when there is none. */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    /** Removes these rows from the store inside the current transaction; true when any were removed. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean removed = false;
        List<Object> rows = realm.rows(clazz);
        for (E row : this) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == row) {
                    rows.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        clear();
        return removed;
    }
}
