/*
 * Gson model for invited-partner details. The JSON key partner is read into the field user, and
 * disinvite_req is read into a nullable Boolean.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitedPartnerDetailData {

    @SerializedName("disinvite_req")
    @Expose
    private Boolean disinviteReq;
    @SerializedName("partner")
    @Expose
    private InvitedPartner user;

    public Boolean getDisinviteReq() {
        return disinviteReq;
    }

    public void setDisinviteReq(Boolean disinviteReq) {
        this.disinviteReq = disinviteReq;
    }

    public InvitedPartner getUser() {
        return user;
    }

    public void setUser(InvitedPartner user) {
        this.user = user;
    }

}
