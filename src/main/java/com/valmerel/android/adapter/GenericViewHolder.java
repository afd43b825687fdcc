/*
 * Holds an icon, a text and the root layout of a generic row, each found by id through
 * ButterKnife.bind in the constructor; the fields stay null until that call returns.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

class GenericViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdvIcon;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.root_index)
    RelativeLayout rootIndex;

    GenericViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
