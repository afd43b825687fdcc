/*
 * Holds a RecyclerView header row, looking up its header text and view-all button once and giving
 * the header the Open Sans regular font.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmerel.android.R;

class ArticleHeaderHolder extends RecyclerView.ViewHolder {

    final TextView articleHeader;
    final Button viewAllButton;
    private Typeface typeface;

    ArticleHeaderHolder(View itemView, Activity activity) {
        super(itemView);

        articleHeader = (TextView) itemView.findViewById(R.id.article_header);
        viewAllButton = (Button) itemView.findViewById(R.id.btn_view_all);

        // The font is read from the app assets each time a holder is built, so each header row
        // loads it once.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        articleHeader.setTypeface(typeface);
    }
}
