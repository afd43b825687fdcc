/*
 * Binds InvitePartnerFragment's views to a layout. The constructor looks up each required view by
 * id in source, casts it to its field type and assigns it to the target. It also routes both
 * button clicks through a debouncing listener to target.onViewClicked. unbind reverses all of this
 * once: it nulls the fields and detaches the two listeners.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class InvitePartnerFragment_ViewBinding implements Unbinder {
  private InvitePartnerFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View disinvitePartnerView;

  private View cancelInviteView;

  public InvitePartnerFragment_ViewBinding(final InvitePartnerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field description goes into that error message.
    target.rlNoPartnerConnect = Utils.findRequiredViewAsType(source, R.id.rl_no_partner_connect, "field 'rlNoPartnerConnect'", RelativeLayout.class);
    target.invitedPartnerMsg = Utils.findRequiredViewAsType(source, R.id.invited_partner_msg, "field 'invitedPartnerMsg'", TextViewWithCustomFont.class);
    target.inviteProfileIv = Utils.findRequiredViewAsType(source, R.id.invite_profile_iv, "field 'inviteProfileIv'", SimpleDraweeView.class);
    target.inviteNameTv = Utils.findRequiredViewAsType(source, R.id.invite_name_tv, "field 'inviteNameTv'", TextViewWithCustomFont.class);
    target.invitedHead = Utils.findRequiredViewAsType(source, R.id.invited_head, "field 'invitedHead'", LinearLayout.class);
    target.llMaleDisinviteHelpText = Utils.findRequiredViewAsType(source, R.id.ll_male_disinvite_help_text, "field 'llMaleDisinviteHelpText'", LinearLayout.class);
    // This view serves both as a field and as a click source, so it is looked up once and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.disinvite_partner_btn, "field 'disinvitePartnerBtn' and method 'onViewClicked'");
    target.disinvitePartnerBtn = Utils.castView(view, R.id.disinvite_partner_btn, "field 'disinvitePartnerBtn'", Button.class);
    disinvitePartnerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Both buttons call the same
    // onViewClicked, which has to tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlPartnerConnect = Utils.findRequiredViewAsType(source, R.id.rl_partner_connect, "field 'rlPartnerConnect'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_invite_btn, "field 'cancelInviteBtn' and method 'onViewClicked'");
    target.cancelInviteBtn = Utils.castView(view, R.id.cancel_invite_btn, "field 'cancelInviteBtn'", TextViewWithCustomFont.class);
    cancelInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.loadProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_invite_detail, "field 'loadProgressBar'", ElaProgressBar.class);
    target.inviteStaticImg = Utils.findRequiredViewAsType(source, R.id.invite_static_img, "field 'inviteStaticImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvitePartnerFragment target = this.target;
    // A second unbind throws IllegalStateException, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoPartnerConnect = null;
    target.invitedPartnerMsg = null;
    target.inviteProfileIv = null;
    target.inviteNameTv = null;
    target.invitedHead = null;
    target.llMaleDisinviteHelpText = null;
    target.disinvitePartnerBtn = null;
    target.rlPartnerConnect = null;
    target.cancelInviteBtn = null;
    target.loadProgressBar = null;
    target.inviteStaticImg = null;

    // Detaching the listeners releases the anonymous listeners, which hold the target fragment.
    disinvitePartnerView.setOnClickListener(null);
    disinvitePartnerView = null;
    cancelInviteView.setOnClickListener(null);
    cancelInviteView = null;
  }
}
