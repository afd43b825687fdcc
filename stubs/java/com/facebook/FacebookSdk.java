// Stand-in for the Facebook SDK's FacebookSdk (facebook-core; the real one needs an app id and Facebook's servers).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The stand-ins need no app id or settings, so there is nothing to set up.
     */
    public static void sdkInitialize(Context context) {
    }
}
