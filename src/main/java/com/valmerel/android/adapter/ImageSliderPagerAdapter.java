/*
 * Fills a PagerAdapter with slides built from ImageSlider items, each page showing a drawable
 * resource and its name. instantiateItem inflates slider_home, sets the image and title, adds the
 * page to the container and returns it as the page key. destroyItem removes that same view.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.ImageSlider;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageSliderPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageSlider> sliders;
    private LayoutInflater inflater;

    /**
     * The inflater is created once here from the given context and reused for every page.
     */
    public ImageSliderPagerAdapter(Context context, List<ImageSlider> sliders) {
        this.context = context;
        this.sliders = sliders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Gives the slide's name as the page title, the same text the page shows in its title view.
     */
    public CharSequence getPageTitle(int position) {
        return sliders.get(position).getName();
    }

    public Object instantiateItem(ViewGroup collection, int position) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.slider_home, collection, false);
        SimpleDraweeView imageView = layout.findViewById(R.id.iv_head_img);
        // Loads a local drawable by resource id, not from a URI, so no network request is
        // involved.
        imageView.setImageResource(sliders.get(position).getResId());
        TextViewWithCustomFont textViewWithCustomFont = layout.findViewById(R.id.tv_title);
        textViewWithCustomFont.setText(sliders.get(position).getName());
        collection.addView(layout);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page layout itself, so identity decides the
        // match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

}
