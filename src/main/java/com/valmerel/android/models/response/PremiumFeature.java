package com.valmerel.android.models.response;

/**
 * A feature line of the purchase screen: the same record as a premium pop-up feature.
 */
public class PremiumFeature extends Feature {

    public PremiumFeature(String text, String icon) {
        super(text, icon);
    }
}
