/*
 * Gson envelope holding status, errorCode, message and a data object parsed as MyCommentsData; a
 * missing key leaves its field null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCommentsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON: 7 becomes Double 7.0 and text
     * becomes a String, so casting it to Integer fails.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MyCommentsData data;

    public Boolean getStatus() {
        return status;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public MyCommentsData getData() {
        return data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(MyCommentsData data) {
        this.data = data;
    }
}
