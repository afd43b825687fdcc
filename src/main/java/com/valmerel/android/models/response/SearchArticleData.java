/*
 * Holds one article hit from a search as Gson reads it: id, photo, upvote count, group name and
 * color, title and a screen name. It has no logic, and every field is boxed or a String, so any
 * key missing from the JSON leaves it null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchArticleData {

  @SerializedName("id")
  @Expose
  private String id;
  @SerializedName("photo")
  @Expose
  private String photo;
  @SerializedName("upvoteCount")
  @Expose
  private Integer upvoteCount;
  @SerializedName("group_name")
  @Expose
  private String groupName;
  @SerializedName("title")
  @Expose
  private String title;
  @SerializedName("screenName")
  @Expose
  private String screenName;
  @SerializedName("groupColor")
  @Expose
  private String groupColor;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }

  public Integer getUpvoteCount() {
    return upvoteCount;
  }

  public void setUpvoteCount(Integer upvoteCount) {
    this.upvoteCount = upvoteCount;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getScreenName() {
    return screenName;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public String getGroupColor() {
    return groupColor;
  }

  public void setGroupColor(String groupColor) {
    this.groupColor = groupColor;
  }


}
