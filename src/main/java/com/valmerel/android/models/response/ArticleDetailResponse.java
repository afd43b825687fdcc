/*
 * Envelope for an article-detail reply, pairing a status flag, a message and an errorCode with a
 * data object parsed into ArticleDetailData; each is null when its key is absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetailResponse {

    @SerializedName("data")
    @Expose
    private ArticleDetailData data;
    /**
     * Object lets Gson keep whatever JSON type the server sends, such as a Double for a number or
     * a map for an object, so reading it needs an instanceof check.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public ArticleDetailData getData() {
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

    public void setData(ArticleDetailData data) {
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
