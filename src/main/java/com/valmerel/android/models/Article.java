/*
 * Models an article that arrives as JSON and is passed between Android components as a Parcelable.
 * Gson fills the fields by their @SerializedName keys. writeToParcel and CREATOR.createFromParcel
 * copy the same twenty fields in the same order, so the two lists must always be changed together.
 * Wrapper types are used throughout, so absent JSON keys and parcelled nulls stay null.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Article implements Parcelable {

    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Stays null when the JSON has no "photos" key, so callers must check it before iterating.
     */
    @SerializedName("photos")
    @Expose
    private List<String> photos = null;
    @SerializedName("old")
    @Expose
    private String old;
    @SerializedName("is_bookmarked")
    @Expose
    private Boolean isBookmarked;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    @SerializedName("group_color")
    @Expose
    private String groupColor;
    @SerializedName("reply_count")
    @Expose
    private Integer replyCount;
    /**
     * Gson builds this nested object from the "userLevel" JSON object; a missing key leaves it
     * null.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("screenName")
    @Expose
    private String screenName;

    /**
     * Getters return wrapper objects that may be null, so unboxing them into int or boolean can
     * throw NullPointerException.
     */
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

    public String getOld() {
        return old;
    }

    public List<String> getPhotos() {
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

    public void setOld(String old) {
        this.old = old;
    }

    public void setPhotos(List<String> photos) {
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

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(groupId);
        dest.writeValue(followersCount);
        dest.writeValue(isUpvote);
        dest.writeValue(title);
        dest.writeValue(text);
        // writeList stores the list's size and then each element, or a null marker; readArrayList
        // below reverses this.
        dest.writeList(photos);
        dest.writeValue(old);
        dest.writeValue(isBookmarked);
        dest.writeValue(shareUrl);
        dest.writeValue(groupName);
        dest.writeValue(keywords);
        dest.writeValue(groupColor);
        dest.writeValue(replyCount);
        dest.writeValue(userLevel);
        dest.writeValue(downVoteCount);
        dest.writeValue(upvoteCount);
        dest.writeValue(profilePic);
        dest.writeValue(isDownvote);
        dest.writeValue(id);
        dest.writeValue(screenName);
    }

    /**
     * Android looks up a static field with exactly this name to rebuild Article objects from a
     * parcel.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {

        @Override
        public Article createFromParcel(Parcel in) {
            // Fields are assigned directly on a fresh instance, in the exact order writeToParcel
            // wrote them. Reading one out of order shifts every later value and can make the casts
            // throw ClassCastException.
            Article article = new Article();
            article.groupId = (String) in.readValue(String.class.getClassLoader());
            article.followersCount = (Integer) in.readValue(Integer.class.getClassLoader());
            article.isUpvote = (Boolean) in.readValue(Boolean.class.getClassLoader());
            article.title = (String) in.readValue(String.class.getClassLoader());
            article.text = (String) in.readValue(String.class.getClassLoader());
            // Returns a new ArrayList, or null if a null list was written.
            article.photos = in.readArrayList(String.class.getClassLoader());
            article.old = (String) in.readValue(String.class.getClassLoader());
            article.isBookmarked = (Boolean) in.readValue(Boolean.class.getClassLoader());
            article.shareUrl = (String) in.readValue(String.class.getClassLoader());
            article.groupName = (String) in.readValue(String.class.getClassLoader());
            article.keywords = (String) in.readValue(String.class.getClassLoader());
            article.groupColor = (String) in.readValue(String.class.getClassLoader());
            article.replyCount = (Integer) in.readValue(Integer.class.getClassLoader());
            // Each readValue call is given the class loader of the expected type, so custom
            // classes such as UserLevel can be loaded.
            article.userLevel = (UserLevel) in.readValue(UserLevel.class.getClassLoader());
            article.downVoteCount = (Integer) in.readValue(Integer.class.getClassLoader());
            article.upvoteCount = (Integer) in.readValue(Integer.class.getClassLoader());
            article.profilePic = (String) in.readValue(String.class.getClassLoader());
            article.isDownvote = (Boolean) in.readValue(Boolean.class.getClassLoader());
            article.id = (String) in.readValue(String.class.getClassLoader());
            article.screenName = (String) in.readValue(String.class.getClassLoader());
            return article;
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
