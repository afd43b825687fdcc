/*
 * Binds the views of an ElaPremiumPopUp layout to the popup's fields and routes three clickable
 * views to its onViewClicked handlers, then undoes all of it in unbind. The constructor looks up
 * each view by id under the given source view; a required view that is missing makes the lookup
 * throw. The three clickable views are kept in this object so unbind can detach their listeners
 * later. unbind is meant to run once after construction; a second call throws.
 */
package com.valmerel.android.ui.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ElaPremiumPopUp_ViewBinding implements Unbinder {
    private ElaPremiumPopUp target;

    /**
     * Clickable views held here, not only on the target, because unbind must reach them to clear
     * listeners; the close button has no target field at all.
     */
    private View btnMorePremiumView;

    private View tvSkipPremiumView;

    private View ivCloseBtnView;

    public ElaPremiumPopUp_ViewBinding(final ElaPremiumPopUp target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_more_premium, "field 'btnMorePremium' and method 'onViewClicked'");
        target.btnMorePremium = Utils.castView(view, R.id.btn_more_premium, "field 'btnMorePremium'", Button.class);
        btnMorePremiumView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both this button and the skip text call the same one-argument handler with the
                // clicked view, so the target must tell them apart by that view.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip_premium, "field 'tvSkipPremium' and method 'onViewClicked'");
        target.tvSkipPremium = Utils.castView(view, R.id.tv_skip_premium, "field 'tvSkipPremium'", TextView.class);
        tvSkipPremiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvPremiumList = Utils.findRequiredViewAsType(source, R.id.rv_premium_list, "field 'rvPremiumList'", RecyclerView.class);
        target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsv_main, "field 'nsvMain'", NestedScrollView.class);
        target.rlProgressView = Utils.findRequiredViewAsType(source, R.id.rl_progress_view, "field 'rlProgressView'", RelativeLayout.class);
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.ic_sdv_main_popup, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.tvPHead = Utils.findRequiredViewAsType(source, R.id.tv_p_head, "field 'tvPHead'", TextView.class);
        target.tvPSubHead = Utils.findRequiredViewAsType(source, R.id.tv_p_sub_head, "field 'tvPSubHead'", TextView.class);
        // The close button is bound only for its click and calls the no-argument onViewClicked
        // overload, unlike the other two.
        view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'onViewClicked'");
        ivCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ElaPremiumPopUp target = this.target;
        // Clearing target before anything else makes a repeated unbind fail here rather than redo
        // the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.btnMorePremium = null;
        target.tvSkipPremium = null;
        target.rvPremiumList = null;
        target.nsvMain = null;
        target.rlProgressView = null;
        target.simpleDraweeView = null;
        target.tvPHead = null;
        target.tvPSubHead = null;

        // Removing the listeners stops these views from keeping anonymous listeners that still
        // reference the popup.
        btnMorePremiumView.setOnClickListener(null);
        btnMorePremiumView = null;
        tvSkipPremiumView.setOnClickListener(null);
        tvSkipPremiumView = null;
        ivCloseBtnView.setOnClickListener(null);
        ivCloseBtnView = null;
    }
}
