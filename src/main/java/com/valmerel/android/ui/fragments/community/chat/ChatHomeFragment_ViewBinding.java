/*
 * Binds the host chat screen to its toolbar, app bar and pager views, then clears those three
 * fields on unbind.
 */
package com.valmerel.android.ui.fragments.community.chat;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmerel.android.R;

public class ChatHomeFragment_ViewBinding implements Unbinder {
    private ChatHomeFragment target;

    public ChatHomeFragment_ViewBinding(ChatHomeFragment target, View source) {
        this.target = target;

        // These fields are filled here, before onViewCreated runs, because the toolbar and pager
        // setup there reads them.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChatHomeFragment target = this.target;
        // Unbinding twice throws, because the first call already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appbar = null;
        target.mViewPager = null;
    }
}
