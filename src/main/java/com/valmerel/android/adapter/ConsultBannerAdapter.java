/*
 * Fills a ViewPager with banner pages, each inflated from index_consult_banner and showing one
 * model's question text, answer text and image link through a Fresco drawee view. A page is added
 * to the container when it is created and removed when the pager destroys it. The page view itself
 * is the key object the pager tracks.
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
import com.valmerel.android.models.ConsultDemoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ConsultBannerAdapter extends PagerAdapter{

    private LayoutInflater inflater;
    private ArrayList<ConsultDemoModel> banners;

    public ConsultBannerAdapter(Context context,ArrayList<ConsultDemoModel> banners) {
        this.banners = banners;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The key object is the page view returned by instantiateItem, so it is removed directly; the
     * cast requires the layout's root to be a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.index_consult_banner, container, false);

        SimpleDraweeView sdvBanner = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
        TextView dQue = (TextView) itemView.findViewById(R.id.tv_demo_que);
        TextView dAns = (TextView) itemView.findViewById(R.id.tv_demo_ans);
        dQue.setText(banners.get(position).getdTextQue());
        dAns.setText(banners.get(position).getsTextAns());
        sdvBanner.setImageURI(Uri.parse(banners.get(position).getdUrls()));
        // The adapter adds the page itself because inflate was passed false, and returns the same
        // view as the key that isViewFromObject compares by identity.
        container.addView(itemView);
        return itemView;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

}
