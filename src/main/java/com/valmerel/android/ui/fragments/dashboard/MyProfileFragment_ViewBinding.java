/*
 * Binds seventeen view fields of MyProfileFragment from a layout root and attaches click handlers
 * to seven of them: name, display name, age, bio, email verification, mobile verification and
 * premium. Each clickable view is looked up once, cast to its field type, stored in a private
 * field and given a debounced listener that calls the matching fragment method. unbind may run
 * only once; it nulls every field on the fragment and detaches the seven listeners through the
 * stored views.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  /**
   * Each field holds one clickable view so unbind can remove that view's listener; the fragment's
   * own fields point to the same views.
   */
  private View nameView;
  private View displayNameView;
  private View ageView;
  private View bioView;
  private View emailVerificationView;
  private View mobileVerificationView;
  private View premiumView;

  /**
   * Any id missing from source, or any view of the wrong type, throws IllegalStateException naming
   * the field, so no binding object is returned for an incomplete layout.
   */
  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    View view;
    // Fields without a click method use findRequiredViewAsType, which finds and casts in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", SimpleDraweeView.class);
    target.profilePicEditImg = Utils.findRequiredViewAsType(source, R.id.profile_pic_edit_img, "field 'profilePicEditImg'", AppCompatImageView.class);
    target.profilePicBox = Utils.findRequiredViewAsType(source, R.id.profile_pic_box, "field 'profilePicBox'", RelativeLayout.class);
    target.dbProfileIv = Utils.findRequiredViewAsType(source, R.id.db_profile_iv, "field 'dbProfileIv'", SimpleDraweeView.class);
    // Views that also carry a click method go through findRequiredView and then castView, so the
    // uncast view can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onEditName'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextViewWithCustomFont.class);
    nameView = view;
    // doClick uses the constructor parameter target, captured by the listener, not this.target, so
    // clearing the field in unbind does not affect it; unbind detaches the listener instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditName();
      }
    });
    // Same pattern as the name view: display name taps call onEditDisplayName.
    view = Utils.findRequiredView(source, R.id.tv_display_name, "field 'tvDisplayName' and method 'onEditDisplayName'");
    target.tvDisplayName = Utils.castView(view, R.id.tv_display_name, "field 'tvDisplayName'", TextViewWithCustomFont.class);
    displayNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditDisplayName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onEditAge'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextViewWithCustomFont.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bio, "field 'tvBio' and method 'onEditBio'");
    target.tvBio = Utils.castView(view, R.id.tv_bio, "field 'tvBio'", TextViewWithCustomFont.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditBio();
      }
    });
    // The email and mobile verification views route to onEditEmail and onEditMobile, not to
    // methods named after verification.
    view = Utils.findRequiredView(source, R.id.tv_email_verification, "field 'tvEmailVerification' and method 'onEditEmail'");
    target.tvEmailVerification = Utils.castView(view, R.id.tv_email_verification, "field 'tvEmailVerification'", TextViewWithCustomFont.class);
    emailVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mobile_verification, "field 'tvMobileVerification' and method 'onEditMobile'");
    target.tvMobileVerification = Utils.castView(view, R.id.tv_mobile_verification, "field 'tvMobileVerification'", TextViewWithCustomFont.class);
    mobileVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onEditMobile();
      }
    });
    // These containers and the two views at the end have no click handler, so no view is stored
    // for them.
    target.cvPro = Utils.findRequiredViewAsType(source, R.id.cv_pro, "field 'cvPro'", LinearLayout.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", LinearLayout.class);
    target.mainFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_frame_layout, "field 'mainFrameLayout'", FrameLayout.class);
    // The premium view is the seventh and last clickable view, and it calls onPremiumClick.
    view = Utils.findRequiredView(source, R.id.tv_premium, "field 'tvPremium' and method 'onPremiumClick'");
    target.tvPremium = Utils.castView(view, R.id.tv_premium, "field 'tvPremium'", TextViewWithCustomFont.class);
    premiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.onPremiumClick();
      }
    });
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.waitProgressBar = Utils.findRequiredViewAsType(source, R.id.wait_progress_bar, "field 'waitProgressBar'", ElaProgressBar.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // Because target is nulled before any field is cleared, a second call throws here and leaves
    // nothing half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding views from the destroyed layout.
    target.toolbar = null;
    target.coverIv = null;
    target.profilePicEditImg = null;
    target.profilePicBox = null;
    target.dbProfileIv = null;
    target.tvName = null;
    target.tvDisplayName = null;
    target.tvAge = null;
    target.tvBio = null;
    target.tvEmailVerification = null;
    target.tvMobileVerification = null;
    target.cvPro = null;
    target.cardContainer = null;
    target.mainFrameLayout = null;
    target.tvPremium = null;
    target.svContent = null;
    target.waitProgressBar = null;

    // Listeners are removed through the stored views, because the matching fragment fields were
    // nulled just above.
    nameView.setOnClickListener(null);
    nameView = null;
    displayNameView.setOnClickListener(null);
    displayNameView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    emailVerificationView.setOnClickListener(null);
    emailVerificationView = null;
    mobileVerificationView.setOnClickListener(null);
    mobileVerificationView = null;
    premiumView.setOnClickListener(null);
    premiumView = null;
  }
}
