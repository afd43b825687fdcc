/*
 * Callback interface delivering a single int index to its implementer through onIndex.
 */
package com.valmerel.android.callback;

public interface IndexListener {
    void onIndex(int index);
}
