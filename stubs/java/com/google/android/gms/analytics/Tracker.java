// Stand-in for Google Analytics v4's Tracker (play-services-analytics-impl, not served): hits are written to
// the log, never sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void enableExceptionReporting(boolean enable) {
        params.put("&exr", String.valueOf(enable));
    }

    /**
     * A hit carries the tracker's values and the builder's.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        Log.d("GAv4", "Hit " + sent);
    }
}
