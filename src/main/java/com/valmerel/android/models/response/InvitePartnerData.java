/*
 * Gson model for the payload of a partner-invitation reply. It holds three nullable Boolean flags,
 * the partner object and a relationship id. Because the flags are Boolean wrappers, an absent key
 * gives null rather than false, so unboxing them without a check can throw.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitePartnerData {

    @SerializedName("hasPartner")
    @Expose
    private Boolean hasPartner;
    @SerializedName("hasPendingRelation")
    @Expose
    private Boolean hasPendingRelation;
    /**
     * The JSON key hasPendingRelation_mine is mapped onto the camel-case field name, and it must
     * be spelled exactly as shown.
     */
    @SerializedName("hasPendingRelation_mine")
    @Expose
    private Boolean hasPendingRelationMine;
    /**
     * Gson builds this nested object from the JSON partner object. It stays null when the key is
     * missing or null.
     */
    @SerializedName("partner")
    @Expose
    private InvitedPartner partner;
    @SerializedName("relationship_id")
    @Expose
    private String relationshipId;

    public Boolean getHasPartner() {
        return hasPartner;
    }

    public void setHasPartner(Boolean hasPartner) {
        this.hasPartner = hasPartner;
    }

    public Boolean getHasPendingRelation() {
        return hasPendingRelation;
    }

    public void setHasPendingRelation(Boolean hasPendingRelation) {
        this.hasPendingRelation = hasPendingRelation;
    }

    public Boolean getHasPendingRelationMine() {
        return hasPendingRelationMine;
    }

    public void setHasPendingRelationMine(Boolean hasPendingRelationMine) {
        this.hasPendingRelationMine = hasPendingRelationMine;
    }

    public InvitedPartner getPartner() {
        return partner;
    }

    public void setPartner(InvitedPartner partner) {
        this.partner = partner;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

}
