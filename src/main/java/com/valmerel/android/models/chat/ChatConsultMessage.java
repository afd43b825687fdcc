/*
 * Represents one message in a consultation chat, adding hasStarted and hasEnded flags to the
 * sender and text fields that ChatMessage also has. Gson maps each field to the JSON key in its
 * annotation. The no-argument constructor lets a reflective mapper build an empty object and fill
 * it, while the full constructor sets every field at once.
 */
package com.valmerel.android.models.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatConsultMessage {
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
    /**
     * The timestamp is kept as a String, so ordering or date arithmetic needs parsing by the
     * caller. Comparing two of these strings directly orders them by text, not by time.
     */
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;
    @SerializedName("hasStarted")
    @Expose
    private Boolean hasStarted;
    @SerializedName("hasEnded")
    @Expose
    private Boolean hasEnded;

    public ChatConsultMessage(){}

    public ChatConsultMessage(String senderId, String senderName, String senderPhoto, String msgText, String timeStamp, Boolean hasStarted, Boolean hasEnded) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderPhoto = senderPhoto;
        this.msgText = msgText;
        this.timeStamp = timeStamp;
        this.hasStarted = hasStarted;
        this.hasEnded = hasEnded;
    }

    public Boolean getHasEnded() {
        return hasEnded;
    }

    public Boolean getHasStarted() {
        return hasStarted;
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
     * The accessor pair is spelled getTimestamp/setTimestamp while the field is timeStamp. Gson
     * reads fields, so the JSON key stays "timeStamp", but a mapper that works from getters would
     * see a property named timestamp.
     */
    public String getTimestamp() {
        return timeStamp;
    }

    public void setHasEnded(Boolean hasEnded) {
        this.hasEnded = hasEnded;
    }

    public void setHasStarted(Boolean hasStarted) {
        this.hasStarted = hasStarted;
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
