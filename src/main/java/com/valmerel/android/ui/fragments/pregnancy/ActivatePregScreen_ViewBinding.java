/*
 * Connects an ActivatePregScreen to its inflated view. The constructor looks up both buttons by
 * id, casts them into the target's fields and routes their clicks to onViewClicked. unbind
 * reverses each step, and it may run only once.
 */
package com.valmerel.android.ui.fragments.pregnancy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;

public class ActivatePregScreen_ViewBinding implements Unbinder {
    private ActivatePregScreen target;

    /**
     * Keeps the views that received listeners so unbind can detach them after the target's fields
     * are cleared.
     */
    private View btnGoView;
    private View btnCancelView;

    public ActivatePregScreen_ViewBinding(final ActivatePregScreen target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description text goes
        // into that error message.
        view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
        target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", ButtonWithCustomFont.class);
        btnGoView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // fires onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ButtonWithCustomFont.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActivatePregScreen target = this.target;
        // target is nulled on the first call, so a second unbind hits this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnGo = null;
        target.btnCancel = null;

        // Clearing the listeners drops the anonymous classes that reference the fragment, so the
        // views no longer keep it reachable.
        btnGoView.setOnClickListener(null);
        btnGoView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
