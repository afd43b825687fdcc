/*
 * Untyped Gson envelope: all four keys are read, but "data" is left as a plain Object for replies
 * whose payload has no dedicated class.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    /**
     * Gson turns a JSON object here into a map and an array into a list, and a number such as 7
     * into Double 7.0. Callers must check the type before casting.
     */
    @SerializedName("data")
    @Expose
    private Object data;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not false, if the key is absent, so unboxing without a check throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Object getData() {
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

    public void setData(Object data) {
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
