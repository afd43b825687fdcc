/*
 * Envelope decoded by Gson whose "data" key carries a CycleHeathProfileData, together with the
 * shared errorCode, message and status fields.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CycleHealthProfileResponse {

    @SerializedName("data")
    @Expose
    private CycleHeathProfileData data;
    /**
     * Gson fills an Object field with whatever the JSON holds, for example Double 12.0 for the
     * number 12 or a String for text, so callers must check the type before casting.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not false, when the key is missing, so compare with Boolean.TRUE.equals(status) rather
     * than unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public CycleHeathProfileData getData() {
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

    public void setData(CycleHeathProfileData data) {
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
