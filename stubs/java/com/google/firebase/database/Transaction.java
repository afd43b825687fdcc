// Stand-in for Firebase Realtime Database's Transaction (firebase-database, not served).
package com.google.firebase.database;

/**
 * Firebase also offers abort(); this stub has only success.
 */
public class Transaction {

    public static Result success(MutableData data) {
        return new Result(data);
    }

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }
}
