/*
 * Models one review with a rating, text, a second string oldStr, its author, a like count and an
 * id; Gson fills it from JSON and Android parcels it. The parcel order is rating, text, oldStr,
 * createdBy, likeCount, rId, which differs from the field order, so CREATOR and writeToParcel are
 * what must stay matched, not the declarations. Every value goes through writeValue and readValue,
 * which tag the type, so nulls come back as null.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review implements Parcelable {

  public final static Parcelable.Creator<Review> CREATOR = new Creator<Review>() {


    @SuppressWarnings({
      "unchecked"
    })
    public Review createFromParcel(Parcel in) {
      Review instance = new Review();
      instance.rating = ((Float) in.readValue((Float.class.getClassLoader())));
      instance.text = ((String) in.readValue((String.class.getClassLoader())));
      instance.oldStr = ((String) in.readValue((String.class.getClassLoader())));
      // CreatedBy's class loader is handed over so that the nested author object can be rebuilt
      // from its tagged entry.
      instance.createdBy = ((CreatedBy) in.readValue((CreatedBy.class.getClassLoader())));
      instance.likeCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
      instance.rId = ((String) in.readValue((String.class.getClassLoader())));
      return instance;
    }

    public Review[] newArray(int size) {
      return (new Review[size]);
    }

  }
  ;
  /**
   * Float rather than float, so a review with no rating reads back as null instead of 0.
   */
  @SerializedName("rating")
  @Expose
  private Float rating;
  @SerializedName("old_str")
  @Expose
  private String oldStr;
  @SerializedName("like_count")
  @Expose
  private Integer likeCount;
  @SerializedName("created_by")
  @Expose
  private CreatedBy createdBy;
  @SerializedName("text")
  @Expose
  private String text;
  @SerializedName("r_id")
  @Expose
  private String rId;

  public Float getRating() {
    return rating;
  }

  public void setRating(Float rating) {
    this.rating = rating;
  }

  public String getOldStr() {
    return oldStr;
  }

  public void setOldStr(String oldStr) {
    this.oldStr = oldStr;
  }

  public Integer getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(Integer likeCount) {
    this.likeCount = likeCount;
  }

  public CreatedBy getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getRId() {
    return rId;
  }

  public void setRId(String rId) {
    this.rId = rId;
  }


  /*
   * (non-Javadoc)     * @see android.os.Parcelable#describeContents()    
   */
  public int describeContents() {
    return 0;
  }

  /*
   * (non-Javadoc)     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)    
   */
  public void writeToParcel(Parcel dest, int flags) {
    // Reordering these writes alone would shift each value into the wrong field on reading; for
    // example, text would land in rating and fail the Float cast.
    dest.writeValue(rating);
    dest.writeValue(text);
    dest.writeValue(oldStr);
    dest.writeValue(createdBy);
    dest.writeValue(likeCount);
    dest.writeValue(rId);
  }

}
