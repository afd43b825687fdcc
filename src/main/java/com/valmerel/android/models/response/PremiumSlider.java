package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A slide of the purchase screen. image is a drawable resource id or name used as the path of a
 * "res" URI.
 */
public class PremiumSlider {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("subheading")
    @Expose
    private String subheading;

    public PremiumSlider(String image, String heading, String subheading) {
        this.image = image;
        this.heading = heading;
        this.subheading = subheading;
    }

    public String getImage() {
        return image;
    }

    public String getSubheading() {
        return subheading;
    }
}
