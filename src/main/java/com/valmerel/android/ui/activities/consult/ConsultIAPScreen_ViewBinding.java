/*
 * Butter Knife binding for ConsultIAPScreen. The constructor finds required views in the source
 * view and assigns them to the activity's fields. It also attaches debouncing click listeners to
 * the four bottom-bar containers, each calling onViewClicked. unbind undoes all of this exactly
 * once.
 */
package com.valmerel.android.ui.activities.consult;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultIAPScreen_ViewBinding implements Unbinder {
  private ConsultIAPScreen target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View btmHomeView;

  private View btmCommunityView;

  private View btmInsightView;

  private View btmBlogView;

  public ConsultIAPScreen_ViewBinding(final ConsultIAPScreen target, View source) {
    this.target = target;

    View view;
    target.rlFragment = Utils.findRequiredViewAsType(source, R.id.rl_frag_view, "field 'rlFragment'", RelativeLayout.class);
    target.btmServicesIv = Utils.findRequiredViewAsType(source, R.id.btm_services_iv, "field 'btmServicesIv'", ImageView.class);
    target.btmServicesTv = Utils.findRequiredViewAsType(source, R.id.btm_services_tv, "field 'btmServicesTv'", TextViewWithCustomFont.class);
    // btm_home_ll is both a bound field and a click target, so it is looked up once and then cast.
    // The description string names both uses in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btm_home_ll, "field 'btmHomeLL' and method 'onViewClicked'");
    target.btmHomeLL = Utils.castView(view, R.id.btm_home_ll, "field 'btmHomeLL'", LinearLayout.class);
    btmHomeView = view;
    // The debouncing listener suppresses rapid repeated taps, so one double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.btmHomeIv = Utils.findRequiredViewAsType(source, R.id.btm_home_iv, "field 'btmHomeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btm_community_ll, "method 'onViewClicked'");
    btmCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_insight_ll, "method 'onViewClicked'");
    btmInsightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_blog_ll, "method 'onViewClicked'");
    btmBlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultIAPScreen target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFragment = null;
    target.btmServicesIv = null;
    target.btmServicesTv = null;
    target.btmHomeLL = null;
    target.btmHomeIv = null;

    // Removing the listeners stops these views from holding the activity through target.
    btmHomeView.setOnClickListener(null);
    btmHomeView = null;
    btmCommunityView.setOnClickListener(null);
    btmCommunityView = null;
    btmInsightView.setOnClickListener(null);
    btmInsightView = null;
    btmBlogView.setOnClickListener(null);
    btmBlogView = null;
  }
}
