/*
 * Wraps an article-detail reply: Gson reads 'data' into a PregnancyArticleDetailData and keeps the
 * envelope's 'errorCode', 'message' and 'status' beside it.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyArticleDetailResponse {

    @Expose
    @SerializedName("data")
    private PregnancyArticleDetailData data;
    /**
     * Object-typed, so Gson picks the runtime class from the JSON value, such as a Double for any
     * number or a String for text.
     */
    @Expose
    @SerializedName("errorCode")
    private Object errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boolean, not boolean, so a missing 'status' gives null, which throws NullPointerException if
     * unboxed unchecked.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    /**
     * No args constructor for use in serialization
     *
     */
    public PregnancyArticleDetailResponse() {
    }

    public PregnancyArticleDetailData getData() {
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

    public void setData(PregnancyArticleDetailData data) {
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
