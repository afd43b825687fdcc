/*
 * Holds a level entry made of text, a numeric level and an icon; Gson reads it from JSON and it
 * passes between Android components as a Parcelable. writeToParcel writes text, level and icon in
 * that order, and CREATOR reads them back the same way into an instance made by the implicit
 * no-arg constructor.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLevel implements Parcelable {
    public static final Parcelable.Creator<UserLevel> CREATOR = new Parcelable.Creator<UserLevel>() {
        @Override
        public UserLevel createFromParcel(Parcel parcel) {
            UserLevel data = new UserLevel();
            data.text = (String) parcel.readValue(String.class.getClassLoader());
            // Because level is a boxed Integer, a null written by writeValue comes back as null
            // here instead of causing a failure.
            data.level = (Integer) parcel.readValue(Integer.class.getClassLoader());
            data.icon = (String) parcel.readValue(String.class.getClassLoader());
            return data;
        }

        @Override
        public UserLevel[] newArray(int i) {
            return new UserLevel[i];
        }
    };
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * Boxed, so JSON without "level" leaves it null, which stays distinct from level 0.
     */
    @Expose
    @SerializedName("level")
    private Integer level;
    @Expose
    @SerializedName("text")
    private String text;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIcon() {
        return this.icon;
    }

    public Integer getLevel() {
        return this.level;
    }

    public String getText() {
        return this.text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.text);
        parcel.writeValue(this.level);
        parcel.writeValue(this.icon);
    }
}
