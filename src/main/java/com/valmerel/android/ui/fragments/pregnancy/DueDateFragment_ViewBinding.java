/*
 * Connects a DueDateFragment to its inflated view. The toolbar and the progress overlay are plain
 * lookups. The due-date label, the go button and the last-period label get click listeners that
 * call onSelectDueDate, onSaveClick and onPeriodStartDate. unbind nulls all five fields and
 * detaches the three listeners, which is why the fragment's asynchronous callbacks check
 * rlProgressBar and btnGo for null. Like any Unbinder here it can run only once.
 */
package com.valmerel.android.ui.fragments.pregnancy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class DueDateFragment_ViewBinding implements Unbinder {
    private DueDateFragment target;

    /**
     * These keep the three clickable views so unbind can remove their listeners after the
     * fragment's fields are gone.
     */
    private View tvDueDateView;
    private View btnGoView;
    private View tvLpdView;

    public DueDateFragment_ViewBinding(final DueDateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType combines the lookup and the cast; it is used for views with no
        // click handler.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.tv_due_date, "field 'tvDueDate' and method 'onSelectDueDate'");
        target.tvDueDate = Utils.castView(view, R.id.tv_due_date, "field 'tvDueDate'", TextViewWithCustomFont.class);
        tvDueDateView = view;
        // Each debouncing listener ignores rapid repeat clicks and calls a fragment method with no
        // arguments, so the clicked view is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDueDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onSaveClick'");
        target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", ButtonWithCustomFont.class);
        btnGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        // The progress overlay is bound without a listener; startPregnancyMode toggles its
        // visibility.
        target.rlProgressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress_bar, "field 'rlProgressBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_lpd, "field 'tvLPD' and method 'onPeriodStartDate'");
        target.tvLPD = Utils.castView(view, R.id.tv_lpd, "field 'tvLPD'", TextViewWithCustomFont.class);
        tvLpdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPeriodStartDate();
            }
        });
    }

    @Override
    public void unbind() {
        DueDateFragment target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments the fragment's view fields read null, so any code that runs
        // later must check them.
        target.toolbar = null;
        target.tvDueDate = null;
        target.btnGo = null;
        target.rlProgressBar = null;
        target.tvLPD = null;

        // Removing the listeners breaks the references from the views back to the fragment.
        tvDueDateView.setOnClickListener(null);
        tvDueDateView = null;
        btnGoView.setOnClickListener(null);
        btnGoView = null;
        tvLpdView.setOnClickListener(null);
        tvLpdView = null;
    }
}
