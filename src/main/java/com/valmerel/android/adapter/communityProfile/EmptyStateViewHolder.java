/*
 * Holds the row shown when a list is empty, and looks up its message text view once, when the
 * holder is created.
 */
package com.valmerel.android.adapter.communityProfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmerel.android.R;

class EmptyStateViewHolder extends RecyclerView.ViewHolder {

    TextView emptyText;

    EmptyStateViewHolder(View emptyView) {
        super(emptyView);
        emptyText = emptyView.findViewById(R.id.tv_empty);
    }
}
