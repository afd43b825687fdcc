// Stand-in for Realm Java's io.realm.RealmQuery (see Realm.java): conditions over field values.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Conditions are joined with AND, as Realm does when none is grouped. */
public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(row -> {
            Object fieldValue = Realm.fieldValue(row, fieldName);
            return value == null ? fieldValue == null : value.equals(fieldValue);
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        conditions.add(row -> {
            Long compared = compare(row, fieldName, value);
            return compared != null && compared > 0;
        });
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        conditions.add(row -> {
            Long compared = compare(row, fieldName, value);
            return compared != null && compared >= 0;
        });
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        conditions.add(row -> {
            Long compared = compare(row, fieldName, value);
            return compared != null && compared < 0;
        });
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        conditions.add(row -> {
            Long compared = compare(row, fieldName, value);
            return compared != null && compared <= 0;
        });
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // Matches are copied into a fixed list when this call runs, so later writes to the store
        // never show in the returned results, unlike Realm, whose RealmResults are live and follow
        // later changes to the data.
        List<E> found = new ArrayList<>();
        for (Object row : new ArrayList<>(realm.rows(clazz))) {
            boolean matches = true;
            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add((E) row);
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /** The first matching row, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** Matching rows sorted on one field; null values sort first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = findAll();
        Comparator<E> comparator = (a, b) -> {
            Comparable x = (Comparable) Realm.fieldValue(a, fieldName);
            Comparable y = (Comparable) Realm.fieldValue(b, fieldName);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        Collections.sort(results, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return results;
    }

    /** Compares a numeric field with value; null when the field is null, which no range matches. */
    private static Long compare(Object row, String fieldName, long value) {
        Object fieldValue = Realm.fieldValue(row, fieldName);
        if (fieldValue == null) {
            return null;
        }
        return (long) Long.compare(((Number) fieldValue).longValue(), value);
    }
}
