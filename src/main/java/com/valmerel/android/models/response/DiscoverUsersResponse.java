/*
 * Gson envelope whose "data" key holds a DiscoverUsersData, with the common errorCode, message and
 * status fields beside it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscoverUsersResponse {

    @SerializedName("data")
    @Expose
    private DiscoverUsersData data;
    /**
     * Declared as Object, so the decoded type follows the JSON: a number like 3 becomes Double
     * 3.0, a string stays a String, and an object becomes a map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed flag: an absent "status" key yields null, so unboxing without a check throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public DiscoverUsersData getData() {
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

    public void setData(DiscoverUsersData data) {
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
