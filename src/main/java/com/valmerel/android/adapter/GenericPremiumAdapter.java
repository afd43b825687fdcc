/*
 * Binds premium index entries, each with an icon link and a text, into rows inflated from
 * generic_premium_index_layout. The row count never drops below one, and binding skips positions
 * that have no item.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.GenericPremiumIndex;

import java.util.ArrayList;

public class GenericPremiumAdapter extends RecyclerView.Adapter {

    private ArrayList<GenericPremiumIndex> items;
    private Context context;

    public GenericPremiumAdapter(Context context, ArrayList<GenericPremiumIndex> items) {
        this.items = items;
        this.context = context;
    }

    public GenericViewHolder createHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_premium_index_layout, parent, false);
        return new GenericViewHolder(layout);
    }

    public void bindHolder(GenericViewHolder holder, int position) {
        // an empty list still reports one row, which has no item to bind
        if (holder != null && position < items.size()) {

            GenericPremiumIndex item = items.get(position);
            holder.tvText.setText(item.getpText());
            // The icon is loaded from the URI the item provides.
            holder.sdvIcon.setImageURI(item.getpImage());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give 3 rows, and 0 items give 1 row, which bindHolder leaves as the
        // layout inflated it.
        return (items.size() > 0) ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a GenericViewHolder, since onCreateViewHolder creates nothing else.
        bindHolder((GenericViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
