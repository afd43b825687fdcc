/*
 * Holds a response payload with two lists, one of Article and one of Post, which Gson fills from
 * the "articles" and "posts" keys. Each getter returns the stored list itself, so edits to it show
 * through.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Article;
import com.valmerel.android.models.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LatestPostArticleData {

    @SerializedName("articles")
    @Expose
    private ArrayList<Article> articles = null;

    @SerializedName("posts")
    @Expose
    private ArrayList<Post> posts = null;


    public ArrayList<Article> getArticles() {
        return articles;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }
}
