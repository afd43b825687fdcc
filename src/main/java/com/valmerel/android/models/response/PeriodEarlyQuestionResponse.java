/*
 * Wraps a period-early question reply: Gson reads 'data' into a PeriodEarlyData and keeps the
 * envelope's 'errorCode', 'message' and 'status' beside it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodEarlyQuestionResponse {

    @Expose
    @SerializedName("data")
    private PeriodEarlyData data;
    /**
     * Object-typed, so its runtime class follows the JSON value, such as a Double for a number or
     * a String for text.
     */
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boolean, not boolean, so a missing 'status' gives null and must be checked before it is
     * unboxed.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public PeriodEarlyQuestionResponse() {
    }

    public PeriodEarlyData getData() {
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

    public void setData(PeriodEarlyData data) {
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
