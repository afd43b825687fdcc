/*
 * Gson model for a health-log reply. status, errorCode and message describe the outcome, and data
 * carries one HealthLogResponseData record. All fields are reference types, so a key absent from
 * the JSON leaves its field null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetHealthLogResponse
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Declared Object so that Gson accepts any JSON type here: text becomes a String, a number a
     * Double, an object a map and an array a list.
     */
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private HealthLogResponseData data;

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

    public HealthLogResponseData getData() {
        return data;
    }

    public void setData(HealthLogResponseData data) {
        this.data = data;
    }

}
