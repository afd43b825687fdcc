package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The start times (millis) of a day's free consult slots.
 */
public class SlotsData {

    @SerializedName("slots")
    @Expose
    private List<Long> slots;

    public List<Long> getSlots() {
        return slots;
    }
}
