/*
 * Connects BBTChartFragment's view fields to the layout and routes clicks on the unlock button to
 * onBtnClick through a debouncing listener. unbind sets every field back to null and removes that
 * listener again. A second unbind throws, as in the other binding classes.
 */
package com.valmerel.android.ui.fragments.insight.charts;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.VerticalTextView;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.jjoe64.graphview.GraphView;

public class BBTChartFragment_ViewBinding implements Unbinder {
  private BBTChartFragment target;

  /**
   * The button view is kept in its own field so unbind can remove its click listener after the
   * btnUnlock field has been cleared.
   */
  private View viewBtnUnlock;

  public BBTChartFragment_ViewBinding(final BBTChartFragment target, View source) {
    this.target = target;

    target.spCycle = Utils.findRequiredViewAsType(source, R.id.sp_cycle, "field 'spCycle'", AppCompatSpinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mBBTgraph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'mBBTgraph'", GraphView.class);
    target.mHealthLogGraph = Utils.findRequiredViewAsType(source, R.id.graph2, "field 'mHealthLogGraph'", GraphView.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing view is reported for each of them.
    View view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'onBtnClick'");
    target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
    viewBtnUnlock = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one. This stops a quick double tap from calling onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick();
      }
    });
    target.rlTrans = Utils.findRequiredViewAsType(source, R.id.rl_trans, "field 'rlTrans'", RelativeLayout.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ElaProgressBar.class);
    target.labelXBbt = Utils.findRequiredViewAsType(source, R.id.label_x_bbt, "field 'labelXBbt'", VerticalTextView.class);
    target.labelYBbt = Utils.findRequiredViewAsType(source, R.id.label_y_bbt, "field 'labelYBbt'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    BBTChartFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCycle = null;
    target.toolbar = null;
    target.mBBTgraph = null;
    target.mHealthLogGraph = null;
    target.tvUnlock = null;
    target.btnUnlock = null;
    target.rlTrans = null;
    target.cvRoot = null;
    target.pbLoader = null;
    target.labelXBbt = null;
    target.labelYBbt = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which it holds
    // through the captured target.
    viewBtnUnlock.setOnClickListener(null);
    viewBtnUnlock = null;
  }
}
