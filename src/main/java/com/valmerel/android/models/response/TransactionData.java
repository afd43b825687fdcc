package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The transaction opened for a consult request, and whether to offer premium instead.
 */
public class TransactionData {

    @SerializedName("txnId")
    @Expose
    private String txnId;
    @SerializedName("show_premium")
    @Expose
    private Boolean showPremium;

    public String getTxnId() {
        return txnId;
    }

    public Boolean getShowPremium() {
        return showPremium;
    }
}
