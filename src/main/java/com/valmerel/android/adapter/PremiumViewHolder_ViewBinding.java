/*
 * Assigns a PremiumViewHolder's icon, text and root layout from a row view, requiring each id to
 * exist with the stated type, and nulls them on unbind.
 */
package com.valmerel.android.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PremiumViewHolder_ViewBinding implements Unbinder {
  private PremiumViewHolder target;

  public PremiumViewHolder_ViewBinding(PremiumViewHolder target, View source) {
    this.target = target;

    target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdvIcon'", SimpleDraweeView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.rootIndex = Utils.findRequiredViewAsType(source, R.id.root_index, "field 'rootIndex'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PremiumViewHolder target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvIcon = null;
    target.tvText = null;
    target.rootIndex = null;
  }
}
