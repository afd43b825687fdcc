/*
 * Connects a UserProfileFragment to its view hierarchy and later disconnects it. The constructor
 * looks up each view by id under the given root, stores the typed result in the fragment's fields
 * and attaches click handlers that call the fragment's methods. Several ids share one handler, so
 * an icon and its surrounding row both trigger the same action. Views that carry a listener are
 * also kept here, including those with no field in the fragment, so that unbind can remove every
 * listener. unbind must be called at most once per binding; it clears the fragment's view fields
 * and these references.
 */
package com.valmerel.android.ui.fragments.community;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private UserProfileFragment target;

  /**
   * Each viewXxx field holds a clicked view only so unbind can detach its listener; the ll_* rows
   * and the back arrow have no other reference kept anywhere.
   */
  private View viewBtnChat;

  private View viewBtnEditProfile;

  private View viewIvPosts;

  private View viewIvComments;

  private View viewIvFollowers;

  private View viewIvFollowing;

  private View viewLlBatch;

  private View viewLlPosts;

  private View viewLlComments;

  private View viewLlFollowers;

  private View viewLlFollowing;

  private View viewIvBack;

  /**
   * source is the root whose descendants are searched. Each required lookup throws if the id is
   * missing or the view has the wrong type, and the quoted description names the field or method
   * involved in the error message.
   */
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    target.dbProfileIv = Utils.findRequiredViewAsType(source, R.id.db_profile_iv, "field 'dbProfileIv'", SimpleDraweeView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'tvBio'", TextView.class);
    // The description names both the field and the handler, because this one view fills a fragment
    // field and also receives a click listener.
    View view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onChatButtonClick'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", AppCompatButton.class);
    viewBtnChat = view;
    // Each handler is wrapped in a debouncing listener, so a burst of rapid taps calls the
    // fragment method once instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatButtonClick();
      }
    });
    // The local view variable is reused for every clickable lookup; its value is copied into a
    // dedicated field first so unbind can still reach it.
    view = Utils.findRequiredView(source, R.id.btn_edit_profile, "field 'btnEditProfile' and method 'onEditProfileClick'");
    target.btnEditProfile = Utils.castView(view, R.id.btn_edit_profile, "field 'btnEditProfile'", AppCompatButton.class);
    viewBtnEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    target.tvCountPosts = Utils.findRequiredViewAsType(source, R.id.tv_count_posts, "field 'tvCountPosts'", TextView.class);
    target.tvCountComments = Utils.findRequiredViewAsType(source, R.id.tv_count_comments, "field 'tvCountComments'", TextView.class);
    target.tvCountFollowers = Utils.findRequiredViewAsType(source, R.id.tv_count_followers, "field 'tvCountFollowers'", TextView.class);
    target.tvCountFollowing = Utils.findRequiredViewAsType(source, R.id.tv_count_following, "field 'tvCountFollowing'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // iv_posts and ll_posts both route to onPostClick, and likewise for comments, followers and
    // following, so the icon and its row behave the same.
    view = Utils.findRequiredView(source, R.id.iv_posts, "field 'ivPosts' and method 'onPostClick'");
    target.ivPosts = Utils.castView(view, R.id.iv_posts, "field 'ivPosts'", ImageView.class);
    viewIvPosts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comments, "field 'ivComments' and method 'onCommentClick'");
    target.ivComments = Utils.castView(view, R.id.iv_comments, "field 'ivComments'", ImageView.class);
    viewIvComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_followers, "field 'ivFollowers' and method 'onFollowersClick'");
    target.ivFollowers = Utils.castView(view, R.id.iv_followers, "field 'ivFollowers'", ImageView.class);
    viewIvFollowers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_following, "field 'ivFollowing' and method 'onFollowingClick'");
    target.ivFollowing = Utils.castView(view, R.id.iv_following, "field 'ivFollowing'", ImageView.class);
    viewIvFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingClick();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.waitProgressBar = Utils.findRequiredViewAsType(source, R.id.wait_progress_bar, "field 'waitProgressBar'", ElaProgressBar.class);
    // The batch row only gets a click handler and fills no fragment field, so viewLlBatch is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.ll_batch, "method 'onBatchClick'");
    viewLlBatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_posts, "method 'onPostClick'");
    viewLlPosts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comments, "method 'onCommentClick'");
    viewLlComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_followers, "method 'onFollowersClick'");
    viewLlFollowers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_following, "method 'onFollowingClick'");
    viewLlFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingClick();
      }
    });
    // The back arrow is bound for its click only; the fragment decides in onBackClick what going
    // back does.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Clears the fragment's view fields and detaches every listener set by the constructor, so
   * neither the fragment nor this object keeps the destroyed views alive.
   */
  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind call hits the exception above
    // instead of nulling fields twice.
    this.target = null;

    // Nulling the fragment's fields lets the old views be released even if the fragment instance
    // lives on after its view is destroyed.
    target.ivCover = null;
    target.dbProfileIv = null;
    target.ivLevel = null;
    target.tvBio = null;
    target.btnChat = null;
    target.btnEditProfile = null;
    target.tvCountPosts = null;
    target.tvCountComments = null;
    target.tvCountFollowers = null;
    target.tvCountFollowing = null;
    target.tvNickName = null;
    target.toolbar = null;
    target.ivPosts = null;
    target.ivComments = null;
    target.ivFollowers = null;
    target.ivFollowing = null;
    target.rootView = null;
    target.waitProgressBar = null;

    // Each anonymous listener captured the target fragment, so removing it breaks the reference
    // from the view back to the fragment before the view field is dropped.
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewBtnEditProfile.setOnClickListener(null);
    viewBtnEditProfile = null;
    viewIvPosts.setOnClickListener(null);
    viewIvPosts = null;
    viewIvComments.setOnClickListener(null);
    viewIvComments = null;
    viewIvFollowers.setOnClickListener(null);
    viewIvFollowers = null;
    viewIvFollowing.setOnClickListener(null);
    viewIvFollowing = null;
    viewLlBatch.setOnClickListener(null);
    viewLlBatch = null;
    viewLlPosts.setOnClickListener(null);
    viewLlPosts = null;
    viewLlComments.setOnClickListener(null);
    viewLlComments = null;
    viewLlFollowers.setOnClickListener(null);
    viewLlFollowers = null;
    viewLlFollowing.setOnClickListener(null);
    viewLlFollowing = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
