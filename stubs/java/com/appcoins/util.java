// Stand-in for the AppCoins proof-of-attention entry point (com.appcoins.util; in no served artifact).
package com.appcoins;

import android.app.Activity;
import android.app.Application;

public class util {

    /**
     * Proof of attention runs inside the AppCoins wallet app, which is never installed here, so there is
     * nothing to start.
     */
    public static void startPOA(Application application, Activity activity) {
    }
}
