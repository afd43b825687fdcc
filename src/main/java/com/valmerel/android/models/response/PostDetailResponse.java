/*
 * Wraps a post-detail reply: Gson reads 'data' straight into the shared Post model and keeps
 * 'errorCode', 'message' and 'status' beside it.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDetailResponse {

    /**
     * Parsed with Post's own field mappings, so changes to Post change what this reply yields.
     */
    @Expose
    @SerializedName("data")
    private Post data;
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the key is absent, so a caller must check it before unboxing.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public PostDetailResponse() {
    }

    public Post getData() {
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

    public void setData(Post data) {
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
