/*
 * Keeps the tv_empty text view of the wrapped row, found once at construction, so an adapter can
 * set the text shown there.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyTextViewHolder extends RecyclerView.ViewHolder {

    TextView emptyText;

    EmptyTextViewHolder(View v) {
        super(v);
        emptyText = v.findViewById(R.id.tv_empty);

    }
}
