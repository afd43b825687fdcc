/*
 * Binds the fields of a follower row's view holder to views found by id inside that row's layout,
 * and clears them again. The constructor fills each holder field with the view of the expected
 * type. `unbind` nulls every field and drops the holder reference, so it can run only once per
 * binding.
 */
package com.valmerel.android.adapter.communityProfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfilePagingFollowersAdapter$FollowersViewHolder_ViewBinding implements Unbinder {
    private ProfilePagingFollowersAdapter.FollowersViewHolder target;

    /**
     * The target is kept so that `unbind` can later clear exactly the fields set here.
     */
    public ProfilePagingFollowersAdapter$FollowersViewHolder_ViewBinding(ProfilePagingFollowersAdapter.FollowersViewHolder target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws, naming the field in its message, if the id is absent
        // from the layout or the view has another type.
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextViewWithCustomFont.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SimpleDraweeView.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        target.crownIV = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'crownIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProfilePagingFollowersAdapter.FollowersViewHolder target = this.target;
        // A second `unbind` reaches a null target and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.tvUserName = null;
        target.ivLevel = null;
        target.btnFollow = null;
        target.ivMenu = null;
        target.crownIV = null;
    }
}
