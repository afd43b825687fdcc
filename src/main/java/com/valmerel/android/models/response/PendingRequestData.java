/*
 * Holds two lists of pending requests, one under 'pending_friends' and one under
 * 'pending_following', each filled by Gson and left null when its key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingRequestData {

    /**
     * A missing key leaves null while an empty JSON array gives an empty list, so callers must
     * handle both.
     */
    @Expose
    @SerializedName("pending_friends")
    private List<PendingFriend> pendingFriends = null;
    @Expose
    @SerializedName("pending_following")
    private List<PendingFollowing> pendingFollowing = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public PendingRequestData() {
    }

    public List<PendingFollowing> getPendingFollowing() {
        return pendingFollowing;
    }

    public List<PendingFriend> getPendingFriends() {
        return pendingFriends;
    }

    public void setPendingFollowing(List<PendingFollowing> pendingFollowing) {
        this.pendingFollowing = pendingFollowing;
    }

    public void setPendingFriends(List<PendingFriend> pendingFriends) {
        this.pendingFriends = pendingFriends;
    }
}
