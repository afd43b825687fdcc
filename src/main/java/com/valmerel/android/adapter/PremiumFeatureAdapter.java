/*
 * Shows a list of premium features, each row a text and an icon, with one holder type for all
 * rows. An icon is loaded through a "res" scheme URI built from the feature's icon value.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.response.PremiumFeature;

import java.util.ArrayList;

public class PremiumFeatureAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<PremiumFeature> features;

    public PremiumFeatureAdapter(Context context, ArrayList<PremiumFeature> features) {
        this.features = features;
        this.context = context;
    }


    /**
     * viewType is not read; every row inflates premium_index_layout.
     */
    public PremiumViewHolder createPremiumViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.premium_index_layout, parent, false);
        PremiumViewHolder viewHolder = new PremiumViewHolder(view);
        return viewHolder;
    }

    public void bindPremiumViewHolder(PremiumViewHolder holder, int position) {
        if (holder != null) {
            // There is no bounds check here; the position comes from RecyclerView, which stays
            // below getItemCount.
            PremiumFeature data = features.get(position);
            holder.tvText.setText(data.getText());
            // The URI uses the "res" scheme, with the feature's icon string as given for its path.
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(data.getIcon())
                    .build();
            holder.sdvIcon.setImageURI(uri);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports no rows.
        if (features.size() > 0) {
            return features.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PremiumViewHolder.
        bindPremiumViewHolder((PremiumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPremiumViewHolder(parent, viewType);
    }
}
