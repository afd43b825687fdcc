/*
 * Shows a list of photo URLs and opens a full-screen slideshow when a photo is tapped. The
 * slideshow gets the whole list and the index of the tapped photo, so it can page through every
 * photo from that point. The Activity must be a FragmentActivity, because the tap handler casts it
 * to reach the support fragment manager.
 */
package com.valmerel.android.adapter.services;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.ui.fragments.SlideshowDialogFragment;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {
    private ArrayList<String> photos;
    private Activity activity;

    public PhotosAdapter(Activity activity, ArrayList<String> photos) {
        this.photos = photos;
        this.activity = activity;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads photos without a null check, so a null list fails on the first layout pass.
        return photos.size();
    }

    public PhotoViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_photos, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    public void populateViewHolder(final PhotoViewHolder holder, int i) {
        String photo = photos.get(i);
        // A null entry gets neither an image load nor a click listener during this bind.
        if (photo != null) {
            AppUtils.loadFrescoImage(photo, holder.photo);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole list goes into the bundle so the slideshow can page through every
                    // photo, not only the tapped one.
                    bundle.putStringArrayList("images", photos);
                    // The position is read at tap time with getAdapterPosition instead of the
                    // captured i, so it stays right if items moved after binding. It is
                    // NO_POSITION (-1) while the holder is being removed.
                    bundle.putInt("position", holder.getAdapterPosition());
                    FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                    // Adding the transaction to the back stack before show lets Back dismiss the
                    // dialog.
                    ft.addToBackStack(null);
                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                }
            });
        }
    }

    /**
     * Holds the single image view of a photo row.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.dv_clinic_image);
        }
    }
}
