/*
 * Result of Gson parsing a reply: each annotated field receives the JSON value under its key, and
 * the plain accessors read or replace those values with no checks. Keys left out stay null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope whose "data" is the user's notifications.
 */
public class NotificationResponse {

    /**
     * A null here, from a reply without "status", throws if unboxed straight into a boolean.
     */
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
     * Returned as the same ArrayList, not a copy.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<NotificationData> data;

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

    public ArrayList<NotificationData> getData() {
        return data;
    }

    public void setData(ArrayList<NotificationData> data) {
        this.data = data;
    }
}
