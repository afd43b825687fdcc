/*
 * Holds the full detail of one article as parsed by Gson: its text and counts, the flags, group
 * and author fields, and nested lists of replies, recommended articles, photos and more articles
 * from the author. Every field maps to the JSON key in its SerializedName, so the Java name and
 * the wire name can differ, as with "more_from_author". Nothing is computed here; each getter
 * returns the parsed value unchanged and each setter replaces it.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.ArticleReply;
import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleDetailData {

    /**
     * Counts are boxed Integers that stay null when the reply omits them; unboxing a null count
     * into an int throws NullPointerException.
     */
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;
    /**
     * group_color arrives as a plain string; nothing here parses or validates its format.
     */
    @SerializedName("group_color")
    @Expose
    private String groupColor;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * These flags are Boolean objects, so a missing key gives null rather than false;
     * Boolean.TRUE.equals(getIsUpvote()) treats null as false without throwing.
     */
    @SerializedName("is_bookmarked")
    @Expose
    private Boolean isBookmarked;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    /**
     * The JSON key "old" maps to a String whose content is not interpreted in this class.
     */
    @SerializedName("old")
    @Expose
    private String old;

    @SerializedName("reply_count")
    @Expose
    private Integer replyCount;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    /**
     * Gson builds each nested list element with the declared element type, ArticleReply,
     * ArticleRecomended or String; a missing array leaves the list null rather than empty.
     */
    @SerializedName("replies")
    @Expose
    private ArrayList<ArticleReply> replies = null;
    /**
     * The key "recomended" must keep this spelling to match the JSON; changing the SerializedName
     * value would stop the list from being filled.
     */
    @SerializedName("recomended")
    @Expose
    private ArrayList<ArticleRecomended> recomended = null;
    @SerializedName("photos")
    @Expose
    private ArrayList<String> photos = null;

    /**
     * Author fields sit flat on this object rather than inside a nested author object, matching
     * the shape of the reply.
     */
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("screenName")
    @Expose
    private String screenName;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    /**
     * The JSON key uses snake case while the field uses camel case; the annotation bridges the
     * two, so renaming the Java field keeps parsing intact but changing the annotation value
     * breaks it.
     */
    @SerializedName("more_from_author")
    @Expose
    private ArrayList<ArticleMoreFromAuthor> moreFromAuthor = null;

    public String getAuthorId() {
        return authorId;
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

    public Boolean getIsBookmarked() {
        return isBookmarked;
    }

    public Boolean getIsDownvote() {
        return isDownvote;
    }

    public Boolean getIsUpvote() {
        return isUpvote;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Returns the list object itself, not a copy, so changes made by the caller also change this
     * instance.
     */
    public ArrayList<ArticleMoreFromAuthor> getMoreFromAuthor() {
        return moreFromAuthor;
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

    public ArrayList<ArticleRecomended> getRecomended() {
        return recomended;
    }

    public ArrayList<ArticleReply> getReplies() {
        return replies;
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

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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

    public void setIsBookmarked(Boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setIsDownvote(Boolean isDownvote) {
        this.isDownvote = isDownvote;
    }

    public void setIsUpvote(Boolean isUpvote) {
        this.isUpvote = isUpvote;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMoreFromAuthor(ArrayList<ArticleMoreFromAuthor> moreFromAuthor) {
        this.moreFromAuthor = moreFromAuthor;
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

    public void setRecomended(ArrayList<ArticleRecomended> recomended) {
        this.recomended = recomended;
    }

    public void setReplies(ArrayList<ArticleReply> replies) {
        this.replies = replies;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpvoteCount(Integer upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
