package com.valmerel.android.callback;

/**
 * Receives an integer index, such as a selected position in a list.
 */
public interface IndexListener {
    void onIndex(int index);

    /** Names some callers use for onIndex. */
    default void onPositionSelected(int index) {
        onIndex(index);
    }

    default void onSelectionChanged(int index) {
        onIndex(index);
    }
}
