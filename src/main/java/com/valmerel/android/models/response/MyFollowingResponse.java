/*
 * Gson envelope holding status, errorCode, message and a MyFollowingData payload, which can also
 * be sent through an Android Parcel. writeToParcel writes the four fields with writeValue in a
 * fixed order, and CREATOR reads them back in the same order and casts each one to its field type.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyFollowingResponse implements Parcelable {

    public final static Parcelable.Creator<MyFollowingResponse> CREATOR = new Creator<MyFollowingResponse>() {

        @SuppressWarnings({
                "unchecked"
        })
        public MyFollowingResponse createFromParcel(Parcel in) {
            MyFollowingResponse instance = new MyFollowingResponse();
            instance.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            // errorCode comes back as whatever type was written, such as a Double when Gson parsed
            // a JSON number, because writeValue records a type tag with each value.
            instance.errorCode = in.readValue((Object.class.getClassLoader()));
            instance.message = ((String) in.readValue((String.class.getClassLoader())));
            // data was written by writeValue as a Parcelable, so it is rebuilt through
            // MyFollowingData.CREATOR, which is found using MyFollowingData's class loader.
            instance.data = ((MyFollowingData) in.readValue((MyFollowingData.class.getClassLoader())));
            return instance;
        }

        public MyFollowingResponse[] newArray(int size) {
            // Parcel uses this to allocate typed arrays, and every slot starts as null.
            return (new MyFollowingResponse[size]);
        }

    };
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
    private MyFollowingData data;

    public Boolean getStatus() {
        return status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public MyFollowingData getData() {
        return data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(MyFollowingData data) {
        this.data = data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        // writeValue throws for types Parcel cannot store, so serialization fails if errorCode
        // holds anything outside Parcel's supported value types.
        dest.writeValue(errorCode);
        dest.writeValue(message);
        dest.writeValue(data);
    }
}
