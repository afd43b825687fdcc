// Stand-in for Firebase Crash Reporting (firebase-crash, not served): reports go to the log only.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "Reported", throwable);
    }
}
