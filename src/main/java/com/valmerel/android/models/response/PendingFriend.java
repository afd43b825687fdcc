package com.valmerel.android.models.response;

import com.valmerel.android.models.chat.ChatUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pending friend request: the requesting user (a chat user record) and its user id.
 */
public class PendingFriend extends ChatUser {

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }
}
