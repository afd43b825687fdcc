/*
 * Callback interface with a single no-argument method, onAction, returning nothing.
 */
package com.valmerel.android.callback;

public interface ActionListener {
    void onAction();
}
