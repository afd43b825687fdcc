/*
 * Backs an AdapterView of local gallery images with optional multi-selection. setImages copies the
 * given images into the adapter's own list, and getView loads each file path through Universal
 * Image Loader with a placeholder. The selection flag lives on each GalleryImage: toggleSelection
 * flips it and getSelectedImages reads it back. Row views carry their GalleryViewHolder as a tag,
 * and toggleSelection depends on that tag.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmerel.android.R;
import com.valmerel.android.models.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; setImages replaces its contents but never the reference.
     */
    private ArrayList<GalleryImage> images = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private boolean multiSelect;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public GalleryImage getImage(int position) {
        return images.get(position);
    }

    public ArrayList<GalleryImage> getSelectedImages() {
        ArrayList<GalleryImage> selectedImages = new ArrayList<>();
        // Returns a new list in display order. For example, with rows 1 and 3 of 5 selected it
        // holds those two images; it is empty when nothing is selected.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelected) {
                selectedImages.add(images.get(i));
            }
        }
        return selectedImages;
    }

    /**
     * v must be a row view returned by getView, because its tag is read as the holder; only that
     * row's check mark is updated, with no full refresh.
     */
    public void toggleSelection(View v, int pos) {
        // Toggle check and uncheck
        if (images.get(pos).isSelected) {
            images.get(pos).isSelected = false;
        } else {
            images.get(pos).isSelected = true;
        }
        GalleryViewHolder mViewHolder = (GalleryViewHolder) v.getTag();
        // display the checkbox based on its state
        mViewHolder.checkBox.setSelected(images.get(pos).isSelected);

    }

    public void setImages(ArrayList<GalleryImage> galleryImgList) {
        // If addAll throws, for example on a null list, the error is logged and the adapter is
        // left empty because clear has already run; the refresh still happens.
        try {
            images.clear();
            images.addAll(galleryImgList);
        } catch (Exception e) {
            Log.e("Ela",
                    "Exception during add all images in galleryImgList in GalleryAdapter at:" + e.getMessage());
        }
        notifyDataSetChanged();
    }

    /**
     * @param multiSelect set true for gallery multi selection
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder itemViewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);
            itemViewHolder = new GalleryViewHolder();
            itemViewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_iv);

            itemViewHolder.checkBox = (ImageView) convertView
                    .findViewById(R.id.check_box_iv);

            // Visibility is set only when a row is first inflated, so multiSelect must be set
            // before rows are created; recycled rows keep the visibility they got then.
            itemViewHolder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            convertView.setTag(itemViewHolder);

        } else {
            itemViewHolder = (GalleryViewHolder) convertView.getTag();
        }
        itemViewHolder.imageView.setTag(position);

        try {
            final GalleryViewHolder holder = itemViewHolder;
            // The stored path is a file system path, so the file scheme is prefixed for the
            // loader. The placeholder is set as each load starts, so a recycled row does not show
            // its previous image in the meantime.
            imageLoader.displayImage("file://" + images.get(position).path,
                    itemViewHolder.imageView, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.imageView
                                    .setImageResource(R.drawable.default_img);
                            super.onLoadingStarted(imageUri, view);
                        }
                    });

            // In multi-select mode every bound row refreshes its check mark, so a recycled row
            // reflects this image's flag.
            if (multiSelect) {
                itemViewHolder.checkBox.setSelected(images.get(position).isSelected);
            }
        } catch (Exception e) {
            Log.e("Ela",
                    "Exception during load image GalleryAdapter at:" + e.getMessage());
        }
        return convertView;
    }

    public class GalleryViewHolder {
        ImageView imageView;
        ImageView checkBox;

    }
}
