/*
 * Gson populates the four fields from the matching JSON keys when a reply is parsed, and the
 * accessors pass them through untouched. Nothing defaults or validates, so absent keys read as
 * null.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose "data" is a page of a user's posts.
 */
public class MyPostResponse {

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
     * An empty JSON array gives an empty list, while a missing or null "data" leaves this field
     * null, so the two cases differ.
     */
    @SerializedName("data")
    @Expose
    private List<Post> data;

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

    public List<Post> getData() {
        return data;
    }

    public void setData(List<Post> data) {
        this.data = data;
    }
}
