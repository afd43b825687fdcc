// Stand-in for Firebase App Indexing's FirebaseAppIndex (firebase-appindexing, not served): the index is kept
// in memory for the life of the process.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseAppIndex {
    private static FirebaseAppIndex instance;

    private final Set<Indexable> index = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    /**
     * Adds the entries; an entry equal to one already indexed replaces it.
     */
    public Task<Void> update(Indexable... indexables) {
        index.removeAll(Arrays.asList(indexables));
        index.addAll(Arrays.asList(indexables));
        return Tasks.forResult(null);
    }
}
