package com.valmerel.android.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's plain fragments. Subclasses override getScreenName and getTitle and fall back
 * to these defaults.
 */
public class ElaFragment extends Fragment {

    /**
     * Name of the screen, the class's simple name unless a subclass says otherwise.
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Title of the screen; none by default.
     */
    public String getTitle() {
        return null;
    }
}
