/*
 * Feeds a ViewPager of premium slides. Each page is inflated from index_premium and shows the
 * slide's image through a "res" scheme URI and its subheading, with the heading hidden. The page's
 * root view is added to the container and also returned as the page key. destroyItem and
 * isViewFromObject then cast that key back to RelativeLayout.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.response.PremiumSlider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PremiumSliderAdapter extends PagerAdapter {

    private ArrayList<PremiumSlider> sliders;
    private LayoutInflater inflater;

    public PremiumSliderAdapter(Context context,
                                ArrayList<PremiumSlider> sliders) {
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sliders = sliders;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires index_premium's root to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = inflater.inflate(R.layout.index_premium, container, false);

        final PremiumSlider slider = sliders.get(position);
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageViewTut);
        TextView tvHead = (TextView) itemView.findViewById(R.id.tv_head);
        TextView tvSubHead = (TextView) itemView.findViewById(R.id.tv_sub_head);
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(slider.getImage())
                .build();
        imageView.setImageURI(uri);
        // The heading is hidden on every page, so only the subheading text appears.
        tvHead.setVisibility(View.GONE);
        tvSubHead.setText(slider.getSubheading());

        // The adapter adds the view itself, and returning it makes the view its own key for
        // isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
