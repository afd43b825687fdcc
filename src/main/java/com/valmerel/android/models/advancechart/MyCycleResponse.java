/*
 * Wraps a server reply holding a status flag, a message, an error code and the MyCycleData
 * payload, all filled by Gson from the matching JSON keys.
 */
package com.valmerel.android.models.advancechart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCycleResponse {

    @SerializedName("data")
    @Expose
    private MyCycleData data;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON. A number becomes a Double, so
     * 404 reads back as 404.0; text becomes a String and a JSON object becomes a map.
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

    public MyCycleData getData() {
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

    public void setData(MyCycleData data) {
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
