/*
 * Binds CreatePostFragment's view fields to views found by ID in the given source view, and
 * attaches click handlers for the group selector, the post button and the add-image view. The
 * constructor does every lookup at once, and Utils throws if a required view is missing or has the
 * wrong type, quoting the field description. unbind() reverses this: it clears the fragment's
 * fields, detaches the three listeners and drops the stored views. A second unbind() throws
 * IllegalStateException.
 */
package com.valmerel.android.ui.fragments.community;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class CreatePostFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private CreatePostFragment target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View postBtnView;

  private View groupSelectorView;

  private View galleryPicView;

  public CreatePostFragment_ViewBinding(final CreatePostFragment target, View source) {
    this.target = target;

    View view;
    target.sdvProfile = Utils.findRequiredViewAsType(source, R.id.sdv_profile, "field 'sdvProfile'", SimpleDraweeView.class);
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'tvUserNickName'", TextViewWithCustomFont.class);
    // One lookup serves both the typed field and the click listener, so the error text names both
    // uses.
    view = Utils.findRequiredView(source, R.id.tv_group_selector, "field 'tvGroupSelector' and method 'onDietPrefSelect'");
    target.tvGroupSelector = Utils.castView(view, R.id.tv_group_selector, "field 'tvGroupSelector'", TextViewWithCustomFont.class);
    groupSelectorView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset is
    // posted back to the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDietPrefSelect();
      }
    });
    target.acsGroups = Utils.findRequiredViewAsType(source, R.id.acs_groups, "field 'acsGroups'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'postBtn' and method 'createPost'");
    target.postBtn = Utils.castView(view, R.id.btn_post, "field 'postBtn'", ButtonWithCustomFont.class);
    postBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPost();
      }
    });
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery_ll, "field 'imageGallery'", LinearLayout.class);
    target.imagesSV = Utils.findRequiredViewAsType(source, R.id.images_scrollview, "field 'imagesSV'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.gallery_iv, "field 'galleryPic' and method 'onAddImage'");
    target.galleryPic = Utils.castView(view, R.id.gallery_iv, "field 'galleryPic'", TextViewWithCustomFont.class);
    galleryPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImage();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreatePostFragment target = this.target;
    // Target is nulled right after this check, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvProfile = null;
    target.tvUserNickName = null;
    target.tvGroupSelector = null;
    target.acsGroups = null;
    target.postBtn = null;
    target.imageGallery = null;
    target.imagesSV = null;
    target.galleryPic = null;
    target.rootView = null;

    // The anonymous listeners capture the fragment, so removing them breaks that reference from
    // the views.
    groupSelectorView.setOnClickListener(null);
    groupSelectorView = null;
    postBtnView.setOnClickListener(null);
    postBtnView = null;
    galleryPicView.setOnClickListener(null);
    galleryPicView = null;
  }
}
