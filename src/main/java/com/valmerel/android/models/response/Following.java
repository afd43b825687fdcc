/*
 * Holds a user entry decoded from JSON by Gson and made Parcelable so Android can flatten it into
 * a Parcel. writeToParcel writes the nine fields in a fixed order. CREATOR.createFromParcel builds
 * a fresh instance with the implicit no-argument constructor and reads the fields back in that
 * same order. A Parcel carries no field names, so the two sequences must stay in step: adding a
 * field means appending it at the same position in both.
 */
package com.valmerel.android.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Following implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_account_private")
    @Expose
    private Boolean isAccountPrivate;
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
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

    /**
     * Returns 0 because none of the written values is a file descriptor, which is the only case
     * the CONTENTS_FILE_DESCRIPTOR flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, so null Booleans and Strings come back as
        // null instead of failing. The order (isAccountPrivate, isFollowing, name, userLevel,
        // profilePic, nickname, id, isPending, isPremiumUser) must match createFromParcel exactly.
        dest.writeValue(isAccountPrivate);
        dest.writeValue(isFollowing);
        dest.writeValue(name);
        // writeValue only accepts types Parcel recognises, such as Parcelable or Serializable
        // objects. UserLevel must be one of these, or this call throws at run time.
        dest.writeValue(userLevel);
        dest.writeValue(profilePic);
        dest.writeValue(nickname);
        dest.writeValue(id);
        dest.writeValue(isPending);
        dest.writeValue(isPremiumUser);
    }

    /**
     * Static factory that Parcel uses to rebuild Following objects and arrays of them.
     */
    public static final Parcelable.Creator<Following> CREATOR = new Parcelable.Creator<Following>() {
        @Override
        public Following createFromParcel(Parcel in) {
            Following instance = new Following();
            // Each cast assumes that the value at this position was written with the matching
            // type. Reading a Boolean where a String was written throws ClassCastException.
            instance.isAccountPrivate = (Boolean) in.readValue(Boolean.class.getClassLoader());
            instance.isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
            instance.name = (String) in.readValue(String.class.getClassLoader());
            // Uses UserLevel's own class loader so that Parcel can find that class when it
            // rebuilds the object.
            instance.userLevel = (UserLevel) in.readValue(UserLevel.class.getClassLoader());
            instance.profilePic = (String) in.readValue(String.class.getClassLoader());
            instance.nickname = (String) in.readValue(String.class.getClassLoader());
            instance.id = (String) in.readValue(String.class.getClassLoader());
            instance.isPending = (Boolean) in.readValue(Boolean.class.getClassLoader());
            instance.isPremiumUser = (Boolean) in.readValue(Boolean.class.getClassLoader());

            return instance;
        }

        @Override
        public Following[] newArray(int size) {
            // Elements start as null; the caller fills the array.
            return new Following[size];
        }
    };
}
