/*
 * Holds the parsed reply to a check of whether a user exists. Gson fills status, errorCode,
 * message and data from the JSON keys named in each @SerializedName, and the nested IsUserData
 * carries the single is_user flag. All fields are boxed or object types, so they stay null when a
 * key is missing; check getStatus and getData before unboxing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserExist {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private IsUserData data;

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

    public IsUserData getData() {
        return data;
    }

    public void setData(IsUserData data) {
        this.data = data;
    }

    /**
     * Non-static inner class holding only the is_user flag, filled by Gson from the data object.
     */
    public class IsUserData {
        @Expose
        @SerializedName("is_user")
        private Boolean isUser;

        public Boolean getIsUser() {
            return isUser;
        }

        public void setIsUser(Boolean isUser) {
            this.isUser = isUser;
        }
    }
}
