/*
 * Callback interface delivering a String parameter named date paired with an int code.
 */
package com.valmerel.android.callback;

public interface StringIntListener {
    void onEvent(String date, int code);
}
