/*
 * Callback interface passing a single Android View to its implementer's onViewTap.
 */
package com.valmerel.android.callback;

import android.view.View;

public interface ViewListener {
    void onViewTap(View view);
}
