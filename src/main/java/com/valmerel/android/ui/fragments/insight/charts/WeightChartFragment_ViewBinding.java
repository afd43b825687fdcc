/*
 * Binds the views of a WeightChartFragment layout into the fragment's fields through ButterKnife:
 * two graphs, the cycle spinner, the toolbar, the axis labels, the loader and the unlock controls.
 * It also sends taps on the unlock button to onViewClicked. Each lookup in the constructor fails
 * with an exception that names the field when the view is missing or has another type. unbind
 * reverses the constructor by nulling every field it filled and detaching the listener, and a
 * binding can be released only once.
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

public class WeightChartFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private WeightChartFragment target;

  /**
   * The unlock button is the only view given a listener here, and it is kept so that unbind can
   * remove that listener.
   */
  private View btnUnlockView;

  public WeightChartFragment_ViewBinding(final WeightChartFragment target, View source) {
    this.target = target;

    View view;
    target.spCycle = Utils.findRequiredViewAsType(source, R.id.sp_cycle, "field 'spCycle'", AppCompatSpinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWeightGraph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'mWeightGraph'", GraphView.class);
    target.mHealthLogGraph = Utils.findRequiredViewAsType(source, R.id.graph2, "field 'mHealthLogGraph'", GraphView.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'onViewClicked'");
    target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
    btnUnlockView = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled,
    // so onViewClicked is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlTrans = Utils.findRequiredViewAsType(source, R.id.rl_trans, "field 'rlTrans'", RelativeLayout.class);
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbLoader'", ElaProgressBar.class);
    target.labelXWeight = Utils.findRequiredViewAsType(source, R.id.label_x_weight, "field 'labelXWeight'", VerticalTextView.class);
    target.labelYWeight = Utils.findRequiredViewAsType(source, R.id.label_y_weight, "field 'labelYWeight'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    WeightChartFragment target = this.target;
    // A second call throws instead of being ignored, which exposes a bind and unbind that do not
    // pair up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCycle = null;
    target.toolbar = null;
    target.mWeightGraph = null;
    target.mHealthLogGraph = null;
    target.tvUnlock = null;
    target.btnUnlock = null;
    target.rlTrans = null;
    target.cvRoot = null;
    target.pbLoader = null;
    target.labelXWeight = null;
    target.labelYWeight = null;

    // Detaching the listener drops its reference to the fragment, so the released button no longer
    // keeps the fragment reachable.
    btnUnlockView.setOnClickListener(null);
    btnUnlockView = null;
  }
}
