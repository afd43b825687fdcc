/*
 * Gson envelope holding status, errorCode, message and a MyFollowersData payload. Unlike
 * MyFollowingResponse it is not Parcelable, so it cannot be put into a Bundle or Intent directly.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyFollowersResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the "data" key is missing or JSON null, so check it for null before reading from
     * it.
     */
    @SerializedName("data")
    @Expose
    private MyFollowersData data;

    public Boolean getStatus() {
        return status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public MyFollowersData getData() {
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

    public void setData(MyFollowersData data) {
        this.data = data;
    }
}
