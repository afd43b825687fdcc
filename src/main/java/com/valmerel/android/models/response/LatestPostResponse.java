/*
 * Top-level envelope that Gson fills from the "status", "errorCode", "message" and "data" keys,
 * with "data" parsed as LatestPostData. Any missing key leaves its field null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatestPostResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a number such as 404
     * arrives as Double 404.0, a string as String, and a JSON object as a Map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LatestPostData data;

    public Boolean getStatus() {
        return status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public LatestPostData getData() {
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

    public void setData(LatestPostData data) {
        this.data = data;
    }
}
