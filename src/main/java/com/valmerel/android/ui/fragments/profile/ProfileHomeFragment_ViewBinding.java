/*
 * Binds the profile screen's views to a ProfileHomeFragment and routes their clicks to it, then
 * releases both on request. The constructor looks up each view by id in the inflated source
 * layout, stores it in a field of the fragment, and for clickable views installs a debouncing
 * listener. Most clicks go to onViewClicked with the clicked view, so that method must tell them
 * apart by id; the pregnancy-mark and goal-change views call their own no-argument methods
 * instead. Each clickable view is also kept in a private field here, so unbind can detach its
 * listener once the fragment's fields are cleared.
 */
package com.valmerel.android.ui.fragments.profile;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import io.supercharge.shimmerlayout.ShimmerLayout;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithTimeBurnerFont;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the fragment reference and one View per clickable id for the life of a binding; unbind is
 * its only teardown and may run once.
 */
public class ProfileHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value marks a binding that has
   * already been released.
   */
  private ProfileHomeFragment target;

  /**
   * Each viewX field keeps the exact view that received a listener, because unbind must reach it
   * after the fragment's own fields are nulled; views bound without a click handler, such as the
   * scroll view or quote text, get no field here.
   */
  private View viewToolbar;

  private View viewUserImg;

  private View viewMarkPreg;

  private View viewMyBookmarks;

  private View viewMyNotes;

  private View viewMyNotifications;

  private View viewMyInsights;

  private View viewInvitePartner;

  private View viewRefer;

  private View viewBlogs;

  private View viewInfo;

  private View viewRate;

  private View viewContact;

  private View viewAbout;

  private View viewElaPremium;

  private View viewSignOut;

  private View viewDeleteAccount;

  private View viewChangeGoal;

  private View viewEditUserProfile;

  private View viewUserSettings;

  /**
   * Unlike the other retained views, this one has no matching fragment field, so this private
   * reference is the only handle unbind has on it.
   */
  private View viewEditProfile;

  /**
   * Requires source to contain every id listed below with a compatible view type; the first
   * missing or mistyped view makes the lookup throw, leaving the fragment with only the fields
   * assigned before it, so layout edits must keep these ids in step. The target parameter is final
   * because every anonymous listener captures it.
   */
  public ProfileHomeFragment_ViewBinding(final ProfileHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and handler it serves; it becomes part of the
    // exception message when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    // Narrowing to Toolbar happens after the plain lookup so the same untyped view can be both
    // stored as a field and kept for listener removal.
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    viewToolbar = view;
    // The debouncing listener collapses rapid repeated taps so a double tap on the toolbar, for
    // example, does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Looked up and cast in one step since no listener is attached, which is why no private view
    // field is kept for it.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_profile, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.sdv_user_img, "field 'sdvUserImg' and method 'onViewClicked'");
    target.sdvUserImg = Utils.castView(view, R.id.sdv_user_img, "field 'sdvUserImg'", SimpleDraweeView.class);
    viewUserImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Clicks on this view bypass onViewClicked and go to its own handler.
    view = Utils.findRequiredView(source, R.id.tv_mark_preg, "field 'tvMarkPreg' and method 'onMarkPreg'");
    target.tvMarkPreg = Utils.castView(view, R.id.tv_mark_preg, "field 'tvMarkPreg'", TextViewWithCustomFont.class);
    viewMarkPreg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not forwarded because onMarkPreg takes no argument; only this view
        // can trigger it.
        target.onMarkPreg();
      }
    });
    // Display-only card, bound without a click handler.
    target.cvUserDetail = Utils.findRequiredViewAsType(source, R.id.cv_user_detail, "field 'cvUserDetail'", CardView.class);
    // From here through the about row the pattern repeats: bind the field, remember the view, and
    // send the click to onViewClicked, which must distinguish rows by the id of the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.tv_my_bookmarks, "field 'tvMyBookmarks' and method 'onViewClicked'");
    target.tvMyBookmarks = Utils.castView(view, R.id.tv_my_bookmarks, "field 'tvMyBookmarks'", TextViewWithCustomFont.class);
    viewMyBookmarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_notes, "field 'tvMyNotes' and method 'onViewClicked'");
    target.tvMyNotes = Utils.castView(view, R.id.tv_my_notes, "field 'tvMyNotes'", TextViewWithCustomFont.class);
    viewMyNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_notifications, "field 'tvMyNotifications' and method 'onViewClicked'");
    target.tvMyNotifications = Utils.castView(view, R.id.tv_my_notifications, "field 'tvMyNotifications'", TextViewWithCustomFont.class);
    viewMyNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_insights, "field 'tvMyInsights' and method 'onViewClicked'");
    target.tvMyInsights = Utils.castView(view, R.id.tv_my_insights, "field 'tvMyInsights'", TextViewWithCustomFont.class);
    viewMyInsights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_partner, "field 'tvInvitePartner' and method 'onViewClicked'");
    target.tvInvitePartner = Utils.castView(view, R.id.tv_invite_partner, "field 'tvInvitePartner'", TextViewWithCustomFont.class);
    viewInvitePartner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refer, "field 'tvRefer' and method 'onViewClicked'");
    target.tvRefer = Utils.castView(view, R.id.tv_refer, "field 'tvRefer'", TextViewWithCustomFont.class);
    viewRefer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blogs, "field 'tvBlogs' and method 'onViewClicked'");
    target.tvBlogs = Utils.castView(view, R.id.tv_blogs, "field 'tvBlogs'", TextViewWithCustomFont.class);
    viewBlogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onViewClicked'");
    target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextViewWithCustomFont.class);
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextViewWithCustomFont.class);
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextViewWithCustomFont.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextViewWithCustomFont.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Quote text uses the TextViewWithTimeBurnerFont type, unlike the other text rows, so the cast
    // targets that class.
    target.elaQuote = Utils.findRequiredViewAsType(source, R.id.ela_quote, "field 'elaQuote'", TextViewWithTimeBurnerFont.class);
    view = Utils.findRequiredView(source, R.id.tv_ela_premium, "field 'tvElaPremium' and method 'onViewClicked'");
    target.tvElaPremium = Utils.castView(view, R.id.tv_ela_premium, "field 'tvElaPremium'", TextViewWithCustomFont.class);
    viewElaPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound from the ela_build id into tvBuildNo; the field and id names differ, so search by both
    // when tracing it.
    target.tvBuildNo = Utils.findRequiredViewAsType(source, R.id.ela_build, "field 'tvBuildNo'", TextViewWithCustomFont.class);
    view = Utils.findRequiredView(source, R.id.tv_signout, "field 'tvSignOut' and method 'onViewClicked'");
    target.tvSignOut = Utils.castView(view, R.id.tv_signout, "field 'tvSignOut'", TextViewWithCustomFont.class);
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_account, "field 'tvDeleteAccount' and method 'onViewClicked'");
    target.tvDeleteAccount = Utils.castView(view, R.id.tv_delete_account, "field 'tvDeleteAccount'", TextViewWithCustomFont.class);
    viewDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Shimmer layout is bound for the fragment's own use and gets no listener.
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view, "field 'shimmerLayout'", ShimmerLayout.class);
    // The handler name onGaolChange is spelled this way in the fragment too, and renaming either
    // side alone breaks compilation of the listener below.
    view = Utils.findRequiredView(source, R.id.iv_change_goal, "field 'ivGoalChange' and method 'onGaolChange'");
    target.ivGoalChange = Utils.castView(view, R.id.iv_change_goal, "field 'ivGoalChange'", ImageView.class);
    viewChangeGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Goal changes take no argument, so the fragment cannot learn which view fired; only
        // iv_change_goal calls this.
        target.onGaolChange();
      }
    });
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_user_goal, "field 'tvGoal'", TextViewWithCustomFont.class);
    // Bound as a plain View with no cast, so any view type under v_line is accepted.
    target.vLIne = Utils.findRequiredView(source, R.id.v_line, "field 'vLIne'");
    view = Utils.findRequiredView(source, R.id.tv_edit_user_profile, "field 'tvEditUserProfile' and method 'onViewClicked'");
    target.tvEditUserProfile = Utils.castView(view, R.id.tv_edit_user_profile, "field 'tvEditUserProfile'", TextViewWithCustomFont.class);
    viewEditUserProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_settings, "field 'tvUserSettings' and method 'onViewClicked'");
    target.tvUserSettings = Utils.castView(view, R.id.tv_user_settings, "field 'tvUserSettings'", TextViewWithCustomFont.class);
    viewUserSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This id is wired only for clicks; the fragment has no field for it, so the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.tv_edit_profile, "method 'onViewClicked'");
    viewEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Releases the binding: clears every fragment field it set, then removes every listener it
   * installed; it does not undo any state the fragment changed itself.
   */
  @Override
  public void unbind() {
    ProfileHomeFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling these lets the fragment drop its view references while the fragment object outlives
    // its view hierarchy.
    target.toolbar = null;
    target.nestedScrollView = null;
    target.sdvUserImg = null;
    target.tvMarkPreg = null;
    target.cvUserDetail = null;
    target.tvMyBookmarks = null;
    target.tvMyNotes = null;
    target.tvMyNotifications = null;
    target.tvMyInsights = null;
    target.tvInvitePartner = null;
    target.tvRefer = null;
    target.tvBlogs = null;
    target.tvInfo = null;
    target.tvRate = null;
    target.tvContact = null;
    target.tvAbout = null;
    target.elaQuote = null;
    target.tvElaPremium = null;
    target.tvBuildNo = null;
    target.tvSignOut = null;
    target.tvDeleteAccount = null;
    target.shimmerLayout = null;
    target.ivGoalChange = null;
    target.tvGoal = null;
    target.vLIne = null;
    target.tvEditUserProfile = null;
    target.tvUserSettings = null;

    // Listeners are removed from the retained views rather than the fragment fields, which are
    // already null at this point; each removal also drops the listener's captured reference to the
    // fragment.
    viewToolbar.setOnClickListener(null);
    viewToolbar = null;
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewMarkPreg.setOnClickListener(null);
    viewMarkPreg = null;
    viewMyBookmarks.setOnClickListener(null);
    viewMyBookmarks = null;
    viewMyNotes.setOnClickListener(null);
    viewMyNotes = null;
    viewMyNotifications.setOnClickListener(null);
    viewMyNotifications = null;
    viewMyInsights.setOnClickListener(null);
    viewMyInsights = null;
    viewInvitePartner.setOnClickListener(null);
    viewInvitePartner = null;
    viewRefer.setOnClickListener(null);
    viewRefer = null;
    viewBlogs.setOnClickListener(null);
    viewBlogs = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewElaPremium.setOnClickListener(null);
    viewElaPremium = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewDeleteAccount.setOnClickListener(null);
    viewDeleteAccount = null;
    viewChangeGoal.setOnClickListener(null);
    viewChangeGoal = null;
    viewEditUserProfile.setOnClickListener(null);
    viewEditUserProfile = null;
    viewUserSettings.setOnClickListener(null);
    viewUserSettings = null;
    // The edit-profile view is detached here as well even though no fragment field points to it,
    // keeping the listener count removed equal to the count installed.
    viewEditProfile.setOnClickListener(null);
    viewEditProfile = null;
  }
}
