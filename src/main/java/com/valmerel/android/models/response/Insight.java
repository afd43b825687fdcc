package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tip card of the day. Colours are "#RRGGBB"; fileName names the bulb animation, image is a URL.
 */
public class Insight {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("text_color")
    @Expose
    private String textColor;
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImage() {
        return image;
    }
}
