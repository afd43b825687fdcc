/*
 * Pairs an image string with a text string and lets the pair pass between Android components as a
 * Parcelable. writeToParcel writes image and then text, and the private Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SwipePagerData implements Parcelable {
    /**
     * The framework uses this to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<SwipePagerData> CREATOR = new Parcelable.Creator<SwipePagerData>() {
        @Override
        public SwipePagerData createFromParcel(Parcel parcel) {
            return new SwipePagerData(parcel);
        }

        @Override
        public SwipePagerData[] newArray(int i) {
            return new SwipePagerData[i];
        }
    };
    private String image;
    private String text;

    private SwipePagerData(Parcel parcel) {
        this.image = parcel.readString();
        this.text = parcel.readString();
    }

    public SwipePagerData(String image, String text) {
        this.image = image;
        this.text = text;
    }

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors or other special objects are written.
        return 0;
    }

    public String getImage() {
        return this.image;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.image);
        parcel.writeString(this.text);
    }
}
