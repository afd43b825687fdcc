/*
 * Holds an empty-state row and keeps its tv_empty text view, where an adapter writes the empty
 * message.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyTextHolder extends RecyclerView.ViewHolder {

    TextView emptyText;

    EmptyTextHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
    }
}
