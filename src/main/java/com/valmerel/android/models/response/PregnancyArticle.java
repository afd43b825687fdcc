/*
 * Gson-filled, read-only card record with five annotated fields, one getter each and no setters.
 * PregnancyArticleDetail extends it with a text field.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A pregnancy article card. color is "#RRGGBB"; images are URLs.
 */
public class PregnancyArticle {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("images")
    @Expose
    private List<String> images;
    /**
     * Boxed, so it stays null when the key is absent; images likewise stays null rather than
     * empty.
     */
    @SerializedName("week")
    @Expose
    private Integer week;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public List<String> getImages() {
        return images;
    }

    public Integer getWeek() {
        return week;
    }
}
