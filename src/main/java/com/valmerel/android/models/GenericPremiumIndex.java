/*
 * Pairs an android.net.Uri with a text string. Both are set by the constructor and can be replaced
 * by setters, with no checks on either value.
 */
package com.valmerel.android.models;

import android.net.Uri;

public class GenericPremiumIndex {

    private Uri pImage;
    private String pText;

    public Uri getpImage() {
        return pImage;
    }

    public String getpText() {
        return pText;
    }

    public void setpImage(Uri pImage) {
        this.pImage = pImage;
    }

    public void setpText(String pText) {
        this.pText = pText;
    }

    public GenericPremiumIndex(Uri pImage, String pText) {
        this.pImage = pImage;
        this.pText = pText;
    }
}
