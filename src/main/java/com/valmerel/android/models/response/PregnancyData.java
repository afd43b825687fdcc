/*
 * Holds one pregnancy record as Gson reads it from a JSON response, with a getter and setter for
 * each key and no logic of its own. Every field is a boxed type, so a key missing from the JSON
 * leaves it null rather than false or zero, and callers that unbox a value must check it first.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyData {

  @SerializedName("deleteable")
  @Expose
  private Boolean deleteable;
  @SerializedName("editable")
  @Expose
  private Boolean editable;
  @SerializedName("pregnancy_due_date")
  @Expose
  private Long pregnancyDueDate;
  @SerializedName("pregnancy_id")
  @Expose
  private String pregnancyId;
  @SerializedName("pregnancy_mode")
  @Expose
  private Boolean pregnancyMode;
  @SerializedName("pregnancy_start")
  @Expose
  private Long pregnancyStart;

  public Boolean getDeleteable() {
    return deleteable;
  }

  public void setDeleteable(Boolean deleteable) {
    this.deleteable = deleteable;
  }

  public Boolean getEditable() {
    return editable;
  }

  public void setEditable(Boolean editable) {
    this.editable = editable;
  }

  public Long getPregnancyDueDate() {
    return pregnancyDueDate;
  }

  public void setPregnancyDueDate(Long pregnancyDueDate) {
    this.pregnancyDueDate = pregnancyDueDate;
  }

  public String getPregnancyId() {
    return pregnancyId;
  }

  public void setPregnancyId(String pregnancyId) {
    this.pregnancyId = pregnancyId;
  }

  public Boolean getPregnancyMode() {
    return pregnancyMode;
  }

  public void setPregnancyMode(Boolean pregnancyMode) {
    this.pregnancyMode = pregnancyMode;
  }

  public Long getPregnancyStart() {
    return pregnancyStart;
  }

  public void setPregnancyStart(Long pregnancyStart) {
    this.pregnancyStart = pregnancyStart;
  }
}
