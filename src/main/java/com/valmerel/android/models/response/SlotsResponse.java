/*
 * Gson maps the JSON keys status, errorCode, message and data onto these fields through their
 * SerializedName, and the Expose marks matter only when the Gson instance skips unmarked fields.
 * Any key the server leaves out stays null, status included, since it is a boxed Boolean.
 * errorCode is an Object, so a string, a number or a null code all parse.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope whose "data" is the free consult slots of a day.
 */
public class SlotsResponse {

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
    private SlotsData data;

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

    public SlotsData getData() {
        return data;
    }

    public void setData(SlotsData data) {
        this.data = data;
    }
}
