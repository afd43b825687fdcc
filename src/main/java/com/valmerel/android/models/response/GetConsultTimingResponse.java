/*
 * Wraps a consult-timing reply made of a status flag, an error code, a message and a
 * GetConsultTimingData payload, all filled by Gson from the keys in @SerializedName. It is also
 * Parcelable, and the payload travels inside the same Parcel through writeValue and readValue. For
 * that to work, createFromParcel must read the four fields in the order writeToParcel writes them.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetConsultTimingResponse implements Parcelable
{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errorCode")
    @Expose
    private Object errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private GetConsultTimingData data;
    /**
     * Android finds this factory by its exact name CREATOR when it unparcels the reply.
     */
    public final static Creator<GetConsultTimingResponse> CREATOR = new Creator<GetConsultTimingResponse>()
    {


        @SuppressWarnings({
                "unchecked"
        })
        public GetConsultTimingResponse createFromParcel(Parcel in)
        {
            GetConsultTimingResponse instance = new GetConsultTimingResponse();
            instance.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            // errorCode is declared Object, so the value is returned without a cast. It can hold
            // whatever Parcel.writeValue accepted on the writing side.
            instance.errorCode = in.readValue((Object.class.getClassLoader()));
            instance.message = ((String) in.readValue((String.class.getClassLoader())));
            // GetConsultTimingData is Parcelable, so readValue rebuilds it through that class's
            // own CREATOR, which it finds with this loader.
            instance.data = ((GetConsultTimingData) in.readValue((GetConsultTimingData.class.getClassLoader())));
            return instance;
        }

        public GetConsultTimingResponse[] newArray(int size)
        {
            return (new GetConsultTimingResponse[size]);
        }

    };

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

    public GetConsultTimingData getData()
    {
        return data;
    }

    public void setData(GetConsultTimingData data)
    {
        this.data = data;
    }

    /**
     * The order of these four writes is the layout that createFromParcel must read back.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(status);
        dest.writeValue(errorCode);
        dest.writeValue(message);
        dest.writeValue(data);
    }

    public int describeContents()
    {
        return 0;
    }

}
