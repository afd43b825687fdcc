/*
 * Backs a ViewPager with one image page per URL string. instantiateItem inflates
 * comm_image_pager_index_2, loads the URL into its drawee view and adds the page to the container;
 * destroyItem removes it again. Tapping a loaded image opens AppUtils' slideshow over the full URL
 * list at that position.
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

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private Activity activity;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;

        view = LayoutInflater.from(container.getContext()).inflate(R.layout.comm_image_pager_index_2, container, false);

        SimpleDraweeView image = view.findViewById(R.id.comm_image_index);
        // For a null or empty URL the page is still added but shows no image and has no click
        // handler.
        if (imageUrls.get(position) != null && !imageUrls.get(position).isEmpty()) {
            image.setImageURI(Uri.parse(imageUrls.get(position)));
            // The whole list and the page index are passed on, so the slideshow can open on the
            // tapped image.
            image.setOnClickListener(view1 -> AppUtils.showImageSlideshow(activity, imageUrls, position));
        }
        container.addView(view);

        return view;
    }

    /**
     * Casts the container to ViewPager, so this adapter must be attached to a ViewPager or a
     * subclass of it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
