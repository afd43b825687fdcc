/*
 * Builds ViewPager pages from SwipePagerData entries, each showing an image URI and a text.
 * instantiateItem inflates home_todo_pager_layout, fills it and adds it to the container,
 * returning the page view as its key. isViewFromObject and destroyItem both cast that key to
 * LinearLayout.
 */
package com.valmerel.android.adapter;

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

    private ArrayList<SwipePagerData> pages;

    /**
     * The inflater is taken from the context's system service once and reused for every page.
     */
    public SwipePagerAdapter(Context context, ArrayList<SwipePagerData> pages) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of home_todo_pager_layout to be a LinearLayout; any other
        // root type throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned for this position.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.home_todo_pager_layout, container, false);

        // Locate the ImageView in the page layout
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_pager_content_image);

        // Locate the TextView in the page layout
        TextView textView = (TextView) itemView.findViewById(R.id.tv_pager_content_text);

        // Capture position and set to the ImageView
        imageView.setImageURI(pages.get(position).getImage());

        // Capture position and set to the TextView
        textView.setText(pages.get(position).getText());

        // Add the page to the ViewPager
        container.addView(itemView, 0);

        // The page view itself is returned as the key, which isViewFromObject matches by identity.
        return itemView;
    }
}
