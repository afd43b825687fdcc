/*
 * Whenever Firebase issues a new registration token, stores it under the "FCM_TOKEN" key in the
 * default shared preferences; sendRegistrationToServer only writes a log line.
 */
package com.valmerel.android.services;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String token = FirebaseInstanceId.getInstance().getToken();
        saveToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

        Log.e("ElaWoman", "sendRegistrationToServer");
    }

    private void saveToken(String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("FCM_TOKEN", token);
        // commit writes synchronously on this thread, so the token is stored before
        // sendRegistrationToServer runs.
        editor.commit();
    }
}
