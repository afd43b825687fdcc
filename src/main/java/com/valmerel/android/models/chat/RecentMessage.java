/*
 * Summarizes a direct chat for a list of chats: the chat id, relId, the sender and receiver as
 * ChatUser records, and chat text with a timestamp string, each read by Gson from the JSON key in
 * its annotation.
 */
package com.valmerel.android.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentMessage {
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("relId")
    @Expose
    private String relId;
    @SerializedName("sender")
    @Expose
    private ChatUser sender;
    /**
     * sender and receiver are both ChatUser, so only the JSON keys tell them apart. The
     * constructor's third and fourth arguments can be swapped without a compile error.
     */
    @SerializedName("receiver")
    @Expose
    private ChatUser receiver;
    @SerializedName("chatText")
    @Expose
    private String chatText;
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;


    public RecentMessage(){}

    /**
     * Unlike ChatUser's constructor, the arguments here follow the declared field order: chatId,
     * relId, sender, receiver, chatText, timeStamp.
     */
    public RecentMessage(String chatId, String relId, ChatUser sender, ChatUser receiver, String chatText, String timeStamp) {
        this.chatId = chatId;
        this.relId = relId;
        this.sender = sender;
        this.receiver = receiver;
        this.chatText = chatText;
        this.timeStamp = timeStamp;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatText() {
        return chatText;
    }

    public ChatUser getReceiver() {
        return receiver;
    }

    public String getRelId() {
        return relId;
    }

    public ChatUser getSender() {
        return sender;
    }

    /**
     * Spelled getTimeStamp here, while ChatMessage spells its accessor getTimestamp. Both read a
     * field whose JSON key is "timeStamp".
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setReceiver(ChatUser receiver) {
        this.receiver = receiver;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setSender(ChatUser sender) {
        this.sender = sender;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
