/*
 * Holds a list of image strings and a 'size' string read by Gson; 'images' is an ArrayList that
 * stays null when the key is absent and is returned without copying by getImages.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PregnancyBaby {

    @Expose
    @SerializedName("images")
    private ArrayList<String> images = null;
    @Expose
    @SerializedName("size")
    private String size;

    /**
     * No args constructor for use in serialization
     *
     */
    public PregnancyBaby() {
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getSize() {
        return size;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
