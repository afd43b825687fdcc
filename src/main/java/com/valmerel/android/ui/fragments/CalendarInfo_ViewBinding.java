/*
 * Connects CalendarInfo's annotated fields to views in an inflated layout and wires the close
 * click to onViewClicked. The constructor fills every field at once. unbind reverses this once,
 * setting the fields to null and detaching the click listener. CalendarInfo keeps this object as
 * its Unbinder and calls unbind from onDestroyView.
 */
package com.valmerel.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class CalendarInfo_ViewBinding implements Unbinder {
    private CalendarInfo target;

    /**
     * Kept so unbind can detach the click listener after the target's field is cleared.
     */
    private View ivCloseView;

    /**
     * Each required lookup throws if its ID is missing from the layout or has the wrong view type.
     * The quoted text names the field for that error message.
     */
    public CalendarInfo_ViewBinding(final CalendarInfo target, View source) {
        this.target = target;

        target.pointH1 = Utils.findRequiredViewAsType(source, R.id.point_h_1, "field 'pointH1'", TextViewWithCustomFont.class);
        target.pointH2 = Utils.findRequiredViewAsType(source, R.id.point_h_2, "field 'pointH2'", TextViewWithCustomFont.class);
        target.pointH3 = Utils.findRequiredViewAsType(source, R.id.point_h_3, "field 'pointH3'", TextViewWithCustomFont.class);
        target.shape = Utils.findRequiredView(source, R.id.shape, "field 'shape'");
        target.shape2 = Utils.findRequiredView(source, R.id.shape2, "field 'shape2'");
        target.tvMarker = Utils.findRequiredViewAsType(source, R.id.marker, "field 'tvMarker'", TextViewWithCustomFont.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewWithCustomFont.class);
        View view;
        // One lookup serves both the ivClose field and the click binding. The description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.llPregPhase = Utils.findRequiredViewAsType(source, R.id.preg_phase, "field 'llPregPhase'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CalendarInfo target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pointH1 = null;
        target.pointH2 = null;
        target.pointH3 = null;
        target.shape = null;
        target.shape2 = null;
        target.tvMarker = null;
        target.tvTitle = null;
        target.ivClose = null;
        target.progressBar = null;
        target.rlContent = null;
        target.llPregPhase = null;

        // Detaching the listener means the close view no longer holds a reference to the fragment.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;

    }
}
