/*
 * Describes a chat agent profile, with all nine fields held as strings exactly as the JSON
 * supplies them, including rating, reviews, consultations and exp, which are never converted to
 * numbers here. The class can be written into an Android Parcel: writeToParcel writes each field
 * with writeValue and the CREATOR reads them back with readValue in the same order, so any added
 * field must go into both methods at the same position.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatAgentData implements Parcelable {

    @SerializedName("reviews")
    @Expose
    private String reviews;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("consultations")
    @Expose
    private String consultations;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("exp")
    @Expose
    private String exp;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("specialization")
    @Expose
    private String specialization;

    /**
     * Reads reviews, rating, about, consultations, name, exp, photo, id and specialization in that
     * order, mirroring writeToParcel; because every field is a String, a misordered read would not
     * fail but would silently put values into the wrong fields.
     */
    public static final Creator<ChatAgentData> CREATOR = new Creator<ChatAgentData>() {
        @Override
        public ChatAgentData createFromParcel(Parcel in) {
            ChatAgentData instance = new ChatAgentData();
            // readValue gives back null where null was written, so fields absent from the reply
            // stay null after the parcel round trip.
            instance.reviews = ((String) in.readValue((String.class.getClassLoader())));
            instance.rating = ((String) in.readValue((String.class.getClassLoader())));
            instance.about = ((String) in.readValue((String.class.getClassLoader())));
            instance.consultations = ((String) in.readValue((String.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.exp = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            instance.specialization = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Allocates an array of the given size with every slot null, as the Parcelable.Creator
        // contract requires for typed array reads.
        @Override
        public ChatAgentData[] newArray(int size) {
            return new ChatAgentData[size];
        }
    };

    public String getAbout() {
        return about;
    }

    public String getConsultations() {
        return consultations;
    }

    public String getExp() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setConsultations(String consultations) {
        this.consultations = consultations;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int flags argument is not used; the output is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(reviews);
        parcel.writeValue(rating);
        parcel.writeValue(about);
        parcel.writeValue(consultations);
        parcel.writeValue(name);
        parcel.writeValue(exp);
        parcel.writeValue(photo);
        parcel.writeValue(id);
        parcel.writeValue(specialization);
    }
}
