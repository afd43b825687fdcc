/*
 * Gson decodes one reply into these fields from the keys in their annotations, and the accessors
 * expose or overwrite them as they are. Missing keys leave nulls.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope whose "data" is the product and medicine lists of a country.
 */
public class ServiceProductTypeResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single ServiceProductTypeData object rather than a list; null when the reply has no "data"
     * or sends JSON null.
     */
    @SerializedName("data")
    @Expose
    private ServiceProductTypeData data;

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

    public ServiceProductTypeData getData() {
        return data;
    }

    public void setData(ServiceProductTypeData data) {
        this.data = data;
    }
}
