package com.valmerel.android.callback;

import com.valmerel.android.models.realm.Cycle2Model;

/**
 * Receives a Cycle2Model; the parameter is named code, but it holds a cycle.
 */
public interface Cycle2Listener {
    void onCycle(Cycle2Model code);
}
