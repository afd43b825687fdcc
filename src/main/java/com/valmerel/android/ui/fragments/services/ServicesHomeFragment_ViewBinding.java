/*
 * Connects a ServicesHomeFragment to its inflated layout with ButterKnife. The constructor looks
 * up six list, progress and error containers and stores them in the fragment's fields. It then
 * attaches debounced click listeners: five bottom-bar items call onViewClicked and two notify
 * buttons call onNotifyClicked. Each clickable view is also kept in a field here so that unbind
 * can later detach its listener. unbind clears everything once; a second call throws.
 */
package com.valmerel.android.ui.fragments.services;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class ServicesHomeFragment_ViewBinding implements Unbinder {
  private ServicesHomeFragment target;

  private View viewServices;

  private View viewCommunity;

  private View viewBlog;

  private View viewHome;

  private View viewInsight;

  private View viewNotifyProducts;

  private View viewNotifyMedicines;

  public ServicesHomeFragment_ViewBinding(final ServicesHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from source or the view
    // has another type. The quoted text names the field in that error.
    target.llPList = Utils.findRequiredViewAsType(source, R.id.ll_p_list, "field 'llPList'", LinearLayout.class);
    target.rlPProgress = Utils.findRequiredViewAsType(source, R.id.rl_p_progress, "field 'rlPProgress'", RelativeLayout.class);
    target.rlPError = Utils.findRequiredViewAsType(source, R.id.rl_p_error, "field 'rlPError'", RelativeLayout.class);
    target.llMList = Utils.findRequiredViewAsType(source, R.id.ll_m_list, "field 'llMList'", LinearLayout.class);
    target.rlMProgress = Utils.findRequiredViewAsType(source, R.id.rl_m_progress, "field 'rlMProgress'", RelativeLayout.class);
    target.rlMError = Utils.findRequiredViewAsType(source, R.id.rl_m_error, "field 'rlMError'", RelativeLayout.class);
    // The shared local is reused for every lookup, so each view is copied into its own field
    // before the next lookup overwrites it; unbind needs all seven.
    view = Utils.findRequiredView(source, R.id.btm_services_ll, "method 'onViewClicked'");
    viewServices = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending in the same frame. A fast double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_community_ll, "method 'onViewClicked'");
    viewCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_blog_ll, "method 'onViewClicked'");
    viewBlog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_home_ll, "method 'onViewClicked'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btm_insight_ll, "method 'onViewClicked'");
    viewInsight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both notify buttons share onNotifyClicked and pass the clicked view, so the fragment can
    // tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.btn_notify_products, "method 'onNotifyClicked'");
    viewNotifyProducts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotifyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notify_medicines, "method 'onNotifyClicked'");
    viewNotifyMedicines = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotifyClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServicesHomeFragment target = this.target;
    // target is the unbound marker: it is read and nulled first, so a repeated unbind stops here
    // instead of calling setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment stops holding the views, but the fragment object itself stays usable.
    target.llPList = null;
    target.rlPProgress = null;
    target.rlPError = null;
    target.llMList = null;
    target.rlMProgress = null;
    target.rlMError = null;

    viewServices.setOnClickListener(null);
    viewServices = null;
    viewCommunity.setOnClickListener(null);
    viewCommunity = null;
    viewBlog.setOnClickListener(null);
    viewBlog = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewInsight.setOnClickListener(null);
    viewInsight = null;
    viewNotifyProducts.setOnClickListener(null);
    viewNotifyProducts = null;
    viewNotifyMedicines.setOnClickListener(null);
    viewNotifyMedicines = null;
  }
}
