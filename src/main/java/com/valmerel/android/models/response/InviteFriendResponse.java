/*
 * Gson model for a friend-invitation reply. status, errorCode and message give the outcome, and
 * data holds the friendship id. Keys missing from the JSON leave their fields null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteFriendResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private InviteFriendData data;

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

    public InviteFriendData getData() {
        return data;
    }

    public void setData(InviteFriendData data) {
        this.data = data;
    }
}
