/*
 * Gson-mapped payload for a group's post feed. It holds group data (creator, groupname, member
 * count), a pageLeft counter, a list of Post items and a list of PostGroup entries read from
 * "all_groups". Setters and getters only store and return references; nothing is validated or
 * copied.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Post;
import com.valmerel.android.models.PostGroup;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LatestPostData {

    @SerializedName("creator")
    @Expose
    private String creator;
    @SerializedName("groupname")
    @Expose
    private String groupname;
    @SerializedName("members")
    @Expose
    private Integer members;
    /**
     * Boxed Integer, so it stays null when the key is absent or JSON null; unboxing it into an int
     * in that case throws NullPointerException.
     */
    @SerializedName("pageLeft")
    @Expose
    private Integer pageLeft;
    @SerializedName("posts")
    @Expose
    private ArrayList<Post> posts = null;


    /**
     * The Java name differs from the JSON key, and Gson matches on the annotation string, so
     * renaming the field does not affect parsing.
     */
    @SerializedName("all_groups")
    @Expose
    private ArrayList<PostGroup> allGroups = null;

    public ArrayList<PostGroup> getAllGroups() {
        return allGroups;
    }

    public void setAllGroups(ArrayList<PostGroup> allGroups) {
        this.allGroups = allGroups;
    }

    public String getCreator() {
        return creator;
    }

    public String getGroupname() {
        return groupname;
    }

    public Integer getMembers() {
        return members;
    }

    public Integer getPageLeft() {
        return pageLeft;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setMembers(Integer members) {
        this.members = members;
    }

    public void setPageLeft(Integer pageLeft) {
        this.pageLeft = pageLeft;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }
}
