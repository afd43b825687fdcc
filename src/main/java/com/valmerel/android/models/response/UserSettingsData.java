/*
 * Holds the user's privacy and notification flags as Gson maps them from a settings reply, with
 * one field per snake_case JSON key and plain getters and setters. Every flag is a boxed Boolean,
 * so a key missing from the JSON leaves it null rather than false.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSettingsData {

    /**
     * Unboxing any of these flags into a primitive boolean throws NullPointerException when the
     * key was absent, so callers must check for null first.
     */
    @SerializedName("is_account_private")
    @Expose
    private Boolean isAccountPrivate;
    @SerializedName("post_notification")
    @Expose
    private Boolean postNotification;
    @SerializedName("new_follower_notification")
    @Expose
    private Boolean newFollowerNotification;
    @SerializedName("follower_post_notification")
    @Expose
    private Boolean followerPostNotification;
    @SerializedName("no_notification")
    @Expose
    private Boolean noNotification;
    @SerializedName("no_general_notification")
    @Expose
    private Boolean noGeneralNotification;

    /**
     * getAccountPrivate and getIsAccountPrivate both return this same field.
     */
    public Boolean getAccountPrivate() {
        return isAccountPrivate;
    }

    public Boolean getFollowerPostNotification() {
        return followerPostNotification;
    }

    public Boolean getIsAccountPrivate() {
        return isAccountPrivate;
    }

    public Boolean getNewFollowerNotification() {
        return newFollowerNotification;
    }

    public Boolean getNoGeneralNotification() {
        return noGeneralNotification;
    }

    public Boolean getNoNotification() {
        return noNotification;
    }

    public Boolean getPostNotification() {
        return postNotification;
    }

    /**
     * setAccountPrivate and setIsAccountPrivate write the same field, so a value set through
     * either one is seen by both getters.
     */
    public void setAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public void setFollowerPostNotification(Boolean followerPostNotification) {
        this.followerPostNotification = followerPostNotification;
    }

    public void setIsAccountPrivate(Boolean isAccountPrivate) {
        this.isAccountPrivate = isAccountPrivate;
    }

    public void setNewFollowerNotification(Boolean newFollowerNotification) {
        this.newFollowerNotification = newFollowerNotification;
    }

    public void setNoGeneralNotification(Boolean noGeneralNotification) {
        this.noGeneralNotification = noGeneralNotification;
    }

    public void setNoNotification(Boolean noNotification) {
        this.noNotification = noNotification;
    }

    public void setPostNotification(Boolean postNotification) {
        this.postNotification = postNotification;
    }
}
