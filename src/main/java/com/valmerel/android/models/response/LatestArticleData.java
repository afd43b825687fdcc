/*
 * Gson model for one page of article data. It holds a member count, a creator, a group name, the
 * page's articles, every article group, and pageLeft. The fields use wrapper and reference types,
 * so each stays null when its key is absent from the JSON.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Article;
import com.valmerel.android.models.ArticleGroup;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LatestArticleData {

    @SerializedName("members")
    @Expose
    private Integer members;
    @SerializedName("creator")
    @Expose
    private String creator;
    /**
     * Declared Object, so groupname may be a String, a Double, a map or null depending on what the
     * JSON sends. Callers must check the runtime type before casting.
     */
    @SerializedName("groupname")
    @Expose
    private Object groupname;
    /**
     * These lists stay null, not empty, when their keys are missing.
     */
    @SerializedName("articles")
    @Expose
    private ArrayList<Article> articles = null;
    @SerializedName("all_groups")
    @Expose
    private ArrayList<ArticleGroup> allGroups = null;
    /**
     * An Integer, so a missing pageLeft gives null, and unboxing it straight into an int would
     * throw.
     */
    @SerializedName("pageLeft")
    @Expose
    private Integer pageLeft;

    public Integer getMembers() {
        return members;
    }

    public void setMembers(Integer members) {
        this.members = members;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Object getGroupname() {
        return groupname;
    }

    public void setGroupname(Object groupname) {
        this.groupname = groupname;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public ArrayList<ArticleGroup> getAllGroups() {
        return allGroups;
    }

    public void setAllGroups(ArrayList<ArticleGroup> allGroups) {
        this.allGroups = allGroups;
    }

    public Integer getPageLeft() {
        return pageLeft;
    }

    public void setPageLeft(Integer pageLeft) {
        this.pageLeft = pageLeft;
    }

}
