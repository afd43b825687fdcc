/*
 * Holds one article detail reply body: the main article as a PregnancyArticleDetail, a list of
 * further PregnancyArticle entries under 'more_articles', and a 'powered_by' string.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PregnancyArticleDetailData {

    @Expose
    @SerializedName("article")
    private PregnancyArticleDetail article;
    /**
     * Declared as ArrayList, so Gson builds that concrete type; the null initializer remains when
     * the key is absent, while an empty array yields an empty list.
     */
    @Expose
    @SerializedName("more_articles")
    private ArrayList<PregnancyArticle> moreArticles = null;
    @Expose
    @SerializedName("powered_by")
    private String poweredBy;

    /**
     * No args constructor for use in serialization
     *
     */
    public PregnancyArticleDetailData() {
    }

    public PregnancyArticleDetail getArticle() {
        return article;
    }

    public ArrayList<PregnancyArticle> getMoreArticles() {
        return moreArticles;
    }

    public String getPoweredBy() {
        return poweredBy;
    }

    public void setArticle(PregnancyArticleDetail article) {
        this.article = article;
    }

    public void setMoreArticles(ArrayList<PregnancyArticle> moreArticles) {
        this.moreArticles = moreArticles;
    }

    public void setPoweredBy(String poweredBy) {
        this.poweredBy = poweredBy;
    }

}
