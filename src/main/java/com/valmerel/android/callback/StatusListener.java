/*
 * Callback interface delivering a day number, a month string and a past flag.
 */
package com.valmerel.android.callback;

public interface StatusListener {
    void onStatus(int day, String month, boolean isPast);
}
