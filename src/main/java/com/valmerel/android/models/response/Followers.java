/*
 * One user entry decoded by Gson, with the same display fields and nested UserLevel as
 * DiscoverUsers. It has an extra "is_pending" flag and no friendship id. Each field is bound to
 * the JSON key in its @SerializedName, and the keys mix snake_case ("is_account_private") and
 * camelCase ("userLevel"). Editing an annotation value therefore changes which key is read. The
 * accessors simply get and set the fields.
 */
package com.valmerel.android.models.response;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Followers {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * All four flags are boxed Booleans. Each is null when its key is missing, so test with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("is_account_private")
    @Expose
    private Boolean isAccountPrivate;

    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;

    /**
     * Kept separate from isFollowing, so a decoded entry can carry both flags with any combination
     * of values.
     */
    @SerializedName("is_pending")
    @Expose
    private Boolean isPending;

    @SerializedName("is_premium_user")
    @Expose
    private Boolean isPremiumUser;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    /**
     * Decoded as a nested object through UserLevel's own annotations; null if the response omits
     * it.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;

    public String getId() {
        return id;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getIsPending() {
        return isPending;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsPending(Boolean isPending) {
        this.isPending = isPending;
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
