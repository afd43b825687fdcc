/*
 * Holds the text label and root layout of an empty-state list row, looked up once from the
 * inflated view so an adapter can bind the row without searching the view tree again.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyViewHolder extends RecyclerView.ViewHolder {
    TextView emptyText;
    RelativeLayout emptyRoot;
    EmptyViewHolder(View v) {
        super(v);
        emptyText = (TextView) v.findViewById(R.id.tv_empty);
        emptyRoot = (RelativeLayout) v.findViewById(R.id.root_empty_view);
    }


}
