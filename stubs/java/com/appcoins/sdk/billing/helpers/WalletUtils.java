// Stand-in for the AppCoins SDK's WalletUtils (android-appcoins-billing, not served): no AppCoins wallet app
// is ever installed here.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    private static Context context;

    public static void setContext(Context context) {
        WalletUtils.context = context.getApplicationContext();
    }

    public static boolean hasWalletInstalled() {
        return false;
    }
}
