/*
 * Binds the four labels of the image-source bottom sheet (header, camera, gallery, avatar) from an
 * inflated view into an ImageViewHolder and clears them on unbind. Each view must exist with the
 * custom text view class, or construction throws.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class MyProfileFragment$ImageViewHolder_ViewBinding implements Unbinder {
  private MyProfileFragment.ImageViewHolder target;

  public MyProfileFragment$ImageViewHolder_ViewBinding(MyProfileFragment.ImageViewHolder target,
      View source) {
    this.target = target;

    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextViewWithCustomFont.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextViewWithCustomFont.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'tvGallery'", TextViewWithCustomFont.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", TextViewWithCustomFont.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment.ImageViewHolder target = this.target;
    // this.target is cleared before the fields, so a repeated unbind throws instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHead = null;
    target.tvCamera = null;
    target.tvGallery = null;
    target.tvAvatar = null;
  }
}
