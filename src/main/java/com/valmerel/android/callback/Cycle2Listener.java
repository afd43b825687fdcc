/*
 * Callback interface with one method, onCycle, that returns nothing to its caller.
 */
package com.valmerel.android.callback;

import com.valmerel.android.models.realm.Cycle2Model;

/**
 * Receives a Cycle2Model.
 */
public interface Cycle2Listener {
    void onCycle(Cycle2Model cycle);
}
