/*
 * Holds the 'payload' part of a notification: a type, an id, an untyped 'image' value and a nested
 * PayloadData carrying a user id. It round-trips through a Parcel by writing its four fields with
 * writeValue and reading them back in the same order in CREATOR, so the two sequences must stay
 * aligned.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationPayload implements Parcelable {
    /**
     * Typed Object, so Gson stores whatever JSON value arrives here, and writeValue then chooses
     * the parcel encoding from that runtime type.
     */
    @Expose
    @SerializedName("image")
    private Object image;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("payload_data")
    private PayloadData payloadData;

    public NotificationPayload() {
    }

    public Object getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(image);
        parcel.writeValue(type);
        parcel.writeValue(id);
        // PayloadData is Serializable but not Parcelable, so writeValue stores it through Java
        // serialization and readValue rebuilds it the same way.
        parcel.writeValue(payloadData);
    }

    public static final Parcelable.Creator<NotificationPayload> CREATOR = new Parcelable.Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel parcel) {
            NotificationPayload instance = new NotificationPayload();
            instance.image = parcel.readValue((Object.class.getClassLoader()));
            instance.type = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.id = ((String) parcel.readValue((String.class.getClassLoader())));
            instance.payloadData = ((PayloadData) parcel.readValue((PayloadData.class.getClassLoader())));
            return instance;
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }

    };

    /**
     * Static, so Gson and Java serialization can create it without an outer NotificationPayload
     * instance.
     */
    public static class PayloadData implements java.io.Serializable {
        @Expose
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
