/*
 * Gson model holding the friendship_id string returned after a friend invitation.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteFriendData {


  @SerializedName("friendship_id")
  @Expose
  private String friendshipId;

  public String getFriendshipId() {
    return friendshipId;
  }

  public void setFriendshipId(String friendshipId) {
    this.friendshipId = friendshipId;
  }



}
