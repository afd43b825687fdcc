/*
 * Describes another user as seen in chat and friendship lists: identity fields, friendship state
 * flags, a nickname and a UserLevel, decoded by Gson from the keys in the annotations. It is
 * Serializable, and RecentMessage holds one as sender and one as receiver. The six-argument
 * constructor and toString deal only with the identity fields, so the flags, nickname and
 * userLevel are set through setters or by Gson.
 */
package com.valmerel.android.models.chat;

import com.valmerel.android.models.UserLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatUser implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("friendship_id")
    @Expose
    private String friendshipId;
    @SerializedName("firebaseToken")
    @Expose
    private String firebaseToken;
    /**
     * The four state flags are boxed Booleans, so each can be true, false or null when its key is
     * missing. A test written as if (getIsAFriend()) throws NullPointerException on null, whereas
     * Boolean.TRUE.equals(getIsAFriend()) treats null as false.
     */
    @SerializedName("is_a_friend")
    @Expose
    private Boolean isAFriend;
    @SerializedName("is_account_private")
    @Expose
    private Boolean isAccountPrivate;
    @SerializedName("is_pending")
    @Expose
    private Boolean isPending;
    @SerializedName("is_premium_user")
    @Expose
    private Boolean isPremiumUser;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("pending_from_me")
    @Expose
    private Boolean pendingFromMe;
    /**
     * A field of another model type. Java serialization of a ChatUser with a non-null userLevel
     * succeeds only if UserLevel is itself Serializable.
     */
    @SerializedName("userLevel")
    @Expose
    private UserLevel userLevel;

    public ChatUser() {
    }

    /**
     * Takes chatId and friendshipId before id, an order that differs from the fields, and all six
     * parameters are Strings, so a swapped argument still compiles. All four flags, nickname and
     * userLevel stay null after this constructor.
     */
    public ChatUser(String chatId, String friendshipId, String id, String name, String profilePic, String firebaseToken) {
        this.chatId = chatId;
        this.friendshipId = friendshipId;
        this.id = id;
        this.name = name;
        this.profilePic = profilePic;
        this.firebaseToken = firebaseToken;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getFriendshipId() {
        return friendshipId;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsAFriend() {
        return isAFriend;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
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

    public Boolean getPendingFromMe() {
        return pendingFromMe;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setFriendshipId(String friendshipId) {
        this.friendshipId = friendshipId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAFriend(Boolean isAFriend) {
        this.isAFriend = isAFriend;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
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

    public void setPendingFromMe(Boolean pendingFromMe) {
        this.pendingFromMe = pendingFromMe;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Writes only id, name, profilePic, chat_id, friendship_id and firebaseToken in a JSON-like
     * form, so nickname, userLevel and the flags never appear. A null value shows up as the quoted
     * text "null"; for example, a null friendshipId gives "friendship_id":"null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("{");
        final String s = "\"id\":\"" + id + "\",";
        final String s1 = "\"name\":\"" + name + "\",";
        final String s2 = "\"profilePic\":\"" + profilePic + "\",";
        final String s3 = "\"chat_id\":\"" + chatId + "\",";
        final String s4 = "\"friendship_id\":\"" + friendshipId + "\",";
        final String s5 = "\"firebaseToken\":\"" + firebaseToken + "\"";
        stringBuilder.append(s).append(s1).append(s2).append(s3).append(s4).append(s5).append("}");
        return stringBuilder.toString();
    }
}
