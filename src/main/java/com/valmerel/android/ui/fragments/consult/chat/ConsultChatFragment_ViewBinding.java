/*
 * Binds and releases the ConsultChatFragment views annotated with BindView, in the form
 * ButterKnife generates. The constructor looks up each required view in source by id and stores it
 * in the matching fragment field, and unbind nulls those same fields. ButterKnife.bind in
 * onCreateView returns this object, and onDestroyView calls its unbind.
 */
package com.valmerel.android.ui.fragments.consult.chat;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ConsultChatFragment_ViewBinding implements Unbinder {
  private ConsultChatFragment target;

  public ConsultChatFragment_ViewBinding(ConsultChatFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendButton'", FloatingActionButton.class);
    target.msgInput = Utils.findRequiredViewAsType(source, R.id.msg_input, "field 'msgInput'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'mProgressBar'", ElaProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithCustomFont.class);
    target.replyRV = Utils.findRequiredViewAsType(source, R.id.reply_rl, "field 'replyRV'", RelativeLayout.class);
    target.rlChatExpire = Utils.findRequiredViewAsType(source, R.id.rl_chat_expire, "field 'rlChatExpire'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConsultChatFragment target = this.target;
    // A second call throws. The target is cleared before the fields, so this binding cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.mSendButton = null;
    target.msgInput = null;
    target.mProgressBar = null;
    target.tvNoData = null;
    target.replyRV = null;
    target.rlChatExpire = null;
  }
}
