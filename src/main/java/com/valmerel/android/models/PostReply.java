/*
 * Holds one reply to a post, filled by Gson from the keys named in each @SerializedName and
 * carried between Android components as a Parcel. Every non-list field is an object type, so any
 * key missing from the JSON leaves that field null, and the accessors read and write the fields
 * with no checks. writeToParcel writes seventeen fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. The two lists use Parcel's list
 * encoding and the other fields use writeValue. Post parcels its replies list through these two
 * methods.
 */
package com.valmerel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmerel.android.models.tagging.Person;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostReply  implements Parcelable{

    /**
     * Null until Gson or a setter fills it. createFromParcel always replaces it with a list, which
     * is empty when the writer had null.
     */
    @SerializedName("tagging_data")
    @Expose
    private List<Person> taggingData = null;
    /**
     * Declared second but parceled near the end, after screenName. The Parcel order comes from
     * writeToParcel, not from the order of declaration.
     */
    @SerializedName("replier_id")
    @Expose
    private String replierId;
    @SerializedName("followersCount")
    @Expose
    private Integer followersCount;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("is_anonyous")
    @Expose
    private Boolean isAnonyous;
    @SerializedName("photos")
    @Expose
    private ArrayList<String> photos = null;
    @SerializedName("downVoteCount")
    @Expose
    private Integer downVoteCount;
    @SerializedName("old")
    @Expose
    private String old;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_upvote")
    @Expose
    private Boolean isUpvote;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;
    @SerializedName("screenName")
    @Expose
    private String screenName;
    @SerializedName("is_downvote")
    @Expose
    private Boolean isDownvote;
    @SerializedName("is_creator_premium")
    @Expose
    private Boolean isCreatorPremium;
    @SerializedName("upvoteCount")
    @Expose
    private Integer upvoteCount;

    /**
     * These getters return the boxed value as stored, so a reply parsed without that key yields
     * null. A caller must check for null before unboxing.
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

    /**
     * Returns the live list rather than a copy, so edits made by a caller are kept on this reply
     * and are written on the next parcel.
     */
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

    public List<Person> getTaggingData() {
        return taggingData;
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

    /**
     * Setters accept any value, including null, which writeToParcel later writes as a null value.
     */
    public void setReplierId(String replierId) {
        this.replierId = replierId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTaggingData(List<Person> taggingData) {
        this.taggingData = taggingData;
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

    /**
     * Reads fields back in the exact order writeToParcel wrote them. A field added to only one of
     * the two methods misaligns every read that follows it.
     */
    public static final Creator<PostReply> CREATOR = new Creator<PostReply>() {
        @Override
        public PostReply createFromParcel(Parcel in) {
            PostReply reply = new PostReply();
            // lists start out null, so they need a target before readList fills them
            reply.taggingData = new ArrayList<>();
            // readList appends the stored number of elements. A list written as null has count -1,
            // so it comes back as an empty list rather than null.
            in.readList(reply.taggingData, Person.class.getClassLoader());
            // readValue reads the type tag written by writeValue, so a null Integer, Boolean or
            // String is restored as null.
            reply.followersCount = (Integer) in.readValue(Integer.class.getClassLoader());
            reply.text = (String) in.readValue(String.class.getClassLoader());
            reply.isAnonyous = (Boolean) in.readValue(Boolean.class.getClassLoader());
            reply.photos = new ArrayList<>();
            in.readList(reply.photos, Object.class.getClassLoader());
            reply.downVoteCount = (Integer) in.readValue(Integer.class.getClassLoader());
            reply.old = (String) in.readValue(String.class.getClassLoader());
            reply.profilePic = (String) in.readValue(String.class.getClassLoader());
            reply.id = (String) in.readValue(String.class.getClassLoader());
            reply.isUpvote = (Boolean) in.readValue(Boolean.class.getClassLoader());
            reply.isMine = (Boolean) in.readValue(Boolean.class.getClassLoader());
            reply.userLevel = (UserLevel) in.readValue(UserLevel.class.getClassLoader());
            reply.screenName = (String) in.readValue(String.class.getClassLoader());
            reply.replierId = (String) in.readValue(String.class.getClassLoader());
            reply.isDownvote = (Boolean) in.readValue(Boolean.class.getClassLoader());
            reply.isCreatorPremium = (Boolean) in.readValue(Boolean.class.getClassLoader());
            reply.upvoteCount = (Integer) in.readValue(Integer.class.getClassLoader());
            return reply;
        }

        @Override
        public PostReply[] newArray(int size) {
            // Allocates a typed array of the requested size, filled with nulls, for reading
            // PostReply arrays from a Parcel.
            return new PostReply[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the parceled content includes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here, from taggingData first to upvoteCount last, must match the reads in
        // createFromParcel one for one.
        parcel.writeList(taggingData);
        parcel.writeValue(followersCount);
        parcel.writeValue(text);
        parcel.writeValue(isAnonyous);
        // A null photos list is written with count -1 and is read back as an empty list.
        parcel.writeList(photos);
        parcel.writeValue(downVoteCount);
        parcel.writeValue(old);
        parcel.writeValue(profilePic);
        parcel.writeValue(id);
        parcel.writeValue(isUpvote);
        parcel.writeValue(isMine);
        parcel.writeValue(userLevel);
        parcel.writeValue(screenName);
        parcel.writeValue(replierId);
        parcel.writeValue(isDownvote);
        parcel.writeValue(isCreatorPremium);
        parcel.writeValue(upvoteCount);
    }
}
