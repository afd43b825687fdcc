// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served).
package com.google.firebase.database;

/**
 * The in-memory database has no network, rules or quota to fail on, so it never makes an error:
 * listeners' onCancelled is never called and a transaction completes with a null error.
 */
public class DatabaseError {

    private DatabaseError() {
    }

    public String getMessage() {
        return "";
    }
}
