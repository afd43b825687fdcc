/*
 * Holds the views of one article row. It looks up the row's views once and applies the Open Sans
 * regular font from assets to the four text views. resetColors restores the default title and
 * group colors before ArticleExtraAdapter2 binds new data.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class ArticleExtraViewHolder extends RecyclerView.ViewHolder {

    final SimpleDraweeView extraImage;
    final TextView groupTextView;
    final TextView authorTextView;
    final TextView titleTextView;
    final TextView likeTextView;
    final LinearLayout extraLayout;
    final Activity activity;

    ArticleExtraViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        authorTextView = (TextView) itemView.findViewById(R.id.authorTextView);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        likeTextView = (TextView) itemView.findViewById(R.id.likeTextView);
        groupTextView = (TextView) itemView.findViewById(R.id.groupTextView);
        extraImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_extra_image);
        extraLayout = (LinearLayout) itemView.findViewById(R.id.ll_extra_index_main);
        // The typeface is loaded from assets each time a holder is created, and the author, title,
        // group and like texts all share it.
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        authorTextView.setTypeface(custom_font);
        titleTextView.setTypeface(custom_font);
        groupTextView.setTypeface(custom_font);
        likeTextView.setTypeface(custom_font);
    }

    /**
     * Undoes the pink title of link rows and any custom group color, restoring gray group text and
     * black title text.
     */
    void resetColors() {
        groupTextView.setTextColor(activity.getResources().getColor(R.color.gray_text));
        titleTextView.setTextColor(activity.getResources().getColor(R.color.black_text));
    }
}
