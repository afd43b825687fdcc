/*
 * Holds one comment as a Gson-mapped object. The JSON keys "old", "text" and "tagging_data" fill
 * the three fields, and Expose keeps each field in use when Gson is built to skip fields without
 * that annotation.
 */
package com.valmerel.android.models;

import com.valmerel.android.models.tagging.Person;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {

    @SerializedName("old")
    @Expose
    private String old;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Stays null, not an empty list, when the JSON has no "tagging_data" key, so callers of
     * getTaggingData must check for null.
     */
    @SerializedName("tagging_data")
    @Expose
    private List<Person> taggingData = null;

    public String getOld() {
        return old;
    }

    public List<Person> getTaggingData() {
        return taggingData;
    }

    public String getText() {
        return text;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public void setTaggingData(List<Person> taggingData) {
        this.taggingData = taggingData;
    }

    public void setText(String text) {
        this.text = text;
    }

}
