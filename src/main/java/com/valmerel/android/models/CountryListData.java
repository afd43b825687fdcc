/*
 * Gson-mapped pair of "name" and "image" strings that can also travel in a Parcel. writeToParcel
 * writes image and then name with writeValue. CREATOR builds an empty instance through the
 * package-private constructor, sets the fields directly and reads the values back in the same
 * order, casting each one to String.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryListData implements Parcelable{

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Package-private and empty, so CREATOR can make a blank instance and assign the private
     * fields itself.
     */
    CountryListData() {
    }

    public CountryListData(String name, String image) {
        super();
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue stores a type tag with each value, so a null string comes back as null. The
        // image-then-name order must match the two readValue calls in createFromParcel.
        dest.writeValue(image);
        dest.writeValue(name);

    }


    public static final Creator<CountryListData> CREATOR = new Creator<CountryListData>() {
        @Override
        public CountryListData createFromParcel(Parcel in) {

            CountryListData cListModel = new CountryListData();
            // readValue returns Object, so the cast is required. Reading in any other order would
            // put the name into image and the image into name.
            cListModel.image = ((String) in.readValue((String.class.getClassLoader())));
            cListModel.name = ((String) in.readValue((String.class.getClassLoader())));

            return cListModel;
        }

        @Override
        public CountryListData[] newArray(int size) {
            return new CountryListData[size];
        }
    };



}
