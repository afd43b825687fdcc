// Stand-in for the AppCoins proof-of-attention entry point (com.appcoins.util; in no served artifact).
package com.appcoins;

import android.app.Activity;
import android.app.Application;

public class util {

    /**
     * Proof of attention is counted by the AppCoins wallet app; the app calls this only when that app is
     * installed, and without its service there is nothing the stand-in can count.
     */
    public static void startPOA(Application application, Activity activity) {
    }
}
