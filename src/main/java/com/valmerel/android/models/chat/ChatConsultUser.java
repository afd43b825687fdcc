/*
 * Describes a participant in a consultation chat with an id, name, picture, chat id and token,
 * decoded by Gson. It is Serializable, so Java serialization can copy it whole.
 * RecentConsultMessage holds two of these, one under "user" and one under "expert".
 */
package com.valmerel.android.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatConsultUser implements Serializable {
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
    @SerializedName("firebaseToken")
    @Expose
    private String firebaseToken;

    public ChatConsultUser(){}

    /**
     * chatId is the first parameter, which differs from the field order. Arguments must be passed
     * as chatId, id, name, profilePic, firebaseToken; all five are Strings, so a swap still
     * compiles.
     */
    public ChatConsultUser(String chatId, String id, String name, String profilePic, String firebaseToken) {
        this.chatId = chatId;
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

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * Builds JSON-like text by plain concatenation, using the same key names as the annotations,
     * with values inserted as they are. A null field is written as text inside quotes, so a null
     * id gives "id":"null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("{");
        final String s = "\"id\":\"" + id + "\",";
        final String s1 = "\"name\":\"" + name + "\",";
        final String s2 = "\"profilePic\":\"" + profilePic + "\",";
        final String s3 = "\"chat_id\":\"" + chatId + "\",";
        final String s4 = "\"firebaseToken\":\"" + firebaseToken + "\"";
        stringBuilder.append(s).append(s1).append(s2).append(s3).append(s4).append("}");
        return stringBuilder.toString();
    }
}
