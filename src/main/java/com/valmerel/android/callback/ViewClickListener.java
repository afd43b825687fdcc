/*
 * Callback interface passing a single Android View to its implementer's onViewClick.
 */
package com.valmerel.android.callback;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view);
}
