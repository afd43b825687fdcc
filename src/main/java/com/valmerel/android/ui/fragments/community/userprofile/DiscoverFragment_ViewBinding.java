/*
 * Looks up DiscoverFragment's four annotated views in its inflated layout and assigns them to its
 * fields, failing in the constructor if an id is missing or a view has another type. unbind sets
 * those fields to null, and a second call throws IllegalStateException because the stored target
 * is cleared first. No click listeners are bound here, so unbinding only drops view references.
 */
package com.valmerel.android.ui.fragments.community.userprofile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        this.target = target;

        target.rvProfilePosts = Utils
                .findRequiredViewAsType(source, R.id.rv_profile_posts, "field 'rvProfilePosts'", RecyclerView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
        target.rlViewToShown = Utils.findRequiredViewAsType(source, R.id.rl_view_to_shown, "field 'rlViewToShown'", RelativeLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any code that reaches these fields, such as a late network callback, sees
        // null.
        target.rvProfilePosts = null;
        target.rlProgressView = null;
        target.rlViewToShown = null;
        target.tvNoData = null;
    }
}
