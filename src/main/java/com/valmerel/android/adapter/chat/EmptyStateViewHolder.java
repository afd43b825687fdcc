/*
 * Holds the one text view of an empty-state row. The constructor looks it up once, so binding only
 * has to set its text and visibility.
 */
package com.valmerel.android.adapter.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyStateViewHolder extends RecyclerView.ViewHolder {

    TextView emptyText;

    EmptyStateViewHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
    }
}
