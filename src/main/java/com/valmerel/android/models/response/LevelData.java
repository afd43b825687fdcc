/*
 * Plain Gson holder for one level entry, read from the "icon", "level", "range" and "text" keys.
 * Every field can be null, and range is kept as the raw string with no parsing here.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LevelData {

    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Boxed so that a missing "level" key gives null rather than 0; compare it with equals, or
     * unbox it only after a null check.
     */
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("range")
    @Expose
    private String range;
    @SerializedName("text")
    @Expose
    private String text;

    public String getIcon() {
        return icon;
    }

    public Integer getLevel() {
        return level;
    }

    public String getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setText(String text) {
        this.text = text;
    }
}
