/*
 * Pairs an 'image' string with a 'pointer' string, both filled by Gson from the matching JSON keys
 * and left null when they are missing; the class does nothing else.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pointer {

    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("pointer")
    private String pointer;

    /**
     * No args constructor for use in serialization
     *
     */
    public Pointer() {
    }

    public String getImage() {
        return image;
    }

    public String getPointer() {
        return pointer;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPointer(String pointer) {
        this.pointer = pointer;
    }

}
