/*
 * Wraps a pending-requests reply: Gson reads 'data' into a PendingRequestData and keeps the
 * envelope's 'errorCode', 'message' and 'status' beside it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PendingRequestResponse {

    @Expose
    @SerializedName("data")
    private PendingRequestData data;
    /**
     * Object-typed, so Gson picks the runtime class from the JSON value, for example a Double for
     * a number or a String for text.
     */
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the key is absent, so unboxing it without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public PendingRequestResponse() {
    }

    public PendingRequestData getData() {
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

    public void setData(PendingRequestData data) {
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
