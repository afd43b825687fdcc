/*
 * Binds the six views of a PregnantViewHolder from a row view and releases them again. Each view
 * is looked up by id and checked against its declared class. A layout that lacks an id, or uses a
 * different widget for it, fails here with an exception naming the field. unbind nulls the same
 * six fields.
 */
package com.valmerel.android.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class PregnantViewHolder_ViewBinding implements Unbinder {
  private PregnantViewHolder target;

  public PregnantViewHolder_ViewBinding(PregnantViewHolder target, View source) {
    this.target = target;

    target.tabPregTitle = Utils.findRequiredViewAsType(source, R.id.tab_preg_title, "field 'tabPregTitle'", TextViewWithCustomFont.class);
    target.tabPregDesc = Utils.findRequiredViewAsType(source, R.id.tab_preg_desc, "field 'tabPregDesc'", TextViewWithCustomFont.class);
    target.tabLlPreg = Utils.findRequiredViewAsType(source, R.id.tab_ll_preg, "field 'tabLlPreg'", LinearLayout.class);
    target.editPreg = Utils.findRequiredViewAsType(source, R.id.edit_preg, "field 'editPreg'", ImageView.class);
    target.deletePreg = Utils.findRequiredViewAsType(source, R.id.delete_preg, "field 'deletePreg'", ImageView.class);
    target.tabCardPreg = Utils.findRequiredViewAsType(source, R.id.tab_card_preg, "field 'tabCardPreg'", CardView.class);
  }

  @Override
  public void unbind() {
    PregnantViewHolder target = this.target;
    // Guards against a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPregTitle = null;
    target.tabPregDesc = null;
    target.tabLlPreg = null;
    target.editPreg = null;
    target.deletePreg = null;
    target.tabCardPreg = null;
  }
}
