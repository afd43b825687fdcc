/*
 * Wraps the pregnancy-week reply: a status flag, the week payload, a message and an error code.
 * Gson leaves data null when its key is absent, whatever status says.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyWeekResponse {

  @SerializedName("status")
  @Expose
  private Boolean status;
  @SerializedName("data")
  @Expose
  private PregnancyWeekData data;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * Typed as Object so Gson keeps whatever JSON kind arrives: a number becomes a Double, a string
   * a String, an object a map.
   */
  @SerializedName("errorCode")
  @Expose
  private Object errorCode;

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

  public PregnancyWeekData getData() {
    return data;
  }

  public void setData(PregnancyWeekData data) {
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

}
