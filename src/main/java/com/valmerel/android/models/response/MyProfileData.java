/*
 * Holds one user profile as Gson reads it from the JSON 'data' object of a profile reply, with one
 * field per JSON key and a plain getter and setter for each. All fields are object types, so any
 * key the JSON omits leaves its field null rather than 0 or false, and callers must check before
 * unboxing. The @Expose marks matter only when the Gson instance is built to skip unmarked fields;
 * in that mode a new field without @Expose would never be filled. The class does no validation or
 * conversion of its own.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances through the no-argument constructor and then sets each field whose key
 * appears in the JSON, so initializers such as the null for groups survive only for absent keys.
 */
public class MyProfileData {

    /**
     * With no 'age' key getAge returns null, and unboxing it, as in int a = getAge(), throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("age")
    private Integer age;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("chat_id")
    private String chatId;
    /**
     * This key is camelCase, as are 'profilePic' and 'userLevel', while most others are
     * snake_case; Gson matches names case-sensitively, so each SerializedName value must match the
     * server's spelling exactly.
     */
    @Expose
    @SerializedName("coverPic")
    private String coverPic;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * The JSON key 'email_verified' binds this field, which getEmailVerified and setEmailVerified
     * read and write; renaming the Java field changes nothing in the JSON, but changing the
     * SerializedName value does.
     */
    @Expose
    @SerializedName("email_verified")
    private Boolean IsEmailVerified;
    @Expose
    @SerializedName("followers_count")
    private Integer followersCount;
    @Expose
    @SerializedName("following_count")
    private Integer followingCount;
    @Expose
    @SerializedName("friendship_id")
    private String friendshipId;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("goal")
    private String goal;
    /**
     * Element type is Object, so Gson fills the list with generic values chosen from the JSON
     * shape: maps for objects, lists for arrays, Strings, Doubles for every number and Booleans.
     */
    @Expose
    @SerializedName("groups")
    private List<Object> groups = null;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * These Boolean flags have three states: true, false, or null when the key is missing, so if
     * (getIsAccountPrivate()) throws on a missing key while
     * Boolean.TRUE.equals(getIsAccountPrivate()) treats it as false.
     */
    @Expose
    @SerializedName("is_account_private")
    private Boolean isAccountPrivate;
    @Expose
    @SerializedName("is_blocked")
    private Boolean isBlocked;
    @Expose
    @SerializedName("is_blocked_mine")
    private Boolean isBlockedMine;
    @Expose
    @SerializedName("is_following")
    private Boolean isFollowing;
    @Expose
    @SerializedName("is_friend")
    private Boolean isFriend;
    @Expose
    @SerializedName("is_friend_pending")
    private Boolean isFriendPending;
    @Expose
    @SerializedName("is_friend_pending_mine")
    private Boolean isFriendPendingMine;
    @Expose
    @SerializedName("is_mine")
    private Boolean isMine;
    @Expose
    @SerializedName("is_pending")
    private Boolean isPending;
    @Expose
    @SerializedName("is_premium")
    private Boolean isPremium;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * Bound by the key 'mobile_verified' and reached through getMobileVerified and
     * setMobileVerified, whose names differ from the field's.
     */
    @Expose
    @SerializedName("mobile_verified")
    private Boolean isMobileVerified;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("nick_name")
    private String nickName;
    @Expose
    @SerializedName("posts_count")
    private Integer postsCount;
    @Expose
    @SerializedName("profilePic")
    private String profilePic;
    @Expose
    @SerializedName("reply_count")
    private Integer replyCount;
    /**
     * This profile 'status' is a String, unlike the Boolean 'status' in MyProfileResponse, which
     * is the reply envelope's own flag.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Gson parses the nested 'userLevel' object into a UserLevel using that class's own field
     * mappings.
     */
    @Expose
    @SerializedName("userLevel")
    private UserLevel userLevel;

    /**
     * No args constructor for use in serialization
     *
     */
    public MyProfileData() {
    }

    public Integer getAge() {
        return age;
    }

    public String getBio() {
        return bio;
    }

    public String getChatId() {
        return chatId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getEmailVerified() {
        return IsEmailVerified;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public String getFriendshipId() {
        return friendshipId;
    }

    public String getGender() {
        return gender;
    }

    public String getGoal() {
        return goal;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show up on every
     * later call.
     */
    public List<Object> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public Boolean getIsBlockedMine() {
        return isBlockedMine;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Boolean getIsFriendPending() {
        return isFriendPending;
    }

    public Boolean getIsFriendPendingMine() {
        return isFriendPendingMine;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public Boolean getIsPending() {
        return isPending;
    }

    public Boolean getIsPremium() {
        return isPremium;
    }

    public String getMobile() {
        return mobile;
    }

    public Boolean getMobileVerified() {
        return isMobileVerified;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getPostsCount() {
        return postsCount;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public String getStatus() {
        return status;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this. to reach
     * the field.
     */
    public void setEmailVerified(Boolean emailVerified) {
        IsEmailVerified = emailVerified;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendshipId(String friendshipId) {
        this.friendshipId = friendshipId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setGroups(List<Object> groups) {
        this.groups = groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsBlockedMine(Boolean isBlockedMine) {
        this.isBlockedMine = isBlockedMine;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsFriendPending(Boolean isFriendPending) {
        this.isFriendPending = isFriendPending;
    }

    public void setIsFriendPendingMine(Boolean isFriendPendingMine) {
        this.isFriendPendingMine = isFriendPendingMine;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }

    public void setIsPending(Boolean isPending) {
        this.isPending = isPending;
    }

    public void setIsPremium(Boolean isPremium) {
        this.isPremium = isPremium;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileVerified(Boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostsCount(Integer postsCount) {
        this.postsCount = postsCount;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
