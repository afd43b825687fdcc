/*
 * Binds ChartsInfoFragment's twelve view fields to views found in the inflated layout, and routes
 * clicks on the close icon to onViewClicked. unbind clears those fields and the single click
 * listener, and it may be called only once per binding object.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.VerticalTextView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.jjoe64.graphview.GraphView;

public class ChartsInfoFragment_ViewBinding implements Unbinder {
    private ChartsInfoFragment target;
    /**
     * Only the close icon needs a separate reference, because it is the only view with a listener
     * that unbind must remove.
     */
    private View viewIvClose;

    /**
     * Each lookup throws if its id is missing from source or has an unexpected type, so one absent
     * view stops binding of all the views after it.
     */
    public ChartsInfoFragment_ViewBinding(final ChartsInfoFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewWithCustomFont.class);
        View view;
        // The close icon is looked up as a plain View first, so one reference can serve both the
        // typed fragment field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        // The debounced listener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap does not pop the back stack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.graphDummy = Utils.findRequiredViewAsType(source, R.id.graphDummy, "field 'graphDummy'", GraphView.class);
        target.pointH1 = Utils.findRequiredViewAsType(source, R.id.point_h_1, "field 'pointH1'", TextViewWithCustomFont.class);
        target.pointH2 = Utils.findRequiredViewAsType(source, R.id.point_h_2, "field 'pointH2'", TextViewWithCustomFont.class);
        target.pointH3 = Utils.findRequiredViewAsType(source, R.id.point_h_3, "field 'pointH3'", TextViewWithCustomFont.class);
        target.labelXBbt = Utils.findRequiredViewAsType(source, R.id.label_x, "field 'labelXBbt'", TextViewWithCustomFont.class);
        target.labelYBbt = Utils.findRequiredViewAsType(source, R.id.label_y, "field 'labelYBbt'", VerticalTextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.yLegendText = Utils.findRequiredViewAsType(source, R.id.dummy_chart_y_text, "field 'yLegendText'", TextViewWithCustomFont.class);
        // yLegendIcon is declared as a plain View, so no cast is needed. The fragment only sets
        // its background and rotation.
        target.yLegendIcon = Utils.findRequiredView(source, R.id.dummy_chart_y_icon, "field 'yLegendIcon'");
    }

    /**
     * ChartsInfoFragment calls this from onDestroyView after cancelling its pending load runnable,
     * so no delayed code sees the nulled fields.
     */
    @Override
    public void unbind() {
        ChartsInfoFragment target = this.target;
        // A repeated call throws rather than proceeding, because target has already been set to
        // null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivClose = null;
        target.progressBar = null;
        target.graphDummy = null;
        target.pointH1 = null;
        target.pointH2 = null;
        target.pointH3 = null;
        target.labelXBbt = null;
        target.labelYBbt = null;
        target.rlContent = null;
        target.yLegendText = null;
        target.yLegendIcon = null;

        // Clearing the listener releases the anonymous class that captured the fragment, so the
        // detached view no longer keeps it reachable.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
