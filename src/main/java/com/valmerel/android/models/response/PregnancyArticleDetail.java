package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pregnancy article with its HTML text.
 */
public class PregnancyArticleDetail extends PregnancyArticle {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
