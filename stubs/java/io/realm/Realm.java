// Stand-in for Realm Java (io.realm), which needs its native library and cannot run on the JVM:
// an in-memory object store with transactions, copy and upsert by primary key, and queries.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per process, shared by every instance: rows are kept per model class as copies of the
 * objects handed in. A transaction keeps a snapshot of the store and restores it when cancelled.
 */
public class Realm implements Closeable {

    private static final Object LOCK = new Object();
    private static Map<Class<?>, List<Object>> store = new HashMap<>();
    private static Map<Class<?>, List<Object>> snapshot;
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts the store empty, as a new process does. */
    public static void init(Context context) {
        synchronized (LOCK) {
            store = new HashMap<>();
            snapshot = null;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Realm caches thread-confined instances and keeps each configuration's data apart; here each
     * call makes a new instance over the one shared store, whatever the configuration.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        synchronized (LOCK) {
            // Where Realm makes another thread wait for the write lock, any second
            // beginTransaction here, from any thread or instance, throws.
            if (snapshot != null) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : store.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        synchronized (LOCK) {
            checkInTransaction();
            snapshot = null;
        }
    }

    public void cancelTransaction() {
        synchronized (LOCK) {
            checkInTransaction();
            store = snapshot;
            snapshot = null;
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    /** Stores a copy; a second object with the same primary key is refused. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        Object key = primaryKey(object);
        if (key != null && indexOfKey(object.getClass(), key) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        E copy = copyOf(object);
        rows(object.getClass()).add(copy);
        // The returned copy is the stored row itself. Unlike a managed Realm object, it can be
        // changed outside a transaction, and changes to its fields survive cancelTransaction.
        return copy;
    }

    /** Stores a copy, replacing the stored object with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Object key = primaryKey(object);
        if (key == null && primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E copy = copyOf(object);
        // A null key value never matches, so each such object is added as a new row, while Realm
        // treats null as a key value like any other.
        int index = indexOfKey(object.getClass(), key);
        if (index >= 0) {
            rows(object.getClass()).set(index, copy);
        } else {
            rows(object.getClass()).add(copy);
        }
        return copy;
    }

    /** An unmanaged copy of a stored object, still usable after its instance is closed. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyOf(realmObject);
    }

    /** Unmanaged copies of stored objects, in their order. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyOf(realmObject));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        rows(clazz).clear();
    }

    /**
     * Realm releases the instance here, and using it afterwards throws; this stub does nothing.
     */
    @Override
    public void close() {
    }

    // ---- used by RealmQuery and RealmResults

    List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> rows = store.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                store.put(clazz, rows);
            }
            return rows;
        }
    }

    void checkInTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(fieldName)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object primaryKey(Object object) {
        Field field = primaryKeyField(object.getClass());
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private int indexOfKey(Class<?> clazz, Object key) {
        if (key == null) {
            return -1;
        }
        List<Object> rows = rows(clazz);
        for (int i = 0; i < rows.size(); i++) {
            if (key.equals(primaryKey(rows.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** A field-by-field copy, so later changes to the caller's object do not reach the store. */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object item : (RealmList<?>) value) {
                            list.add(item instanceof RealmModel ? copyOf(item) : item);
                        }
                        value = list;
                    } else if (value instanceof RealmModel) {
                        value = copyOf(value);
                    }
                    field.set(copy, value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass(), e);
        }
    }
}
