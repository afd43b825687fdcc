/*
 * Callback interface with a single no-argument method, onDone, returning nothing.
 */
package com.valmerel.android.callback;

public interface CompletionListener {
    void onDone();
}
