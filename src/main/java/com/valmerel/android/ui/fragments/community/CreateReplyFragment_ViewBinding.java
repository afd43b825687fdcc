/*
 * Binds CreateReplyFragment's view fields by ID from the given source view and routes clicks on
 * the post button and the add-photo view to onPostCommentClick and onPhotoClick. Lookups happen in
 * the constructor, where Utils throws for a missing or mistyped required view. unbind() clears the
 * fields, removes both listeners and drops the stored views; calling it again throws
 * IllegalStateException.
 */
package com.valmerel.android.ui.fragments.community;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class CreateReplyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null to mark the bindings as cleared.
   */
  private CreateReplyFragment target;

  /**
   * Held only so unbind can detach the listener set below.
   */
  private View btnPostView;

  private View galleryPicView;

  public CreateReplyFragment_ViewBinding(final CreateReplyFragment target, View source) {
    this.target = target;

    View view;
    target.sdvProfile = Utils.findRequiredViewAsType(source, R.id.sdv_profile, "field 'sdvProfile'", SimpleDraweeView.class);
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'tvUserNickName'", TextViewWithCustomFont.class);
    // A single lookup feeds both the btnPost field and the click handler, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'onPostCommentClick'");
    target.btnPost = Utils.castView(view, R.id.btn_post, "field 'btnPost'", ButtonWithCustomFont.class);
    btnPostView = view;
    // The debounce drops a rapid second tap, so a double tap does not call onPostCommentClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostCommentClick();
      }
    });
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery_ll, "field 'imageGallery'", LinearLayout.class);
    target.imagesSV = Utils.findRequiredViewAsType(source, R.id.images_scrollview, "field 'imagesSV'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.gallery_iv, "field 'galleryPic' and method 'onPhotoClick'");
    target.galleryPic = Utils.castView(view, R.id.gallery_iv, "field 'galleryPic'", TextViewWithCustomFont.class);
    galleryPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateReplyFragment target = this.target;
    // Because target is nulled immediately after this check, a repeated unbind fails here instead
    // of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvProfile = null;
    target.tvUserNickName = null;
    target.btnPost = null;
    target.imageGallery = null;
    target.imagesSV = null;
    target.galleryPic = null;

    // The listeners capture the fragment; removing them releases that reference held by the views.
    btnPostView.setOnClickListener(null);
    btnPostView = null;
    galleryPicView.setOnClickListener(null);
    galleryPicView = null;
  }
}
