/*
 * Gson envelope whose "data" key is decoded into a CycleData. It also carries the usual errorCode,
 * message and status fields.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllCycleResponse {
    @SerializedName("data")
    @Expose
    private CycleData cycleData;
    /**
     * Left as Object, so Gson decides the type: a JSON number like 401 becomes Double 401.0, and
     * text becomes a String.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean: a missing key leaves null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public CycleData getCycleData() {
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

    public void setData(CycleData cycleData) {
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
