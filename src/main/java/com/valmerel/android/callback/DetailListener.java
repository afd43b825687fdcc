/*
 * Callback interface delivering a day, time string, value string and past flag together.
 */
package com.valmerel.android.callback;

public interface DetailListener {
    void onDetail(int day, String time, String value, boolean isPast);
}
