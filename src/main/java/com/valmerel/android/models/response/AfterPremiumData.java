/*
 * Carries the data block of the after-premium reply, with booked and free call and chat counts and
 * a list of image strings, filled by Gson from the JSON keys in the annotations. It can also be
 * written to and rebuilt from an Android Parcel: writeToParcel and the CREATOR handle the same
 * five fields in one fixed order, so the two must change together.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterPremiumData {

    @SerializedName("booked_call")
    @Expose
    private Integer bookedCall;
    @SerializedName("booked_chat")
    @Expose
    private Integer bookedChat;
    @SerializedName("free_call")
    @Expose
    private Integer freeCall;
    @SerializedName("free_chat")
    @Expose
    private Integer freeChat;
    @SerializedName("images")
    @Expose
    private ArrayList<String> images = null;

    public Integer getBookedCall() {
        return bookedCall;
    }

    public Integer getBookedChat() {
        return bookedChat;
    }

    public Integer getFreeCall() {
        return freeCall;
    }

    public Integer getFreeChat() {
        return freeChat;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setBookedCall(Integer bookedCall) {
        this.bookedCall = bookedCall;
    }

    public void setBookedChat(Integer bookedChat) {
        this.bookedChat = bookedChat;
    }

    public void setFreeCall(Integer freeCall) {
        this.freeCall = freeCall;
    }

    public void setFreeChat(Integer freeChat) {
        this.freeChat = freeChat;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Rebuilds an instance by reading freeCall, images, bookedCall, bookedChat and freeChat in
     * exactly the order writeToParcel wrote them; swapping any two reads would put values into the
     * wrong fields or could fail the Integer cast.
     */
    public static final Parcelable.Creator<AfterPremiumData> CREATOR = new Parcelable.Creator<AfterPremiumData>() {
        @Override
        public AfterPremiumData createFromParcel(Parcel in) {
            AfterPremiumData instance = new AfterPremiumData();
            // readValue returns null for a value written as null, so counts missing from the
            // original reply stay null after the round trip.
            instance.freeCall = ((Integer) in.readValue((Integer.class.getClassLoader())));
            // readList adds into an existing list, so it must not be null
            instance.images = new ArrayList<>();
            in.readList(instance.images, (java.lang.String.class.getClassLoader()));
            instance.bookedCall = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.bookedChat = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.freeChat = ((Integer) in.readValue((Integer.class.getClassLoader())));
            return instance;
        }

        @Override
        public AfterPremiumData[] newArray(int size) {
            return (new AfterPremiumData[size]);
        }

    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(freeCall);
        dest.writeList(images);
        dest.writeValue(bookedCall);
        dest.writeValue(bookedChat);
        dest.writeValue(freeChat);
    }
}
