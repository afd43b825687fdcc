/*
 * Wires the five view fields of PastChatFragment to views looked up in a given root view, and
 * clears them again on unbind. The constructor resolves each id with findRequiredViewAsType, which
 * throws if the id is missing or the view has another type, so the inflated layout must contain
 * all five. unbind may run once per binding; a second call finds the target already null and
 * throws IllegalStateException.
 */
package com.valmerel.android.ui.fragments.consult.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultChatHomeFragment$PastChatFragment_ViewBinding implements Unbinder {
  private ConsultChatHomeFragment.PastChatFragment target;

  public ConsultChatHomeFragment$PastChatFragment_ViewBinding(ConsultChatHomeFragment.PastChatFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when rv_profile_posts is absent or is
    // not a RecyclerView.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvChat'", RecyclerView.class);
    target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
    target.btnNoData = Utils.findRequiredViewAsType(source, R.id.btn_no_data, "field 'btnNoData'", Button.class);
    target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", RelativeLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local and the field nulled first, so the binding lets go of the
    // fragment and a repeated unbind fails at the check above.
    ConsultChatHomeFragment.PastChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChat = null;
    target.rlProgressView = null;
    target.btnNoData = null;
    target.rlViewToShown = null;
    target.tvNoData = null;
  }
}
