/*
 * Carries one user's profile strings, friendship flags, chat id and a UserLevel, filled from JSON
 * by Gson through the SerializedName keys. It is then passed along either by Java serialization or
 * by the parcel pair at the bottom. writeToParcel and CREATOR.createFromParcel share one fixed
 * order, so the thirteen values are written and read back by position, with no keys. Any field
 * added, removed or moved must change in both places at the same position. Boolean fields are
 * boxed and stay null when the JSON omits their key.
 */
package com.valmerel.android.models.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable gives Java serialization of the non-transient fields. The Parcel methods below are
 * a separate path that does not go through it.
 */
public class UserFriend implements Serializable {
    /**
     * SerializedName binds each field to its JSON key, so the Java name can change but the string
     * must match the JSON. Expose only takes effect when the Gson instance is built to exclude
     * unexposed fields.
     */
    @SerializedName("id")
    @Expose

    private String id;
    @SerializedName("friendship_id")
    @Expose

    private String friendshipId;
    @SerializedName("firebaseToken")
    @Expose

    private String firebaseToken;
    @SerializedName("userLevel")
    @Expose

    private UserLevel userLevel;
    @SerializedName("chat_id")
    @Expose

    private String chatId;
    /**
     * A missing is_pending key leaves null here, not false. A caller that unboxes, such as if
     * (getIsPending()), throws NullPointerException on that input, while
     * Boolean.TRUE.equals(getIsPending()) treats null as false; the same holds for every Boolean
     * field.
     */
    @SerializedName("is_pending")
    @Expose

    private Boolean isPending;
    @SerializedName("is_a_friend")
    @Expose

    private Boolean isAFriend;
    @SerializedName("is_account_private")
    @Expose

    private Boolean isAccountPrivate;
    @SerializedName("pending_from_me")
    @Expose

    private Boolean pendingFromMe;

    @SerializedName("profilePic")
    @Expose

    private String profilePic;
    @SerializedName("nickname")
    @Expose

    private String nickname;
    @SerializedName("name")
    @Expose

    private String name;
    @SerializedName("is_premium_user")
    @Expose

    private Boolean isPremiumUser;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendshipId() {
        return friendshipId;
    }

    public void setFriendshipId(String friendshipId) {
        this.friendshipId = friendshipId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Boolean getIsPending() {
        return isPending;
    }

    public void setIsPending(Boolean isPending) {
        this.isPending = isPending;
    }

    public Boolean getIsAFriend() {
        return isAFriend;
    }

    public void setIsAFriend(Boolean isAFriend) {
        this.isAFriend = isAFriend;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getPendingFromMe() {
        return pendingFromMe;
    }

    public void setPendingFromMe(Boolean pendingFromMe) {
        this.pendingFromMe = pendingFromMe;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }


    public Boolean getIsPremiumUser() {
        return isPremiumUser;
    }

    public void setIsPremiumUser(Boolean isPremiumUser) {
        this.isPremiumUser = isPremiumUser;
    }


    /**
     * Each readValue consumes the next value that writeToParcel wrote, so both lists must stay in
     * the same order. For example, swapping chatId and isAFriend on one side would cast a Boolean
     * to String and throw ClassCastException, and would shift every later field.
     */
    public static final Parcelable.Creator<UserFriend> CREATOR = new Parcelable.Creator<UserFriend>() {
        @SuppressWarnings({
                "unchecked"
        })
        public UserFriend createFromParcel(Parcel in) {
            UserFriend instance = new UserFriend();
            // writeValue records null as its own tag and readValue returns null for it, so absent
            // flags and strings come back as null after a round trip.
            instance.isAFriend = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.pendingFromMe = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.chatId = ((String) in.readValue((String.class.getClassLoader())));
            instance.profilePic = ((String) in.readValue((String.class.getClassLoader())));
            instance.nickname = ((String) in.readValue((String.class.getClassLoader())));
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.isPremiumUser = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.isAccountPrivate = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.friendshipId = ((String) in.readValue((String.class.getClassLoader())));
            // writeValue can only write userLevel if its type is one Parcel supports, such as
            // Parcelable or Serializable; otherwise writing throws before this read is ever
            // reached.
            instance.userLevel = ((UserLevel) in.readValue((UserLevel.class.getClassLoader())));
            instance.isPending = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.firebaseToken = ((String) in.readValue((Boolean.class.getClassLoader())));
            return instance;
        }

        // Lets the platform allocate a typed array when unparcelling a UserFriend[]; every slot
        // starts null.
        public UserFriend[] newArray(int size) {
            return (new UserFriend[size]);
        }

    };


    /**
     * writeValue tags each value with its type and handles null. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isAFriend);
        dest.writeValue(pendingFromMe);
        dest.writeValue(chatId);
        dest.writeValue(profilePic);
        dest.writeValue(nickname);
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(isPremiumUser);
        dest.writeValue(isAccountPrivate);
        dest.writeValue(friendshipId);
        dest.writeValue(userLevel);
        dest.writeValue(isPending);
        dest.writeValue(firebaseToken);


    }

    /**
     * Zero tells the platform that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


}
