/*
 * Holds the header text view of an article list row and applies the font from the asset
 * fonts/opensans_regular.ttf to it once, when the holder is built.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class ArticleHeaderViewHolder extends RecyclerView.ViewHolder {
    final TextView header;

    private Typeface typeface;

    ArticleHeaderViewHolder(View v, Activity activity) {
        super(v);
        header = v.findViewById(R.id.article_header);
        // A new Typeface is loaded from assets for every holder constructed, and it is applied
        // only here, not on each bind.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        header.setTypeface(typeface);

    }

}
