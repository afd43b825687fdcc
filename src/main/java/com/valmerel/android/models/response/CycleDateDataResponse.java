/*
 * Envelope decoded by Gson for a reply whose "data" key holds a CycleDateData, next to an error
 * code, a message and a status flag.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CycleDateDataResponse {

    @SerializedName("data")
    @Expose
    private CycleDateData data;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a number such as 404
     * arrives as Double 404.0, text as String, and an object as a map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean: it stays null when the key is absent, and unboxing that null in an if test
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public CycleDateData getData() {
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

    public void setData(CycleDateData data) {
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
