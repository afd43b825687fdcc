// Stand-in for Firebase Realtime Database's MutableData (firebase-database, not served).
package com.google.firebase.database;

/**
 * The value at a transaction's location, which the handler reads and replaces.
 */
public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.toTree(value);
    }
}
