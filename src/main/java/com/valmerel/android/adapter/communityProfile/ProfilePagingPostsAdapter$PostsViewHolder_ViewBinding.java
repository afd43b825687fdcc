/*
 * Connects each view field of a post row holder to the view in the inflated row that has the
 * matching id, checking its type. unbind later nulls every one of those fields and drops the
 * holder reference. The two calls pair up: a binding is made once per holder, and unbinding it a
 * second time is refused. The same nine fields are set and cleared, so a field added to the holder
 * needs a line in both places.
 */
package com.valmerel.android.adapter.communityProfile;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class ProfilePagingPostsAdapter$PostsViewHolder_ViewBinding implements Unbinder {
    private ProfilePagingPostsAdapter.PostsViewHolder target;

    public ProfilePagingPostsAdapter$PostsViewHolder_ViewBinding(ProfilePagingPostsAdapter.PostsViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time, naming the quoted field, if the id is absent
        // from the row or the view has another type. The field is never left null.
        target.daysAgoTv = Utils.findRequiredViewAsType(source, R.id.days_ago_tv, "field 'daysAgoTv'", TextViewWithCustomFont.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextViewWithCustomFont.class);
        target.likesActionTv = Utils.findRequiredViewAsType(source, R.id.likes_action_tv, "field 'likesActionTv'", TextViewWithCustomFont.class);
        target.commentsActionTv = Utils.findRequiredViewAsType(source, R.id.comments_action_tv, "field 'commentsActionTv'", TextViewWithCustomFont.class);
        target.clC = Utils.findRequiredViewAsType(source, R.id.cl_c, "field 'clC'", CardView.class);
        target.rlBubble = Utils.findRequiredViewAsType(source, R.id.rl_bubble, "field 'rlBubble'", RelativeLayout.class);
        target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", LinearLayout.class);
        target.imagePager = Utils.findRequiredViewAsType(source, R.id.imagePager, "field 'imagePager'", ViewPager.class);
        // The field named ivClk is looked up under the id iv_clock.
        target.ivClk = Utils.findRequiredViewAsType(source, R.id.iv_clock, "field 'ivClk'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProfilePagingPostsAdapter.PostsViewHolder target = this.target;
        // A cleared target marks the binding as used, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its references to the row's views.
        target.daysAgoTv = null;
        target.descTv = null;
        target.likesActionTv = null;
        target.commentsActionTv = null;
        target.clC = null;
        target.rlBubble = null;
        target.llImg = null;
        target.imagePager = null;
        target.ivClk = null;
    }
}
