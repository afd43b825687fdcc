package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A community group (a tab of the community screen). color is hex without "#". Parcelable, as
 * the community screens pass groups in their arguments.
 */
public class PostGroup implements Parcelable {

    public static final Parcelable.Creator<PostGroup> CREATOR = new Parcelable.Creator<PostGroup>() {
        @Override
        public PostGroup createFromParcel(Parcel in) {
            // Same order as writeToParcel, which is the constructor's order.
            return new PostGroup(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public PostGroup[] newArray(int size) {
            return new PostGroup[size];
        }
    };

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("type")
    @Expose
    private String type;

    public PostGroup() {
    }

    /**
     * Parameter order is id, image, color, type, name: the name (the tab title) comes last.
     */
    public PostGroup(String id, String image, String color, String type, String name) {
        this.id = id;
        this.image = image;
        this.color = color;
        this.type = type;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(color);
        dest.writeString(type);
        dest.writeString(name);
    }
}
