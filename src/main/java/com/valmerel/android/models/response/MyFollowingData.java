/*
 * Holds a Following list and an is_mine flag that Gson fills from JSON and that Android can also
 * pass through a Parcel. writeToParcel writes the list and then the flag, and CREATOR reads them
 * back in that same order into a fresh instance, so any new field must be added at the same
 * position on both sides.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFollowingData implements Parcelable {

    public final static Parcelable.Creator<MyFollowingData> CREATOR = new Creator<MyFollowingData>() {

        @SuppressWarnings({
                "unchecked"
        })
        public MyFollowingData createFromParcel(Parcel in) {
            MyFollowingData instance = new MyFollowingData();
            // Returns null when a null list was written
            instance.following = in.readArrayList(Following.class.getClassLoader());
            // Reads the nullable Boolean written by writeValue, so a null flag comes back as null
            // after the round trip.
            instance.isMine = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            return instance;
        }

        public MyFollowingData[] newArray(int size) {
            return (new MyFollowingData[size]);
        }

    };
    @SerializedName("following")
    @Expose
    private List<Following> following = null;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;

    public List<Following> getFollowing() {
        return following;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public void setFollowing(List<Following> following) {
        this.following = following;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element through Parcel.writeValue, so Following items must be of a
        // type Parcel can write, or this call throws.
        dest.writeList(following);
        dest.writeValue(isMine);
    }
}
