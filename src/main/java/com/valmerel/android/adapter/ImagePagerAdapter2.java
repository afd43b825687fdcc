/*
 * Shows a list of image URI strings as ViewPager pages, loading each into a Fresco
 * SimpleDraweeView and opening a slideshow at that index when tapped. instantiateItem adds the
 * inflated page to the container and returns that view as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.utilities.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Adapter for displaying images in a pager
 */
public class ImagePagerAdapter2 extends PagerAdapter {
    private ArrayList<String> images;
    private Activity activity;

    public ImagePagerAdapter2(Activity context, ArrayList<String> images) {
        this.images = images;
        this.activity = context;
    }


    @Override
    public float getPageWidth(int position) {
        // With two or more images each page takes 0.9 of the pager width so the next page shows at
        // the edge; a single image or an empty list keeps full width.
        float width = 1.0f;
        if (images != null && images.size() != 0 && images.size() > 1) {
            width = 0.9f;
        }
        return width;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.comm_image_pager_index, container, false);

        SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.comm_image_index);
        String s = images.get(position);
        // A null or empty string leaves the view without an image, but the page is still added and
        // stays clickable.
        if (s != null && !s.isEmpty()) {
            photo.setImageURI(Uri.parse(images.get(position)));
        }
        container.addView(view);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slideshow receives the whole list and this page's position as the starting
                // index.
                AppUtils.showImageSlideshow(activity, images, position);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getCount() {
        // One page per list entry with no placeholder, so an empty list shows no pages.
        return images.size();
    }
}
