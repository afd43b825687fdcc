/*
 * Pages through insight cards, each showing coloured text on a coloured card with a picture and a
 * remove link. instantiateItem inflates and binds a page from the Insight at that position.
 * destroyItem and isViewFromObject treat the returned root view as the page's key. Tapping remove
 * reports the position and text to the listener, which decides what happens next.
 */
package com.valmerel.android.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;
import com.valmerel.android.callback.ResultCallback;
import com.valmerel.android.models.response.Insight;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class InsightsPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList<Insight> insights;
    private ResultCallback listener;

    public InsightsPagerAdapter(Context context, ArrayList<Insight> insights, ResultCallback listener) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.insights = insights;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout. The same object is the
        // one instantiateItem returned.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.insights.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the inflated root view
        // itself as the key.
        return view == ((RelativeLayout) object);
    }

    /**
     * If binding throws, the view is still added to the container and returned.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView = this.inflater.inflate(R.layout.home_insights_pager_layout, container, false);
        container.addView(itemView);
        try {
            final Insight insight = this.insights.get(position);
            TextView tvInsightText = (TextView) itemView.findViewById(R.id.tv_insight_text);
            CardView cvNew = (CardView) itemView.findViewById(R.id.cv_new);
            SimpleDraweeView ivCenterImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            TextView tvRemove = (TextView) itemView.findViewById(R.id.tv_remove);
            // Clears the underline paint flag, so the remove link is drawn without an underline.
            tvRemove.setPaintFlags(tvRemove.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            tvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the page is created. The listener receives
                    // that index even if the list has changed since then.
                    InsightsPagerAdapter.this.listener.onResult(position, insight.getText());
                }
            });
            tvInsightText.setText(insight.getText());
            // Text and card colours come from the insight as parsable colour strings. A bad value
            // throws, and the catch below leaves the rest of the page unbound.
            tvInsightText.setTextColor(Color.parseColor(insight.getTextColor()));
            // Null, empty, unknown and "bulb_pink" names all keep the pink default. That is why
            // index 1 has no branch in the second switch.
            int imageId = R.drawable.bulb_pink;
            if (insight.getFileName() == null || insight.getFileName().equals("")) {
                imageId = R.drawable.bulb_pink;
            } else {
                String fileName = insight.getFileName();
                int bulbIndex = -1;
                // The name is first mapped to an index and then the index to a drawable. For
                // example, "bulb_green" gives 2, which gives R.drawable.bulb_green. The match is
                // exact and case-sensitive.
                switch (fileName) {
                    case "bulb_orange":
                        bulbIndex = 0;
                        break;
                    case "bulb_pink":
                        bulbIndex = 1;
                        break;
                    case "bulb_green":
                        bulbIndex = 2;
                        break;
                    case "bulb_yellow":
                        bulbIndex = 3;
                        break;
                    case "bulb_skyblue":
                        bulbIndex = 4;
                        break;
                    case "bulb_voilet":
                        bulbIndex = 5;
                        break;
                    case "bulb_red":
                        bulbIndex = 6;
                        break;
                }
                switch (bulbIndex) {
                    case 0:
                        imageId = R.drawable.bulb_orange;
                        break;
                    case 2:
                        imageId = R.drawable.bulb_green;
                        break;
                    case 3:
                        imageId = R.drawable.bulb_yellow;
                        break;
                    case 4:
                        imageId = R.drawable.bulb_skyblue;
                        break;
                    case 5:
                        imageId = R.drawable.bulb_voilet;
                        break;
                    case 6:
                        imageId = R.drawable.bulb_red;
                        break;
                }
            }
            new Uri.Builder().scheme("res").path(String.valueOf(imageId)).build();
            cvNew.setCardBackgroundColor(Color.parseColor(insight.getBackgroundColor()));
            // The centre picture is loaded from the insight's own image URI, independent of the
            // file name chosen above.
            ivCenterImage.setImageURI(Uri.parse(insight.getImage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }
}
