/*
 * Lists wall images from URI strings and marks at most one as selected with an overlay.
 * selectedPosition starts at -1, meaning none. Tapping an image records its adapter position,
 * rebinds every row so only that row shows the overlay, then hands the tapped view to the
 * BackWallFragment listener. Each image view carries its position as a tag.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.callback.ViewClickListener;
import com.valmerel.android.ui.fragments.BackWallFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Holds wall views for backWallFragment
 */
public class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ViewClickListener listener;
    /**
     * -1 means nothing is selected; it never equals a real position, so no overlay is shown until
     * the first tap.
     */
    private int selectedPosition = -1;
    private List<String> wallImages;

    public WallAdapter(BackWallFragment backWallFragment, Activity activity, List<String> list) {
        this.listener = backWallFragment;
        this.wallImages = list;
    }

    @Override
    public int getItemCount() {
        return wallImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            WallViewHolder wallImageHolder = (WallViewHolder) holder;
                wallImageHolder.wallImage.setImageURI(wallImages.get(position));
                wallImageHolder.selectedImage.setVisibility((selectedPosition != -1 && selectedPosition == position)
                        ? View.VISIBLE : View.GONE);
                // The tag lets the click listener find the index from the tapped view alone.
                wallImageHolder.wallImage.setTag(position);
                wallImageHolder.wallImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time from the holder rather than taken from
                        // the bind argument, so it stays correct if rows shift after binding.
                        selectedPosition = holder.getAdapterPosition();
                        // A full refresh is needed so the previously selected row hides its
                        // overlay as well as the new row showing one.
                        notifyDataSetChanged();
                        // The listener runs after the selection is updated, so the new selection
                        // is already recorded when it is called.
                        listener.onViewClick(v);
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wall, parent, false);

        return new WallViewHolder(row);
    }

    public class WallViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView wallImage;
        SimpleDraweeView selectedImage;

        public WallViewHolder(View itemView) {
            super(itemView);
            wallImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_wall);
            selectedImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_wall_selected);
        }
    }
}
