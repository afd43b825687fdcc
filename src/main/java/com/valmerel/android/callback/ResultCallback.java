/*
 * Callback interface reporting an int code together with a String message through onResult.
 */
package com.valmerel.android.callback;

public interface ResultCallback {
    void onResult(int code, String message);
}
