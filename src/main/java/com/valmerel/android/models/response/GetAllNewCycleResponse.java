/*
 * Gson envelope whose "data" key is decoded into a Cycle2Data, alongside the usual errorCode,
 * message and status fields.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllNewCycleResponse {
    /**
     * Bound to the JSON key "data" despite the field name cycleData. Its accessors are
     * getCycleData and setData.
     */
    @SerializedName("data")
    @Expose
    private Cycle2Data cycleData;
    /**
     * As an Object, this receives whatever the JSON holds: for example Double 2.0 for the number
     * 2, or a String for text.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the key is absent, so test with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Cycle2Data getCycleData() {
        return cycleData;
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

    public void setData(Cycle2Data cycleData) {
        this.cycleData = cycleData;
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
