/*
 * Holds the reply that carries app constants, with data parsed into ConstantData, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel writes status, errorCode, message
 * and data with writeValue in that order, and CREATOR reads them back with readValue in the same
 * order. Any field that is added or moved must change in both places together.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConstantApiResponse
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ConstantData data;

    /**
     * Static creator that rebuilds an instance from a Parcel by making an empty object and
     * assigning each field directly.
     */
    final public static Parcelable.Creator<ConstantApiResponse> CREATOR = new Parcelable.Creator<ConstantApiResponse>() {
        @SuppressWarnings({
                "unchecked"
        })
        public ConstantApiResponse createFromParcel(Parcel in) {
            ConstantApiResponse instance = new ConstantApiResponse();
            instance.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            // Read back as whatever type writeValue recorded for it, so no cast is needed.
            instance.errorCode = in.readValue((Object.class.getClassLoader()));
            instance.message = ((String) in.readValue((String.class.getClassLoader())));
            // data goes through writeValue and readValue as a Parcelable, so ConstantData must
            // keep implementing Parcelable for this round trip to work.
            instance.data = ((ConstantData) in.readValue((ConstantData.class.getClassLoader())));
            return instance;
        }

        public ConstantApiResponse[] newArray(int size) {
            return (new ConstantApiResponse[size]);
        }

    }
            ;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConstantData getData() {
        return data;
    }

    public void setData(ConstantData data) {
        this.data = data;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(errorCode);
        dest.writeValue(message);
        dest.writeValue(data);
    }

}
