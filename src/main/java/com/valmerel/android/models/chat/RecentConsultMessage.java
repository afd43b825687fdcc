/*
 * Summarizes a consultation chat for a list of chats: the chat id, a chatText string with its
 * timestamp, the started and ended flags, and two ChatConsultUser records for the user and the
 * expert. Gson fills each field from the key in its annotation, and the full constructor sets all
 * seven fields at once.
 */
package com.valmerel.android.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentConsultMessage {
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    /**
     * user and expert share one type, so only the key names "user" and "expert" tell them apart.
     * Swapping the constructor's second and third arguments compiles without error and exchanges
     * the two records.
     */
    @SerializedName("user")
    @Expose
    private ChatConsultUser user;
    @SerializedName("expert")
    @Expose
    private ChatConsultUser expert;
    @SerializedName("chatText")
    @Expose
    private String chatText;
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;
    @SerializedName("hasStarted")
    @Expose
    private Boolean hasStarted;
    /**
     * hasStarted and hasEnded are separate nullable flags, so a record can hold neither, either
     * one or both. Nothing in this class keeps the two consistent with each other.
     */
    @SerializedName("hasEnded")
    @Expose
    private Boolean hasEnded;

    public RecentConsultMessage(){}

    public RecentConsultMessage(String chatId, ChatConsultUser user, ChatConsultUser expert, String chatText, String timeStamp, Boolean hasStarted, Boolean hasEnded) {
        this.chatId = chatId;
        this.user = user;
        this.expert = expert;
        this.chatText = chatText;
        this.timeStamp = timeStamp;
        this.hasStarted = hasStarted;
        this.hasEnded = hasEnded;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatText() {
        return chatText;
    }

    public ChatConsultUser getExpert() {
        return expert;
    }

    public Boolean getHasEnded() {
        return hasEnded;
    }

    public Boolean getHasStarted() {
        return hasStarted;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ChatConsultUser getUser() {
        return user;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setExpert(ChatConsultUser expert) {
        this.expert = expert;
    }

    public void setHasEnded(Boolean hasEnded) {
        this.hasEnded = hasEnded;
    }

    public void setHasStarted(Boolean hasStarted) {
        this.hasStarted = hasStarted;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUser(ChatConsultUser user) {
        this.user = user;
    }
}
