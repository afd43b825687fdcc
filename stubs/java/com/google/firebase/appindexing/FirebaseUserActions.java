// Stand-in for Firebase App Indexing's FirebaseUserActions (firebase-appindexing, not served): the actions
// the user starts and ends are written to the log, the search index being on the device's Google app.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
    private static FirebaseUserActions instance;

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public Task<Void> start(Action action) {
        Log.d("FirebaseUserActions", "start " + action);
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        Log.d("FirebaseUserActions", "end " + action);
        return Tasks.forResult(null);
    }
}
