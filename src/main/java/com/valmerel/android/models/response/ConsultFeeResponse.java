/*
 * Wraps the consultation-fee reply in a status, errorCode, message and data envelope, with data
 * parsed by Gson into ConsultFeeData; status is a boxed Boolean and stays null if its key is
 * missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultFeeResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Typed as Object, so Gson keeps whatever JSON value comes back, with no fixed shape.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ConsultFeeData data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConsultFeeData getData() {
        return data;
    }

    public void setData(ConsultFeeData data) {
        this.data = data;
    }
}
