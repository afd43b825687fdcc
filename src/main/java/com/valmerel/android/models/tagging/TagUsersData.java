/*
 * Holds the list of taggable users that Gson reads from the "users" key; it stays null when that
 * key is absent.
 */
package com.valmerel.android.models.tagging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagUsersData {

    @SerializedName("users")
    @Expose
    private List<TagUsers> users = null;

    public List<TagUsers> getUsers() {
        return users;
    }

    public void setUsers(List<TagUsers> users) {
        this.users = users;
    }

}
