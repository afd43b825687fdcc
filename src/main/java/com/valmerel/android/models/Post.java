/*
 * Holds one post as delivered in JSON and moves it between Android components as a Parcel. Gson
 * fills the private fields from the keys named in each @SerializedName, and the getters and
 * setters read and write those fields unchanged. Every non-list field is an object type, so a key
 * missing from the JSON leaves that field null. writeToParcel and CREATOR.createFromParcel form a
 * pair that must handle the same twenty-five fields in the same order, because a Parcel carries no
 * field names. Nested replies are PostReply objects, which use the same scheme for their own
 * fields.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmerel.android.models.tagging.Person;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Post implements Parcelable{

    /**
     * Gson fills this from the tagging_data array and leaves it null when the key is absent. After
     * a Parcel round trip it is always a list, possibly empty, because createFromParcel assigns a
     * new ArrayList before reading.
     */
    @SerializedName("tagging_data")
    @Expose
    private List<Person> taggingData = null;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("reply_count")
    @Expose
    private Integer replyCount;
    /**
     * Elements are PostReply objects, so parceling a Post also parcels each reply through
     * PostReply's own writeToParcel.
     */
    @SerializedName("replies")
    @Expose
    private List<PostReply> replies = null;
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    @SerializedName("old")
    @Expose
    private String old;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("creator_id")
    @Expose
    private String creatorId;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("screenName")
    @Expose
    private String screenName;
    @SerializedName("is_bookmarked")
    @Expose
    private Boolean isBookmarked;
    @SerializedName("is_anonyous")
    @Expose
    private Boolean isAnonyous;
    @SerializedName("photos")
    @Expose
    private ArrayList<String> photos = null;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("group_color")
    @Expose
    private String groupColor;
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    @SerializedName("is_creator_premium")
    @Expose
    private Boolean isCreatorPremium;
    @SerializedName("group_id")
    @Expose
    private String groupId;

    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * The Integer and Boolean getters return the stored boxed value, which is null when the JSON
     * lacked the key. Unboxing that value into int or boolean without a null check throws
     * NullPointerException.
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

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show on this
     * Post and are parceled with it. The same holds for getReplies and getTaggingData.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public List<PostReply> getReplies() {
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

    /**
     * Setters store the argument with no check. A null is accepted and is later written to the
     * Parcel as null.
     */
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

    public void setReplies(List<PostReply> replies) {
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

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Rebuilds a Post from a Parcel written by writeToParcel, reading each field in exactly the
     * order it was written. Inserting, removing or reordering a field on only one side shifts
     * every later read onto the wrong data.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            // The class has no Parcel constructor, so this uses the implicit no-argument
            // constructor and then assigns the fields directly.
            Post post = new Post();
            // lists start out null, so they need a target before readList fills them
            post.taggingData = new ArrayList<>();
            // readList reads the stored count and appends that many elements. For a list written
            // as null the count is -1, so no element is added and the field ends up an empty list
            // instead of null.
            in.readList(post.taggingData, Person.class.getClassLoader());
            // readValue first reads the type tag that writeValue stored, so a null Integer comes
            // back as null and the cast still succeeds.
            post.followersCount = (Integer) in.readValue(Integer.class.getClassLoader());
            post.text = (String) in.readValue(String.class.getClassLoader());
            post.groupName = (String)in.readValue(String.class.getClassLoader());
            post.replyCount = (Integer)in.readValue(Integer.class.getClassLoader());
            post.replies = new ArrayList<>();
            in.readList(post.replies, PostReply.class.getClassLoader());
            post.downVoteCount = (Integer)in.readValue(Integer.class.getClassLoader());
            post.old = (String)in.readValue(String.class.getClassLoader());
            post.id = (String)in.readValue(String.class.getClassLoader());
            post.isMine = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.title = (String)in.readValue(String.class.getClassLoader());
            post.creatorId = (String)in.readValue(String.class.getClassLoader());
            post.shareUrl = (String)in.readValue(String.class.getClassLoader());
            post.isDownvote = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.screenName = (String)in.readValue(String.class.getClassLoader());
            post.isBookmarked = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.isAnonyous = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.photos = new ArrayList<>();
            in.readList(post.photos, String.class.getClassLoader());
            post.profilePic = (String)in.readValue(String.class.getClassLoader());
            post.isUpvote = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.groupColor = (String)in.readValue(String.class.getClassLoader());
            // The cast holds only if writeToParcel stored a UserLevel, or null, at this same
            // position.
            post.userLevel = (UserLevel)in.readValue(UserLevel.class.getClassLoader());
            post.isCreatorPremium = (Boolean)in.readValue(Boolean.class.getClassLoader());
            post.groupId = (String)in.readValue(String.class.getClassLoader());
            post.upvoteCount = (Integer)in.readValue(Integer.class.getClassLoader());
            return post;
        }

        @Override
        public Post[] newArray(int size) {
            // Called when Post arrays are read from a Parcel; the new array has the given size and
            // is filled with nulls.
            return new Post[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract that createFromParcel reads back, from taggingData
        // first to upvoteCount last. Keep both methods in step when adding or removing a field.
        parcel.writeList(taggingData);
        parcel.writeValue(followersCount);
        parcel.writeValue(text);
        parcel.writeValue(groupName);
        parcel.writeValue(replyCount);
        // writeList writes the size and then each reply through writeValue, which parcels a
        // PostReply as a Parcelable. A null list is written as size -1.
        parcel.writeList(replies);
        parcel.writeValue(downVoteCount);
        parcel.writeValue(old);
        parcel.writeValue(id);
        parcel.writeValue(isMine);
        parcel.writeValue(title);
        parcel.writeValue(creatorId);
        parcel.writeValue(shareUrl);
        parcel.writeValue(isDownvote);
        parcel.writeValue(screenName);
        parcel.writeValue(isBookmarked);
        parcel.writeValue(isAnonyous);
        // Photo strings use the same list encoding, and createFromParcel reads them into a fresh
        // ArrayList.
        parcel.writeList(photos);
        parcel.writeValue(profilePic);
        parcel.writeValue(isUpvote);
        parcel.writeValue(groupColor);
        parcel.writeValue(userLevel);
        parcel.writeValue(isCreatorPremium);
        parcel.writeValue(groupId);
        parcel.writeValue(upvoteCount);
    }

}
