/*
 * Wires the four views of a fertility-day entry holder from its layout by id and can later release
 * them. The constructor fills the holder's fields, and unbind nulls them again along with its own
 * reference to the holder.
 */
package com.valmerel.android.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class HeartRecyclerViewHolder_ViewBinding implements Unbinder {
    private HeartRecyclerViewHolder holder;

    public HeartRecyclerViewHolder_ViewBinding(HeartRecyclerViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
        // field description goes into that error message to name the failing field.
        holder.ivConceiveDayH = Utils.findRequiredViewAsType(view, R.id.iv_conceive_day_h, "field 'ivConceiveDayH'", ImageView.class);
        holder.conceiveDayTv = Utils.findRequiredViewAsType(view, R.id.conceive_day_tv, "field 'conceiveDayTv'", TextViewWithCustomFont.class);
        holder.hLay = Utils.findRequiredViewAsType(view, R.id.h_lay, "field 'hLay'", RelativeLayout.class);
        holder.conceiveDayPercTv = Utils.findRequiredViewAsType(view, R.id.conceive_day_perc_tv, "field 'conceiveDayPercTv'", TextViewWithCustomFont.class);
    }

    @Override
    public void unbind() {
        // Unbinding is allowed once only. The holder reference is cleared below, so a second call
        // finds null and throws IllegalStateException.
        HeartRecyclerViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.ivConceiveDayH = null;
        holder.conceiveDayTv = null;
        holder.hLay = null;
        holder.conceiveDayPercTv = null;
    }
}
