// Stand-in for Firebase Realtime Database's Query (firebase-database, not served).
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A location in the in-memory tree, optionally ordered by a child's value and filtered to one value of it.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String childKey) {
        return new Query(database, path, childKey, equalTo);
    }

    /**
     * Keeps the children whose value at the orderByChild key is this string.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    /**
     * Called with the current data, then again after every change at or below this location.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, null, false);
        return listener;
    }

    /**
     * Called once with the current data.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, null, true);
    }

    /**
     * Called with each current child, then for every child added, changed or removed.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, null, listener, false);
        return listener;
    }

    /**
     * Stops the calls to a listener added at this location.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }

    /**
     * The data at this location seen through the query: children in query order, filtered by equalTo.
     */
    DataSnapshot snapshot(Object root) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object value = FirebaseDatabase.valueAt(root, path);
        if (orderByChild == null || !(value instanceof Map)) {
            return new DataSnapshot(key, value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object childValue = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(orderByChild) : null;
            if (equalTo == null || Objects.equals(equalTo, childValue)) {
                children.add(new AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
            }
        }
        // Stable sort: children with equal values keep their key order.
        children.sort((a, b) -> FirebaseDatabase.compareValues(childValue(a.getValue()), childValue(b.getValue())));
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, ordered.isEmpty() ? null : ordered);
    }

    private Object childValue(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderByChild) : null;
    }

    boolean isRelatedTo(List<String> otherPath) {
        int common = Math.min(path.size(), otherPath.size());
        return path.subList(0, common).equals(otherPath.subList(0, common));
    }
}
