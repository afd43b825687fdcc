/*
 * Holds one empty-state row for a RecyclerView, looking up its message text and add button once
 * when the holder is built.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyStateViewHolder extends RecyclerView.ViewHolder {
    TextView emptyText;
    Button addButton;

    EmptyStateViewHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
        addButton = (Button) itemView.findViewById(R.id.add);
    }
}
