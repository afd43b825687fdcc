/*
 * Represents one chat message with a sender id, name, photo, text and timestamp string, each
 * mapped by Gson to the JSON key in its annotation. It has the same fields as ChatConsultMessage
 * except the started and ended flags.
 */
package com.valmerel.android.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("senderId")
    @Expose
    private String senderId;
    @SerializedName("senderName")
    @Expose
    private String senderName;
    @SerializedName("senderPhoto")
    @Expose
    private String senderPhoto;
    @SerializedName("msgText")
    @Expose
    private String msgText;
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;

    /**
     * The empty constructor lets a reflective mapper create the object before setting fields. The
     * five-argument constructor fills every field in its declared order.
     */
    public ChatMessage(){}

    public ChatMessage(String senderId, String senderName, String senderPhoto, String msgText, String timeStamp) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderPhoto = senderPhoto;
        this.msgText = msgText;
        this.timeStamp = timeStamp;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    /**
     * Named getTimestamp, while the field and its JSON key are timeStamp. Gson uses the field, so
     * this spelling does not change the JSON key.
     */
    public String getTimestamp() {
        return timeStamp;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setTimestamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
