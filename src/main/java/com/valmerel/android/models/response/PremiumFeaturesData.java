/*
 * Holds two counts, free_chat and free_call, that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. writeToParcel and CREATOR must handle the fields in the same
 * order, chat then call, or the two values swap on the way back.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremiumFeaturesData implements Parcelable {

  public final static Parcelable.Creator<PremiumFeaturesData> CREATOR = new Creator<PremiumFeaturesData>() {


    @SuppressWarnings({
      "unchecked"
    })
    public PremiumFeaturesData createFromParcel(Parcel in) {
      PremiumFeaturesData instance = new PremiumFeaturesData();
      // readValue pairs with writeValue, which writes a type tag first, so a null count comes back
      // as null.
      instance.freeChat = ((Integer) in.readValue((Integer.class.getClassLoader())));
      instance.freeCall = ((Integer) in.readValue((Integer.class.getClassLoader())));
      return instance;
    }

    public PremiumFeaturesData[] newArray(int size) {
      return (new PremiumFeaturesData[size]);
    }

  }
;
  @SerializedName("free_chat")
  @Expose
  private Integer freeChat;
  @SerializedName("free_call")
  @Expose
  private Integer freeCall;

  public Integer getFreeChat() {
    return freeChat;
  }

  public void setFreeChat(Integer freeChat) {
    this.freeChat = freeChat;
  }

  public Integer getFreeCall() {
    return freeCall;
  }

  public void setFreeCall(Integer freeCall) {
    this.freeCall = freeCall;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(freeChat);
    dest.writeValue(freeCall);
  }

}
