/*
 * Pages through a list of image-and-caption slides. Each page is inflated and filled from the
 * SwipePagerData at its position, and its root LinearLayout serves as the page key for removal and
 * matching.
 */
package com.valmerel.android.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.models.SwipePagerData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SwipePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList<SwipePagerData> items;

    public SwipePagerAdapter(Context context, ArrayList<SwipePagerData> items) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the swipe page layout's root to be a LinearLayout, the same view
        // instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is no try/catch here, so a missing view or an out-of-range position throws
        // straight out of instantiateItem.
        View itemView = this.inflater.inflate(R.layout.home_swipe_pager_layout, container, false);
        ((SimpleDraweeView) itemView.findViewById(R.id.iv_pager_content_image)).setImageURI(this.items.get(position).getImage());
        ((TextView) itemView.findViewById(R.id.tv_pager_content_text)).setText(this.items.get(position).getText());
        // The page is inserted at index 0 of the container's children rather than appended to the
        // end.
        container.addView(itemView, 0);
        return itemView;
    }
}
