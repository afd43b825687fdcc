/*
 * Connects the pending-requests screen's toolbar, tabs, app bar, pager and loader to its fields by
 * id in the inflated root, and disconnects them in unbind. Once unbind has nulled those fields,
 * the screen's network callbacks see a null loader and skip their view changes.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;

public class PendingRequestFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a repeated unbind throws instead of clearing twice.
     */
    private PendingRequestFragment target;

    public PendingRequestFragment_ViewBinding(PendingRequestFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mViewPager'", ViewPager.class);
        // Each lookup fails at bind time if the id is absent or the view is of another type, so
        // layout changes surface here rather than later.
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.pb_main_loader, "field 'rlProgressView'", ElaProgressBar.class);
    }

    @Override
    public void unbind() {
        PendingRequestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.appbar = null;
        target.mViewPager = null;
        target.rlProgressView = null;
    }
}
