/*
 * Keeps four text views in step with four string variables through the data-binding lifecycle.
 * Each setter stores its value, marks its dirty bit under the object lock and asks for a rebind.
 * executeBindings later takes and clears the bits in one step and sets only the texts whose bits
 * were set. The constructor maps views from the inflated layout and then calls invalidateAll, so
 * the first pass writes every text even if no setter has run.
 */
package com.valmerel.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

/**
 * Binds the BMI screen: BMI, status (latest weight), advice and granted-scopes text. Dirty bits:
 * bmi 1, status 2, advice 4, scopes 8, full invalidation 32.
 */
public class BmiDataLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills, and the static block
     * gives the six views found by id slots 5 to 10.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 32.
     */
    private long dirtyFlags = -1;
    public final AppBarLayout appBarLayout;
    public final RelativeLayout buttonLayout;
    public final TextViewWithCustomFont cycleDateText;
    public final ImageView nextButton;
    public final ImageView prevButton;
    public final Toolbar toolbar;
    private final RelativeLayout rootLayout;
    private final TextViewWithCustomFont bmiTv;
    private final TextViewWithCustomFont statusTv;
    private final TextViewWithCustomFont adviceTv;
    private final TextViewWithCustomFont scopesTv;
    private String bmiText;
    private String statusText;
    private String advice;
    private String scopesText;

    public BmiDataLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Allocates 11 slots. Indices 5 to 10 are found by id through viewsWithIds; 0 to 4 are
        // found by binding tag and have their tags cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bmiTv = (TextViewWithCustomFont) bindings[1];
        this.bmiTv.setTag(null);
        this.statusTv = (TextViewWithCustomFont) bindings[2];
        this.statusTv.setTag(null);
        this.adviceTv = (TextViewWithCustomFont) bindings[3];
        this.adviceTv.setTag(null);
        this.scopesTv = (TextViewWithCustomFont) bindings[4];
        this.scopesTv.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[6];
        this.buttonLayout = (RelativeLayout) bindings[7];
        this.prevButton = (ImageView) bindings[8];
        this.cycleDateText = (TextViewWithCustomFont) bindings[9];
        this.nextButton = (ImageView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar_layout, 5);
        viewsWithIds.put(R.id.toolbar, 6);
        viewsWithIds.put(R.id.rl_btn, 7);
        viewsWithIds.put(R.id.tv_prev, 8);
        viewsWithIds.put(R.id.tv_cycle_date, 9);
        viewsWithIds.put(R.id.tv_next, 10);
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // dirtyFlags is a long, and Java does not guarantee that its reads and writes are atomic
        // without a lock, so every access here goes through the same monitor.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 rather than OR-ing it in is enough, because bit 32 is part of every
            // mask executeBindings tests, so any bits that were pending are still covered.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is an observable, so there are no field changes to react to and this
        // never requests a rebind.
        return false;
    }

    public static BmiDataLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other tag, or none, throws RuntimeException.
        if ("layout/bmi_data_layout_0".equals(view.getTag())) {
            return new BmiDataLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * The text view does not change here; the new value is written on the next executeBindings.
     * Setters called before then combine their bits, so setBmiText followed by setAdvice leaves
     * the flags at 5, and one pass updates both views.
     */
    public void setBmiText(String bmiText) {
        this.bmiText = bmiText;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setAdvice(String advice) {
        this.advice = advice;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setScopesText(String scopesText) {
        this.scopesText = scopesText;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * No view in the layout reads isValid, so setting it rebinds nothing.
     */
    public void setIsValid(boolean isValid) {
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        // Taking and zeroing the flags in one locked step means that a setter running during this
        // pass sets a fresh bit and gets its own rebind instead of being wiped.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each mask is the variable's bit plus the invalidation bit 32.
        if ((flags & 33) != 0) {
            // With flags at 2 from setStatusText alone, 2 & 33 is 0, so this is skipped, while 2 &
            // 34 is 2, so only statusTv is written.
            TextViewBindingAdapter.setText(this.bmiTv, this.bmiText);
        }
        if ((flags & 34) != 0) {
            TextViewBindingAdapter.setText(this.statusTv, this.statusText);
        }
        if ((flags & 36) != 0) {
            TextViewBindingAdapter.setText(this.adviceTv, this.advice);
        }
        if ((flags & 40) != 0) {
            TextViewBindingAdapter.setText(this.scopesTv, this.scopesText);
        }
    }
}
