/*
 * Holds one notification, filled either by Gson from JSON keys or rebuilt from an Android Parcel.
 * writeToParcel writes the seven fields in a fixed order with writeValue, and CREATOR reads them
 * back with readValue in that same order, so adding, removing or reordering a field means changing
 * both sides together. The nested NotificationPayload is itself Parcelable and goes through its
 * own writeToParcel and CREATOR.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData implements Parcelable {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("click_action")
    private String clickAction;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("payload")
    private NotificationPayload payload;

    /**
     * Primitive long, so a missing 'creation_timestamp' key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("creation_timestamp")
    private long creationTimestamp;



    public NotificationData(){}

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getClickAction() {
        return clickAction;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public String getMessage() {
        return message;
    }

    public NotificationPayload getPayload() {
        return payload;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(NotificationPayload payload) {
        this.payload = payload;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public int describeContents() {
        // Zero says the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(title);
        parcel.writeValue(createdAt);
        parcel.writeValue(id);
        parcel.writeValue(clickAction);
        parcel.writeValue(message);
        parcel.writeValue(payload);
        // writeValue boxes the long into a Long and tags it with its type, which is why the reader
        // casts the result to Long before it is unboxed into the field.
        parcel.writeValue(creationTimestamp);
    }

    /**
     * Android looks this field up by the exact name CREATOR through reflection when it unparcels a
     * NotificationData, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel parcel) {
            NotificationData instance = new NotificationData();
            instance.title = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.createdAt = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.id = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.clickAction = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.message = ((String) parcel.readValue((String.class.getClassLoader())));
            // readValue uses the given class loader to locate NotificationPayload's CREATOR; a
            // null payload was written as a null tag and reads back as null.
            instance.payload = ((NotificationPayload) parcel.readValue((NotificationPayload.class.getClassLoader())));
            instance.creationTimestamp = ((Long) parcel.readValue((Long.class.getClassLoader())));
            return instance;
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }

    };

}
