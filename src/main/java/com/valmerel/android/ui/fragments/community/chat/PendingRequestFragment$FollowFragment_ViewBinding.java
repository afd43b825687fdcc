/*
 * Wires a pending-follow page's views to its fields, then releases them. The constructor looks up
 * four views by id in the given root and assigns them to the target fragment. unbind nulls the
 * same fields and forgets the target, so it can succeed only once.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class PendingRequestFragment$FollowFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call and
     * throw.
     */
    private PendingRequestFragment.FollowFragment target;

    public PendingRequestFragment$FollowFragment_ViewBinding(PendingRequestFragment.FollowFragment target, View source) {
        this.target = target;
        // The list comes from the rv_profile_posts id, the same id the friend page uses, since
        // both pages inflate one layout. Each lookup fails if the view is missing or of another
        // type.
        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvChat'", RecyclerView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithCustomFont.class);
        target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PendingRequestFragment.FollowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvChat = null;
        target.rlProgressView = null;
        target.tvNoData = null;
        target.rlViewToShown = null;
    }
}
