/*
 * Wraps a profile reply: Gson reads the JSON 'data' object into a MyProfileData and keeps the
 * envelope's 'errorCode', 'message' and 'status' beside it, each null when its key is absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProfileResponse {

    @Expose
    @SerializedName("data")
    private MyProfileData data;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a String, a Double for any number,
     * a map for an object, or null.
     */
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public MyProfileResponse() {
    }

    public MyProfileData getData() {
        return data;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(MyProfileData data) {
        this.data = data;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
