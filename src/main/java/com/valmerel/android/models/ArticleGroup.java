package com.valmerel.android.models;

/**
 * An article group: the same shape as a community group (id, name, image).
 */
public class ArticleGroup extends PostGroup {
}
