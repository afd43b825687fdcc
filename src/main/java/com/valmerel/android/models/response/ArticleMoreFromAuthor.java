package com.valmerel.android.models.response;

/**
 * Another article by the same author: the same record as a recommended article.
 */
public class ArticleMoreFromAuthor extends ArticleRecomended {
}
