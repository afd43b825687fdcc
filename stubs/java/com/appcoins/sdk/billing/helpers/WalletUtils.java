// Stand-in for the AppCoins SDK's WalletUtils (android-appcoins-billing, not served).
package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class WalletUtils {
    private static final String WALLET_PACKAGE = "com.appcoins.wallet";
    private static Context context;

    public static void setContext(Context context) {
        WalletUtils.context = context.getApplicationContext();
    }

    /**
     * Whether the AppCoins wallet app is installed; false before setContext.
     */
    public static boolean hasWalletInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
