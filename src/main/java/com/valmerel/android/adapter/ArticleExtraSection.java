package com.valmerel.android.adapter;

import android.app.Activity;

import com.valmerel.android.models.ArticleExtra;

import java.util.ArrayList;

/**
 * Article-detail section of related or same-author articles. It is ArticleExtraAdapter with the
 * shown title first and the header type ("Related articles" or "More from the author") second.
 */
public class ArticleExtraSection extends ArticleExtraAdapter {

    public ArticleExtraSection(Activity activity, String title, String headerType, ArrayList<ArticleExtra> extras,
                               String groupData, String groupName, String authorId, String authorName) {
        super(activity, headerType, title, extras, groupData, groupName, authorId, authorName);
    }
}
