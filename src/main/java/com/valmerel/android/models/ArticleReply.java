/*
 * Models one reply to an article as Gson decodes it from JSON: text, photos, author details, vote
 * counts and per-viewer flags. It only holds data. Unlike Article, it implements neither
 * Parcelable nor Serializable. Each field's JSON key comes from @SerializedName, and the getters
 * and setters only read and write the matching field.
 */
package com.valmerel.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleReply {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("replier_id")
    @Expose
    private String replierId;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Starts null and stays null if the JSON has no "photos" key; an empty JSON array gives an
     * empty list instead.
     */
    @SerializedName("photos")
    @Expose
    private ArrayList<String> photos = null;
    @SerializedName("old")
    @Expose
    private String old;
    /**
     * Gson matches this key string exactly, so editing it changes which JSON key fills the field.
     */
    @SerializedName("is_anonyous")
    @Expose
    private Boolean isAnonyous;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("screenName")
    @Expose
    private String screenName;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("is_creator_premium")
    @Expose
    private Boolean isCreatorPremium;
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    /**
     * Gson builds this nested object from the "userLevel" JSON object; a JSON null or a missing
     * key leaves it null.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;

    /**
     * Like every getter here, it returns the wrapper as decoded, so it is null when the key was
     * absent; unboxing that value throws NullPointerException.
     */
    public Integer getDownVoteCount() {
        return downVoteCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAnonyous() {
        return isAnonyous;
    }

    public Boolean getIsCreatorPremium() {
        return isCreatorPremium;
    }

    public Boolean getIsDownvote() {
        return isDownvote;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public Boolean getIsUpvote() {
        return isUpvote;
    }

    public String getOld() {
        return old;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getReplierId() {
        return replierId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getText() {
        return text;
    }

    public Integer getUpvoteCount() {
        return upvoteCount;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    /**
     * Each setter only replaces this object's field in memory.
     */
    public void setDownVoteCount(Integer downVoteCount) {
        this.downVoteCount = downVoteCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAnonyous(Boolean isAnonyous) {
        this.isAnonyous = isAnonyous;
    }

    public void setIsCreatorPremium(Boolean isCreatorPremium) {
        this.isCreatorPremium = isCreatorPremium;
    }

    public void setIsDownvote(Boolean isDownvote) {
        this.isDownvote = isDownvote;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }

    public void setIsUpvote(Boolean isUpvote) {
        this.isUpvote = isUpvote;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setReplierId(String replierId) {
        this.replierId = replierId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpvoteCount(Integer upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
