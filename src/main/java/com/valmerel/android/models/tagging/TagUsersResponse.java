/*
 * Wraps a JSON reply about taggable users in the same shape as the settings reply: a status flag,
 * a message, an error code and a nested TagUsersData read from "data".
 */
package com.valmerel.android.models.tagging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagUsersResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Declared as Object so any JSON type Gson finds under "errorCode" is kept; status is a boxed
     * Boolean and stays null when its key is missing.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("data")
    @Expose
    private TagUsersData data;

    public TagUsersData getData() {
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

    public void setData(TagUsersData data) {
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
