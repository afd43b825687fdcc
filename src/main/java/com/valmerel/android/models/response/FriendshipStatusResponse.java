/*
 * Gson envelope whose "data" key holds a FriendshipStatusData, next to an error code, a message
 * and a status flag.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendshipStatusResponse {

    @SerializedName("data")
    @Expose
    private FriendshipStatusData data;
    /**
     * Typed as Object, so Gson chooses the runtime type from the JSON: 500 arrives as Double
     * 500.0, text as String, and an object as a map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean that is null when the key is missing, so callers should compare with
     * Boolean.TRUE instead of unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public FriendshipStatusData getData() {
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

    public void setData(FriendshipStatusData data) {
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
