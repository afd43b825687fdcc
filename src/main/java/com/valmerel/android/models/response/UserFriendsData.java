/*
 * Gson fills friends from the "friends" array, one UserFriend per element. With no setter, only
 * deserialization writes it, and a missing key leaves it null.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.chat.UserFriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's friends.
 */
public class UserFriendsData {

    @SerializedName("friends")
    @Expose
    private List<UserFriend> friends;

    public List<UserFriend> getFriends() {
        return friends;
    }
}
