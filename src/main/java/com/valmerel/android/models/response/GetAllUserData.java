/*
 * Gson envelope whose "data" key carries a UserConstantData, plus the shared errorCode, message
 * and status fields.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllUserData {

    @SerializedName("data")
    @Expose
    private UserConstantData data;
    /**
     * Object-typed, so Gson maps a JSON number such as 422 to Double 422.0, a string to a String,
     * and an object to a map.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed flag that is null when "status" is absent; unboxing it unchecked throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public UserConstantData getData() {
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

    public void setData(UserConstantData data) {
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
