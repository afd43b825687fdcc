/*
 * Keeps the tv_empty text view of the row it wraps, found once at construction, so an adapter can
 * set its message text.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyPlaceholderViewHolder extends RecyclerView.ViewHolder {
    TextView emptyText;

    EmptyPlaceholderViewHolder(View v) {
        super(v);
        emptyText = v.findViewById(R.id.tv_empty);
    }
}
