/*
 * Connects a ChartsHomeFragment to its inflated layout. The constructor looks up eleven views by
 * resource id and stores them in the fragment's fields. It also gives the three card views
 * debounced click listeners that all forward to onGraphClick. unbind reverses this by clearing
 * those fields and listeners, and it can succeed only once for each binding object.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ChartsHomeFragment_ViewBinding implements Unbinder {
    private ChartsHomeFragment target;
    /**
     * The clickable cards are kept here as well as in the fragment. unbind has already nulled the
     * fragment's fields by the time it removes the listeners, so it needs its own references.
     */
    private View viewClCycleBbt;
    private View viewClCycleChart;
    private View viewClCycleWeight;

    /**
     * Lookups run in the listed order against the source view, so the first missing or mistyped id
     * aborts construction. When that happens, the remaining fields stay unassigned.
     */
    public ChartsHomeFragment_ViewBinding(final ChartsHomeFragment target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message that findRequiredView raises when
        // the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.cl_cycle_chart, "field 'clCycleChart' and method 'onGraphClick'");
        target.clCycleChart = Utils.castView(view, R.id.cl_cycle_chart, "field 'clCycleChart'", CardView.class);
        viewClCycleChart = view;
        // The listener ignores a click that arrives while an earlier click is still being handled.
        // This stops a double tap from opening a chart twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so the same onGraphClick handles all three
                // cards and can tell them apart by the view's id.
                target.onGraphClick(v);
            }
        });
        // findRequiredViewAsType combines the lookup and the type check. It is used for every view
        // that needs no listener.
        target.tvBbt = Utils.findRequiredViewAsType(source, R.id.tv_bbt, "field 'tvBbt'", TextViewWithCustomFont.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextViewWithCustomFont.class);
        view = Utils.findRequiredView(source, R.id.cl_cycle_bbt, "field 'clCycleBbt' and method 'onGraphClick'");
        target.clCycleBbt = Utils.castView(view, R.id.cl_cycle_bbt, "field 'clCycleBbt'", CardView.class);
        viewClCycleBbt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGraphClick(v);
            }
        });
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextViewWithCustomFont.class);
        view = Utils.findRequiredView(source, R.id.cl_cycle_weight, "field 'clCycleWeight' and method 'onGraphClick'");
        target.clCycleWeight = Utils.castView(view, R.id.cl_cycle_weight, "field 'clCycleWeight'", CardView.class);
        viewClCycleWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGraphClick(v);
            }
        });
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.wait_progress_bar, "field 'pbLoader'", ElaProgressBar.class);
        target.ivCcStaticImage = Utils.findRequiredViewAsType(source, R.id.iv_cc_static_image, "field 'ivCcStaticImage'", ImageView.class);
        target.ivBbtStaticImage = Utils.findRequiredViewAsType(source, R.id.iv_bbt_static_image, "field 'ivBbtStaticImage'", ImageView.class);
        target.ivWcStaticImage = Utils.findRequiredViewAsType(source, R.id.iv_wc_static_image, "field 'ivWcStaticImage'", ImageView.class);
    }

    /**
     * The local copy of target is taken before this.target is set to null. The fields can still be
     * cleared through it, while a second call sees null.
     */
    @Override
    public void unbind() {
        ChartsHomeFragment target = this.target;
        // A second unbind fails loudly instead of silently nulling an already-detached fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clCycleChart = null;
        target.tvBbt = null;
        target.tvScore = null;
        target.clCycleBbt = null;
        target.tvWeight = null;
        target.clCycleWeight = null;
        target.svRoot = null;
        target.pbLoader = null;
        target.ivCcStaticImage = null;
        target.ivBbtStaticImage = null;
        target.ivWcStaticImage = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, because each
        // listener captured target.
        viewClCycleChart.setOnClickListener(null);
        viewClCycleChart = null;
        viewClCycleBbt.setOnClickListener(null);
        viewClCycleBbt = null;
        viewClCycleWeight.setOnClickListener(null);
        viewClCycleWeight = null;
    }
}
