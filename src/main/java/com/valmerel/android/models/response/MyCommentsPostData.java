/*
 * Gson-mapped record for one post entry. It holds the profile picture and screen name, group data,
 * title and text, vote and reply counts, several boolean flags, photo strings, tagging data and a
 * list of Comment objects. Each field maps to the JSON key in its annotation, and those keys mix
 * camelCase and snake_case. Every field is a reference type that stays null when its key is
 * missing. Getters return the stored references, so a caller that edits a returned list edits this
 * object.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.Comment;
import com.valmerel.android.models.UserLevel;
import com.valmerel.android.models.tagging.Person;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsPostData {

    /**
     * The id is a String, so compare it with equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("screenName")
    @Expose
    private String screenName;

    @SerializedName("group_name")
    @Expose
    private String groupName;

    @SerializedName("group_color")
    @Expose
    private String groupColor;

    /**
     * Stored exactly as the string that was received; no conversion happens here.
     */
    @SerializedName("old")
    @Expose
    private String old;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * The count fields are boxed Integers and may be null, so adding to or incrementing them needs
     * a null check to avoid an unboxing NullPointerException.
     */
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    /**
     * This key is snake_case while the count keys around it are camelCase; the annotation string,
     * not the field name, decides which JSON key is read.
     */
    @SerializedName("reply_count")
    @Expose
    private Integer replyCount;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    /**
     * Gson matches the annotation string exactly. getIsAnonyous and setIsAnonyous follow the field
     * name, so renaming either one breaks only Java callers, not parsing.
     */
    @SerializedName("is_anonyous")
    @Expose
    private Boolean isAnonyous;
    /**
     * is_upvote and is_downvote are separate nullable Booleans; this class does not keep them
     * mutually exclusive or tie them to the vote counts.
     */
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("is_bookmarked")
    @Expose
    private Boolean isBookmarked;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("creator_id")
    @Expose
    private String creatorId;
    @SerializedName("is_creator_premium")
    @Expose
    private Boolean isCreatorPremium;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;
    /**
     * Parsed as a nested UserLevel object, and null when the entry has no userLevel key.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    /**
     * Declared as ArrayList rather than List, so setPhotos accepts only ArrayList instances.
     */
    @SerializedName("photos")
    @Expose
    private ArrayList<String> photos = null;

    /**
     * Each element is deserialized as a Person. An empty JSON array gives an empty list and an
     * absent key leaves null, so callers must handle both; the same holds for comments below.
     */
    @SerializedName("tagging_data")
    @Expose
    private List<Person> taggingData = null;

    @SerializedName("comments")
    @Expose
    private List<Comment> comments = null;

    public List<Comment> getComments() {
        return comments;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public Integer getDownVoteCount() {
        return downVoteCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAnonyous() {
        return isAnonyous;
    }

    public Boolean getIsBookmarked() {
        return isBookmarked;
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

    public Integer getReplyCount() {
        return replyCount;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<Person> getTaggingData() {
        return taggingData;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUpvoteCount() {
        return upvoteCount;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDownVoteCount(Integer downVoteCount) {
        this.downVoteCount = downVoteCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAnonyous(Boolean isAnonyous) {
        this.isAnonyous = isAnonyous;
    }

    public void setIsBookmarked(Boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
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

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTaggingData(List<Person> taggingData) {
        this.taggingData = taggingData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpvoteCount(Integer upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    /**
     * Setters only replace the reference; they do no validation and do not update related fields
     * such as the vote counts.
     */
    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
