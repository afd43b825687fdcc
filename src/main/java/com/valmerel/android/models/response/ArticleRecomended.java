/*
 * Read-only record that Gson fills from a recommended-article JSON object. Each of the eight
 * private fields takes the value under its annotated key and has a getter but no setter, so
 * nothing in this class changes them after decoding. ArticleMoreFromAuthor reuses it unchanged.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An article recommended below an article. groupColor is hex without "#".
 */
public class ArticleRecomended {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("screenName")
    @Expose
    private String screenName;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_color")
    @Expose
    private String groupColor;
    /**
     * Boxed Integer, so it is null when the reply omits the key, and unboxing it for display would
     * then throw.
     */
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public Integer getUpvoteCount() {
        return upvoteCount;
    }
}
