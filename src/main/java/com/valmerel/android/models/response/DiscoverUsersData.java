/*
 * Wraps the "users" array of a payload. The list stays null, not empty, when the key is missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverUsersData {
    @SerializedName("users")
    @Expose
    private List<DiscoverUsers> users = null;

    public List<DiscoverUsers> getUsers() {
        return users;
    }

    public void setUsers(List<DiscoverUsers> users) {
        this.users = users;
    }
}
