/*
 * Binds the three widgets of the edit-profile bottom sheet from an inflated view into an
 * EditProfilePopupViewHolder and clears them again. The constructor looks each one up by id and
 * expected class. unbind releases the holder once.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.EditTextWithCustomFont;

public class MyProfileFragment$EditProfilePopupViewHolder_ViewBinding implements Unbinder {
  private MyProfileFragment.EditProfilePopupViewHolder target;

  public MyProfileFragment$EditProfilePopupViewHolder_ViewBinding(
      MyProfileFragment.EditProfilePopupViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // text names the field in that error.
    target.inputField = Utils.findRequiredViewAsType(source, R.id.input_field, "field 'inputField'", EditTextWithCustomFont.class);
    target.inputWrapper = Utils.findRequiredViewAsType(source, R.id.inputWrapper, "field 'inputWrapper'", TextInputLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment.EditProfilePopupViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so a binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputField = null;
    target.inputWrapper = null;
    target.btnSave = null;
  }
}
