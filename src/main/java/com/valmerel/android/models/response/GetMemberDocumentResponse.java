/*
 * Gson model for a member-document reply. status, errorCode and message give the outcome, and data
 * wraps the document list. Every field stays null when its key is missing from the JSON.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMemberDocumentResponse
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, for example a String for
     * text or a Double for a number.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private GetMemberDocumentData data;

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

    public GetMemberDocumentData getData() {
        return data;
    }

    public void setData(GetMemberDocumentData data) {
        this.data = data;
    }


}
