/*
 * Envelope for the premium-feature reply, in the same status, data, message and errorCode shape as
 * the other responses here, with data holding the sliders, features and plans.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremiumFeatureResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private PremiumFeatureData data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Object lets Gson keep whatever JSON kind is sent, such as a Double for a number or null for
     * a JSON null.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public PremiumFeatureData getData() {
        return data;
    }

    public void setData(PremiumFeatureData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

}
