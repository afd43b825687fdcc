package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

/**
 * Holds the single text view, tv_empty, of an empty-state row.
 * Holder whose item view must contain a TextView with id tv_empty.
 */
class EmptyMessageHolder extends RecyclerView.ViewHolder {

    TextView emptyText;

    EmptyMessageHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
    }
}
