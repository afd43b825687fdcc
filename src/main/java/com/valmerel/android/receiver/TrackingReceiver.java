/*
 * Keeps the "referrer" string extra of the latest broadcast received in a static field; each
 * broadcast overwrites it, and one without that extra sets it to null.
 */
package com.valmerel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TrackingReceiver extends BroadcastReceiver {

    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        referrer = intent.getStringExtra("referrer");
    }

}
