package com.valmerel.android.models.response;

/**
 * A pending follow request: the same record as a pending friend request, shown by nickname.
 */
public class PendingFollowing extends PendingFriend {
}
