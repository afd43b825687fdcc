/*
 * Callback interface passing a single Android View to its implementer's onCycleClick.
 */
package com.valmerel.android.callback;

import android.view.View;

public interface CycleClickListener {
    void onCycleClick(View view);
}
