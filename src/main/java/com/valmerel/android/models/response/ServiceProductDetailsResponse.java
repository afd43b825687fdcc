/*
 * Wraps the product-details reply: a status flag, an error code, a message and the details
 * payload. Gson maps it from JSON, and it is Parcelable so the whole reply can be handed between
 * Android components. The parcel order is status, errorCode, message, data, unlike the field
 * order, and CREATOR mirrors it step by step. data is written with writeValue, so its nested
 * reviews and related products travel inside it through ServiceProductDetailsData's own parceling.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceProductDetailsResponse implements Parcelable {

  public final static Parcelable.Creator<ServiceProductDetailsResponse> CREATOR = new Creator<ServiceProductDetailsResponse>() {


    @SuppressWarnings({
      "unchecked"
    })
    public ServiceProductDetailsResponse createFromParcel(Parcel in) {
      ServiceProductDetailsResponse instance = new ServiceProductDetailsResponse();
      // A null status stays null after the round trip because writeValue tags nulls, so callers
      // that unbox it must check first.
      instance.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
      // errorCode has no fixed type. readValue returns whatever type writeValue tagged, and a
      // null code stays null.
      instance.errorCode = in.readValue((Object.class.getClassLoader()));
      instance.message = ((String) in.readValue((String.class.getClassLoader())));
      // The payload's class loader lets readValue rebuild the nested Parcelable; it is read last
      // to match writeToParcel.
      instance.data = ((ServiceProductDetailsData) in.readValue((ServiceProductDetailsData.class.getClassLoader())));
      return instance;
    }

    public ServiceProductDetailsResponse[] newArray(int size) {
      return (new ServiceProductDetailsResponse[size]);
    }

  }
  ;
  @SerializedName("status")
  @Expose
  private Boolean status;
  @SerializedName("data")
  @Expose
  private ServiceProductDetailsData data;
  @SerializedName("message")
  @Expose
  private String message;
  @SerializedName("errorCode")
  @Expose
  private Object errorCode;

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

  public ServiceProductDetailsData getData() {
    return data;
  }

  public void setData(ServiceProductDetailsData data) {
    this.data = data;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Object getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(Object errorCode) {
    this.errorCode = errorCode;
  }


  /*
   * (non-Javadoc)     * @see android.os.Parcelable#describeContents()    
   */
  public int describeContents() {
    // Zero means nothing in the parcel needs special handling such as a file descriptor.
    return 0;
  }

  /*
   * (non-Javadoc)     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)    
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(status);
    dest.writeValue(errorCode);
    dest.writeValue(message);
    dest.writeValue(data);
  }

}
