package com.valmerel.android.models.tagging;

import com.valmerel.android.models.response.DiscoverUsers;

/**
 * A user offered for tagging: the same user record as in user search (id, nickname, profilePic).
 */
public class TagUsers extends DiscoverUsers {
}
