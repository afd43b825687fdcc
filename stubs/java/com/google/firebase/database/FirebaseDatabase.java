// Stand-in for Firebase Realtime Database (firebase-database, not served): one in-memory JSON tree shared by
// the process, with listeners called on the main thread, push keys and transactions.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandomChars = new int[12];
    private long lastPushTime;
    /** The whole tree; nodes are unmodifiable sorted maps, replaced along the path on each write. */
    private Object root;

    /**
     * This stub needs no initialized FirebaseApp, while the real getInstance throws when the
     * default app has not been initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener,
                                  boolean once) {
        Registration registration = new Registration(query, valueListener, childListener);
        DataSnapshot current = query.snapshot(root);
        if (!once) {
            registrations.add(registration);
        }
        registration.fire(new DataSnapshot(null, null), current);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        registrations.removeIf(registration -> registration.query.path.equals(path)
                && (registration.valueListener == listener || registration.childListener == listener));
    }

    synchronized void setValue(List<String> path, Object value) {
        root = withValue(root, path, 0, value);
        for (Registration registration : registrations) {
            if (registration.query.isRelatedTo(path)) {
                DataSnapshot now = registration.query.snapshot(root);
                if (!Objects.equals(now.getValue(), registration.last.getValue())) {
                    registration.fire(registration.last, now);
                }
            }
        }
    }

    synchronized void runTransaction(DatabaseReference reference, Transaction.Handler handler) {
        // The handler runs exactly once, synchronously under this object's lock, while the real
        // database may call doTransaction several times off the calling thread when the data
        // changes underneath it.
        Transaction.Result result = handler.doTransaction(new MutableData(valueAt(root, reference.path)));
        setValue(reference.path, result.data.getValue());
        DataSnapshot committed = reference.snapshot(root);
        // Completion here always reports a null error and committed true, while the real database
        // can abort or fail a transaction.
        mainHandler.post(() -> handler.onComplete(null, true, committed));
    }

    /**
     * Eight characters of the time, then twelve random ones; within one millisecond the random part counts up.
     */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameTime) {
            int i = 11;
            while (lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            lastRandomChars[i]++;
        } else {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = random.nextInt(64);
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * A copy of node with value at path; nodes left empty disappear, as the database keeps no empty nodes.
     */
    private static Object withValue(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        SortedMap<String, Object> copy = newNode();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(depth);
        Object child = withValue(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    /**
     * Turns a value the app writes into tree form: whole numbers become Long, other numbers Double,
     * collections and objects become nodes.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return fromNumber((Number) value);
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            return primitive.isNumber() ? fromNumber(primitive.getAsNumber()) : primitive.getAsString();
        }
        SortedMap<String, Object> node = newNode();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                putChild(node, entry.getKey(), fromJson(entry.getValue()));
            }
        } else if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                putChild(node, String.valueOf(i), fromJson(json.getAsJsonArray().get(i)));
            }
        }
        return node.isEmpty() ? null : Collections.unmodifiableSortedMap(node);
    }

    private static void putChild(SortedMap<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object fromNumber(Number number) {
        double asDouble = number.doubleValue();
        if (asDouble == Math.rint(asDouble) && Math.abs(asDouble) < 9.007199254740992E15) {
            return number.longValue();
        }
        return asDouble;
    }

    static <T> T fromTree(Object value, Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    /**
     * Database key order: keys that are 32-bit integers first, by number, then the rest as strings.
     */
    private static SortedMap<String, Object> newNode() {
        return new TreeMap<>((a, b) -> {
            Integer intA = asInt(a);
            Integer intB = asInt(b);
            if (intA != null && intB != null) {
                return intA.compareTo(intB);
            }
            if (intA != null || intB != null) {
                return intA != null ? -1 : 1;
            }
            return a.compareTo(b);
        });
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Order of orderByChild: missing values, false, true, numbers, strings, then nodes.
     */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    /**
     * One listener on one query, with the data it was last told about.
     */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        DataSnapshot last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /**
         * Posts the events that take the listener from before to now.
         */
        void fire(DataSnapshot before, DataSnapshot now) {
            last = now;
            if (valueListener != null) {
                mainHandler.post(() -> valueListener.onDataChange(now));
                return;
            }
            Map<?, ?> oldChildren = before.getValue() instanceof Map ? (Map<?, ?>) before.getValue() : Collections.emptyMap();
            Map<?, ?> newChildren = now.getValue() instanceof Map ? (Map<?, ?>) now.getValue() : Collections.emptyMap();
            for (DataSnapshot removed : before.getChildren()) {
                if (!newChildren.containsKey(removed.getKey())) {
                    mainHandler.post(() -> childListener.onChildRemoved(removed));
                }
            }
            String previousKey = null;
            // This stub never posts onChildMoved, while the real database posts it when a child's
            // place in the query order changes.
            for (DataSnapshot child : now.getChildren()) {
                String previous = previousKey;
                if (!oldChildren.containsKey(child.getKey())) {
                    mainHandler.post(() -> childListener.onChildAdded(child, previous));
                } else if (!Objects.equals(oldChildren.get(child.getKey()), child.getValue())) {
                    mainHandler.post(() -> childListener.onChildChanged(child, previous));
                }
                previousKey = child.getKey();
            }
        }
    }
}
