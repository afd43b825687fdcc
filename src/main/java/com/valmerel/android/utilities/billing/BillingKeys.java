package com.valmerel.android.utilities.billing;

/**
 * The store keys given to the billing library. The app's own keys are not part of this build; with
 * no store on the device no purchase can be made, so every check answers unpaid.
 */
public final class BillingKeys {

    public static final String LICENSE_KEY = "";
    public static final String MERCHANT_ID = "";

    private BillingKeys() {
    }
}
