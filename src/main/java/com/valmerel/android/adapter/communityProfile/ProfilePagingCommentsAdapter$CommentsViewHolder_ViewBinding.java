/*
 * Fills every view field of a comments row holder from its inflated layout, looking each view up
 * by resource id, and releases those references again on unbind. The constructor runs once against
 * the row's root view. After that, unbind may be called once, and it leaves every bound field of
 * the holder null.
 */
package com.valmerel.android.adapter.communityProfile;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfilePagingCommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are being bound; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ProfilePagingCommentsAdapter.CommentsViewHolder target;

  /**
   * Runs when the holder binds itself to its row view, so all nineteen fields are set before any
   * row is bound with data.
   */
  public ProfilePagingCommentsAdapter$CommentsViewHolder_ViewBinding(ProfilePagingCommentsAdapter.CommentsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the call throw, and
    // the quoted text names the field in that error, so the row layout must contain all nineteen
    // ids.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cl_c, "field 'cardView'", CardView.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.profile_iv, "field 'profileIv'", SimpleDraweeView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextViewWithCustomFont.class);
    target.levelIv = Utils.findRequiredViewAsType(source, R.id.level_iv, "field 'levelIv'", SimpleDraweeView.class);
    target.levelRl = Utils.findRequiredViewAsType(source, R.id.level_rl, "field 'levelRl'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextViewWithCustomFont.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextViewWithCustomFont.class);
    target.tvClock1 = Utils.findRequiredViewAsType(source, R.id.tv_clock1, "field 'tvClock1'", TextViewWithCustomFont.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.tv_comment1, "field 'tvComment1'", TextViewWithCustomFont.class);
    target.rlComment1 = Utils.findRequiredViewAsType(source, R.id.rl_comment1, "field 'rlComment1'", RelativeLayout.class);
    target.tvClock2 = Utils.findRequiredViewAsType(source, R.id.tv_clock2, "field 'tvClock2'", TextViewWithCustomFont.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.tv_comment2, "field 'tvComment2'", TextViewWithCustomFont.class);
    target.rlComment2 = Utils.findRequiredViewAsType(source, R.id.rl_comment2, "field 'rlComment2'", RelativeLayout.class);
    target.likesActionTv = Utils.findRequiredViewAsType(source, R.id.likes_action_tv, "field 'likesActionTv'", TextViewWithCustomFont.class);
    target.commentsActionTv = Utils.findRequiredViewAsType(source, R.id.comments_action_tv, "field 'commentsActionTv'", TextViewWithCustomFont.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextViewWithCustomFont.class);
    target.rlBubble = Utils.findRequiredViewAsType(source, R.id.rl_bubble, "field 'rlBubble'", RelativeLayout.class);
    target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", LinearLayout.class);
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.imagePager, "field 'imagePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the binding can be marked as cleared before the holder's fields are
    // released.
    ProfilePagingCommentsAdapter.CommentsViewHolder target = this.target;
    // A second unbind finds the reference already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's hold on the view tree; the fields released here are
    // the same nineteen the constructor assigned.
    target.cardView = null;
    target.profileIv = null;
    target.nameTv = null;
    target.levelIv = null;
    target.levelRl = null;
    target.titleTv = null;
    target.descTv = null;
    target.tvClock1 = null;
    target.tvComment1 = null;
    target.rlComment1 = null;
    target.tvClock2 = null;
    target.tvComment2 = null;
    target.rlComment2 = null;
    target.likesActionTv = null;
    target.commentsActionTv = null;
    target.tvComments = null;
    target.rlBubble = null;
    target.llImg = null;
    target.imagePager = null;
  }
}
