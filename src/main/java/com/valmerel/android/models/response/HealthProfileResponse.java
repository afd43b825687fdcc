/*
 * A decoded reply from Gson: status, errorCode, message and data each come from the same-named
 * JSON key, and the accessors hand them out or overwrite them unchanged. Missing keys leave the
 * fields null.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.realm.IndexingModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope whose "data" is the record stored after the health profile is saved.
 */
public class HealthProfileResponse {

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
     * A single object rather than a list: Gson builds one IndexingModel from the "data" object, or
     * leaves this null when the key is absent or JSON null.
     */
    @SerializedName("data")
    @Expose
    private IndexingModel data;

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

    public IndexingModel getData() {
        return data;
    }

    public void setData(IndexingModel data) {
        this.data = data;
    }
}
