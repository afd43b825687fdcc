/*
 * Holds the app-version check result parsed by Gson: a server app version number, an
 * optional-update flag, an update title and message, and review and share flags. Each field is a
 * boxed type or String, so a key missing from the reply leaves it null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAppVersionData {

    /**
     * appVer is an Integer read straight from the reply; nothing here compares it with the
     * installed version, and unboxing it when null throws.
     */
    @SerializedName("app_ver")
    @Expose
    private Integer appVer;

    @SerializedName("optional_update")
    @Expose
    private Boolean optionalUpdate;

    @SerializedName("update_msg")
    @Expose
    private String updateMsg;

    @SerializedName("update_title")
    @Expose
    private String updateTitle;

    @SerializedName("review")
    @Expose
    private Boolean review;

    @SerializedName("share")
    @Expose
    private Boolean share;

    public Integer getAppVer() {
        return appVer;
    }

    public Boolean getOptionalUpdate() {
        return optionalUpdate;
    }

    public Boolean getReview() {
        return review;
    }

    public Boolean getShare() {
        return share;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setAppVer(Integer appVer) {
        this.appVer = appVer;
    }

    public void setOptionalUpdate(Boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public void setReview(Boolean review) {
        this.review = review;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }
}
