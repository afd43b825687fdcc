// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (firebase-iid, not served).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The token never changes within the process, so nothing calls onTokenRefresh but a test or the app itself.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
