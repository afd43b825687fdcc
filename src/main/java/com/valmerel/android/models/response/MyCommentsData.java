/*
 * Gson holder for a list of MyCommentsPostData read from "posts", plus an "is_mine" flag; both
 * stay null when their keys are missing.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCommentsData {

    @SerializedName("posts")
    @Expose

    private List<MyCommentsPostData> posts = null;
    /**
     * Boxed Boolean, so Boolean.TRUE.equals(getIsMine()) treats a missing value as false without
     * risking an unboxing NullPointerException.
     */
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;

    public Boolean getIsMine() {
        return isMine;
    }

    public List<MyCommentsPostData> getPosts() {
        return posts;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }

    public void setPosts(List<MyCommentsPostData> posts) {
        this.posts = posts;
    }

}
