/*
 * Holds the single "friendship_exists" flag. It is a boxed Boolean, so null means the key was
 * absent or JSON null, not that the answer was false.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendshipStatusData {
    @SerializedName("friendship_exists")
    @Expose
    private Boolean friendshipExists;

    public Boolean getFriendshipExists() {
        return friendshipExists;
    }

    public void setFriendshipExists(Boolean friendshipExists) {
        this.friendshipExists = friendshipExists;
    }
}
