/*
 * Models a goal with status, gender, description, title and an integer id, which Gson fills from
 * JSON and which travels between Android components as a Parcelable. writeToParcel writes status,
 * gender, desc, title and then id. CREATOR reads the same five values back in that order into a
 * fresh instance made by the no-arg constructor. The two sequences must stay in step, or values
 * land in the wrong fields or a cast fails.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGoal implements Parcelable {
    public static final Parcelable.Creator<UserGoal> CREATOR = new Parcelable.Creator<UserGoal>() {
        @Override
        public UserGoal createFromParcel(Parcel parcel) {
            UserGoal data = new UserGoal();
            data.status = (String) parcel.readValue(String.class.getClassLoader());
            data.gender = (String) parcel.readValue(String.class.getClassLoader());
            data.desc = (String) parcel.readValue(String.class.getClassLoader());
            data.title = (String) parcel.readValue(String.class.getClassLoader());
            // id was written as a boxed Integer, so for data from writeToParcel readValue returns
            // a non-null Integer here and intValue succeeds.
            data.id = ((Integer) parcel.readValue(Integer.class.getClassLoader())).intValue();
            return data;
        }

        @Override
        public UserGoal[] newArray(int i) {
            return new UserGoal[i];
        }
    };
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("title")
    private String title;

    public UserGoal() {
    }

    public UserGoal(String status, String gender, String desc, String title, int id) {
        this.status = status;
        this.gender = gender;
        this.desc = desc;
        this.title = title;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getGender() {
        return this.gender;
    }

    public int getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.status);
        parcel.writeValue(this.gender);
        parcel.writeValue(this.desc);
        parcel.writeValue(this.title);
        // Boxing the int lets writeValue tag it as an Integer, which matches the Integer cast in
        // CREATOR.
        parcel.writeValue(Integer.valueOf(this.id));
    }
}
