/*
 * Holds the views of a pregnancy card: title and description text, an inner linear layout, edit
 * and delete icons and the enclosing card, all bound by id in the constructor.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

class PregnantViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tab_preg_title)
    TextViewWithCustomFont tabPregTitle;
    @BindView(R.id.tab_preg_desc)
    TextViewWithCustomFont tabPregDesc;
    @BindView(R.id.tab_ll_preg)
    LinearLayout tabLlPreg;
    @BindView(R.id.edit_preg)
    ImageView editPreg;
    @BindView(R.id.delete_preg)
    ImageView deletePreg;
    @BindView(R.id.tab_card_preg)
    CardView tabCardPreg;

    PregnantViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Leaves every view as its last bind set it, so a rebind has to overwrite everything it shows.
     */
    public void clear() {
        // Nothing to reset
    }
}
