/*
 * One entry of a user list decoded by Gson, with identifiers, display fields, relationship and
 * account flags, and a nested UserLevel. Each field maps to the JSON key in its @SerializedName.
 * The keys mix snake_case and camelCase ("is_following" versus "profilePic"), so renaming a Java
 * field is harmless but changing an annotation value breaks decoding. The getters and setters only
 * read and write the fields, with no checks.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscoverUsers {

    @SerializedName("friendship_id")
    @Expose
    private String friendshipId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The three Boolean flags are boxed. An absent key leaves null, which is not the same as
     * false, and auto-unboxing null throws NullPointerException.
     */
    @SerializedName("is_account_private")
    @Expose
    private Boolean isAccountPrivate;
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
    @SerializedName("is_premium_user")
    @Expose
    private Boolean isPremiumUser;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    /**
     * Stored exactly as the JSON string arrives; nothing here validates or completes it.
     */
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    /**
     * Nested object that Gson decodes using UserLevel's own field mappings; null when the key is
     * absent.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;

    public String getFriendshipId() {
        return friendshipId;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getIsPremiumUser() {
        return isPremiumUser;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setFriendshipId(String friendshipId) {
        this.friendshipId = friendshipId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsPremiumUser(Boolean isPremiumUser) {
        this.isPremiumUser = isPremiumUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
}
