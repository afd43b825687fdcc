/*
 * Binds the views of a CycleChartFragment layout into the fragment's fields with ButterKnife and
 * sends taps on the unlock button to onBtnClick. The constructor looks up each view by id under
 * the given root view. If a required view is missing or has another type, the lookup fails with an
 * exception that names the field. unbind later nulls those same fields and detaches the click
 * listener, and it may run only once for each binding.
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

public class CycleChartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private CycleChartFragment target;

  /**
   * Kept so that unbind can remove the click listener, because the unlock button is the only view
   * given a listener here.
   */
  private View btnUnlockView;

  public CycleChartFragment_ViewBinding(final CycleChartFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'mBtnUnlock' and method 'onBtnClick'");
    target.mBtnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'mBtnUnlock'", Button.class);
    btnUnlockView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so one quick double tap does not run onBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    target.mCvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'mCvRoot'", CardView.class);
    target.mScoreGraph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'mScoreGraph'", GraphView.class);
    target.mHealthLogGraph = Utils.findRequiredViewAsType(source, R.id.graph2, "field 'mHealthLogGraph'", GraphView.class);
    target.mPbLoader = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'mPbLoader'", ElaProgressBar.class);
    target.mRlTrans = Utils.findRequiredViewAsType(source, R.id.rl_trans, "field 'mRlTrans'", RelativeLayout.class);
    target.mSpCycle = Utils.findRequiredViewAsType(source, R.id.sp_cycle, "field 'mSpCycle'", AppCompatSpinner.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'mTvUnlock'", TextView.class);
    target.labelXScore = Utils.findRequiredViewAsType(source, R.id.label_x_score, "field 'labelXScore'", VerticalTextView.class);
    target.labelYScore = Utils.findRequiredViewAsType(source, R.id.label_y_score, "field 'labelYScore'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    CycleChartFragment target = this.target;
    // A second call throws instead of doing nothing, which exposes a bind and unbind that do not
    // pair up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnUnlock = null;
    target.mCvRoot = null;
    target.mScoreGraph = null;
    target.mHealthLogGraph = null;
    target.mPbLoader = null;
    target.mRlTrans = null;
    target.mSpCycle = null;
    target.mToolbar = null;
    target.mTvUnlock = null;
    target.labelXScore = null;
    target.labelYScore = null;

    // The anonymous listener holds the fragment, so removing it stops the released button from
    // keeping the fragment reachable.
    btnUnlockView.setOnClickListener(null);
    btnUnlockView = null;
  }
}
