/*
 * Read-only plan record decoded by Gson: five string fields taken from the annotated keys, each
 * with a getter and no setter, so nothing here changes them after decoding.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A premium plan as offered for purchase; id is the store product id.
 */
public class PremiumPlan {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Kept as text, as are duration and cycle, so any arithmetic on the price needs parsing first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("cycle")
    @Expose
    private String cycle;

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getDuration() {
        return duration;
    }

    public String getCycle() {
        return cycle;
    }
}
