/*
 * Wraps a payment-status reply: Gson reads 'data' into a PaymentStatusData and keeps the
 * envelope's 'errorCode', 'message' and 'status' beside it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentStatusResponse {

    @Expose
    @SerializedName("data")
    private PaymentStatusData data;
    /**
     * Object-typed, so its runtime class follows the JSON value; a numeric code arrives as a
     * Double, not an Integer.
     */
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boolean, not boolean, so it is null when 'status' is absent; a caller must check that before
     * unboxing it in a condition.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public PaymentStatusResponse() {
    }

    public PaymentStatusData getData() {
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

    public void setData(PaymentStatusData data) {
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
