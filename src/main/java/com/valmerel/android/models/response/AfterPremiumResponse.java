/*
 * Envelope for the after-premium reply, pairing a status flag, a message and an errorCode with a
 * data object parsed into AfterPremiumData; each field is null when its key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfterPremiumResponse {

    @SerializedName("data")
    @Expose
    private AfterPremiumData data;
    /**
     * Declared as Object, so Gson chooses the value's type from the JSON itself, such as a Double
     * for a number or a map for an object.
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

    public AfterPremiumData getData() {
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

    public void setData(AfterPremiumData data) {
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
