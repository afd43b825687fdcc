/*
 * Envelope for the cycle-add reply, pairing a status flag, a message and an errorCode with a data
 * object parsed into AddCycleData; getData returns null when the reply has no "data" key.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCycleResponse {

    @SerializedName("data")
    @Expose
    private AddCycleData data;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: a number arrives as a
     * Double and an object as a map.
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

    public AddCycleData getData() {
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

    public void setData(AddCycleData data) {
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
