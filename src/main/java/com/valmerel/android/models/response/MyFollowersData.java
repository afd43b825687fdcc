/*
 * Gson holder for a list of Followers read from "followers" and an "is_mine" flag; either field
 * stays null when its key is absent.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFollowersData {

    @SerializedName("followers")
    @Expose
    private List<Followers> followers = null;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;

    /**
     * Returns the stored list itself, so edits to it change this object.
     */
    public List<Followers> getFollowers() {
        return followers;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public void setFollowers(List<Followers> followers) {
        this.followers = followers;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }
}
