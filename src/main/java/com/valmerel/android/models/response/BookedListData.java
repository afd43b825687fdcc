/*
 * Describes one booked consultation entry as parsed by Gson, carrying the agent both as a name and
 * as a nested Agent object, status strings, date and time both as display strings and as Long
 * values, progress flags and a list of holidays. Every field maps straight to its JSON key;
 * getters and setters only read and replace the parsed values, and no time or status logic runs
 * here.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookedListData {

    @SerializedName("agent_name")
    @Expose
    private String agentName;
    @SerializedName("consultation_status")
    @Expose
    private String consultationStatus;
    /**
     * date and time are kept as the strings the server sends; nothing here derives them from
     * startTime or timestamp, so the two forms can disagree if the reply does.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("editable")
    @Expose
    private Boolean editable;
    /**
     * Long rather than Integer, so values beyond 2,147,483,647, the Integer maximum, still parse;
     * unboxing a missing value into a long throws NullPointerException.
     */
    @SerializedName("end_time")
    @Expose
    private Long endTime;
    /**
     * hasEnded and hasStarted are separate Boolean objects, so each can be null, true or false,
     * and nothing here keeps them consistent with each other.
     */
    @SerializedName("has_ended")
    @Expose
    private Boolean hasEnded;
    @SerializedName("has_started")
    @Expose
    private Boolean hasStarted;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    @SerializedName("start_time")
    @Expose
    private Long startTime;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("agent")
    @Expose
    private Agent agent;
    /**
     * The declared element type Long makes Gson convert each JSON number into a Long; a missing
     * key leaves the list null.
     */
    @SerializedName("holidays")
    @Expose
    private List<Long> holidays = null;

    public Agent getAgent() {
        return agent;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getConsultationStatus() {
        return consultationStatus;
    }

    public String getDate() {
        return date;
    }

    public Boolean getEditable() {
        return editable;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Boolean getHasEnded() {
        return hasEnded;
    }

    public Boolean getHasStarted() {
        return hasStarted;
    }

    public List<Long> getHolidays() {
        return holidays;
    }

    public String getId() {
        return id;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setConsultationStatus(String consultationStatus) {
        this.consultationStatus = consultationStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setHasEnded(Boolean hasEnded) {
        this.hasEnded = hasEnded;
    }

    public void setHasStarted(Boolean hasStarted) {
        this.hasStarted = hasStarted;
    }

    public void setHolidays(List<Long> holidays) {
        this.holidays = holidays;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
