/*
 * Gson model for a latest-post-article reply. It holds an outcome triple of status, errorCode and
 * message, plus a LatestPostArticleData payload. Any key absent from the JSON stays null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLatestPostArticleResponse
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Being an Object field, this takes any JSON value. Gson turns numbers into Double and objects
     * into a map, so callers must check the runtime type.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LatestPostArticleData data;

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

    public Object getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(Object errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public LatestPostArticleData getData()
    {
        return data;
    }

    public void setData(LatestPostArticleData data)
    {
        this.data = data;
    }

}
