// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database, not served).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * A child at a new key that sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Writes a String, Boolean, Number, Map, List or an object (mapped field by field through Gson).
     * Null or an empty object removes the location.
     */
    public void setValue(Object value) {
        database.setValue(path, FirebaseDatabase.toTree(value));
    }

    /**
     * Runs the handler on the current value and writes what it returns; onComplete follows on the main thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        database.runTransaction(this, handler);
    }
}
