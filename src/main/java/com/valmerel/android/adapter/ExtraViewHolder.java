/*
 * Finds the author, title, like, group, image and layout views of one row once, at construction.
 * It gives all four text views the font from the asset fonts/opensans_regular.ttf, so binding only
 * has to set content.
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

class ExtraViewHolder extends RecyclerView.ViewHolder {
    final TextView author;
    final TextView title;
    final TextView like;
    final TextView group;
    final SimpleDraweeView image;
    final LinearLayout layout;
    private Typeface typeface;

    /**
     * The Activity is used only to reach its assets for the font. It is not stored, so the holder
     * keeps no reference to it.
     */
    ExtraViewHolder(View v, Activity activity) {
        super(v);
        author = v.findViewById(R.id.authorTextView);
        title = v.findViewById(R.id.titleTextView);
        like = v.findViewById(R.id.likeTextView);
        group = v.findViewById(R.id.groupTextView);
        image = v.findViewById(R.id.sdv_extra_image);
        layout = v.findViewById(R.id.ll_extra_index_main);
        // A separate Typeface is loaded from assets for each holder created; the image and layout
        // views receive no font.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");
        author.setTypeface(typeface);
        title.setTypeface(typeface);
        group.setTypeface(typeface);
        like.setTypeface(typeface);


    }

}
