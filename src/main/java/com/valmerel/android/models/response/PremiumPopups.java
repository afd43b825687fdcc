/*
 * Describes a premium pop-up: an image, heading, subheading, an update flag and a list of
 * features, filled by Gson from JSON and sent between Android components as a Parcelable.
 * writeToParcel writes the four single values and then the list, and CREATOR reads them back in
 * exactly that order. A new field has to go in at the same position in both methods.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PremiumPopups implements Parcelable {

    public final static Parcelable.Creator<PremiumPopups> CREATOR = new Parcelable.Creator<PremiumPopups>() {

        @SuppressWarnings({"unchecked"})
        public PremiumPopups createFromParcel(Parcel in) {
            PremiumPopups instance = new PremiumPopups();
            instance.image = (String) in.readValue((String.class.getClassLoader()));
            instance.heading = (String) in.readValue((String.class.getClassLoader()));
            instance.subheading = (String) in.readValue((String.class.getClassLoader()));
            instance.update = (Boolean) in.readValue((Boolean.class.getClassLoader()));
            // readList fills an existing list rather than returning one, so the list is created
            // first. If features was null when it was written, it comes back as an empty list, not
            // null.
            instance.features = new ArrayList<>();
            // Feature's class loader is passed so that Parcelable entries in the list can be
            // rebuilt.
            in.readList(instance.features, (Feature.class.getClassLoader()));
            return instance;
        }

        public PremiumPopups[] newArray(int size) {
            return (new PremiumPopups[size]);
        }

    };
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("subheading")
    @Expose
    private String subheading;
    @SerializedName("update")
    @Expose
    private Boolean update;
    @SerializedName("features")
    @Expose
    private ArrayList<Feature> features = null;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<Feature> features) {
        this.features = features;
    }

    /**
     * Zero says the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(image);
        dest.writeValue(heading);
        dest.writeValue(subheading);
        dest.writeValue(update);
        dest.writeList(features);
    }

}
