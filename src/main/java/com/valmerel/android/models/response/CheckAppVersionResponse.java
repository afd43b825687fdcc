/*
 * Envelope for the app-version reply, pairing a status flag, a message and an errorCode with a
 * data object parsed into CheckAppVersionData; any of them is null when its key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAppVersionResponse {

    @SerializedName("data")
    @Expose
    private CheckAppVersionData data;
    /**
     * Declared as Object, so Gson keeps the JSON type it finds: a Double for a number, a String
     * for text or a map for an object.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public CheckAppVersionData getData() {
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

    public void setData(CheckAppVersionData data) {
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
