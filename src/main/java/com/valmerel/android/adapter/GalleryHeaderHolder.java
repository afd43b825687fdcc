/*
 * Holds a list header row, looking up its image gallery LinearLayout and its header RelativeLayout
 * once so an adapter can reach them when binding.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmerel.android.R;

class GalleryHeaderHolder extends RecyclerView.ViewHolder {

    final LinearLayout imageGallery;
    final RelativeLayout headerView;

    GalleryHeaderHolder(View itemView) {
        super(itemView);

        imageGallery = (LinearLayout) itemView.findViewById(R.id.image_gallery_ll);
        headerView = (RelativeLayout) itemView.findViewById(R.id.rl_header_view);
    }
}
