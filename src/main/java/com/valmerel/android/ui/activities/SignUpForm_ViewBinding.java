/*
 * Binds the sign-up form's toolbar, input fields and their TextInputLayout wrappers into the
 * form's fields. Clicks on the refer-code text, the next button and the icon all go to one
 * handler, onViewClicked, which receives the clicked view and must tell the three apart by v. The
 * three clickable views are kept here so unbind can remove their listeners after clearing the
 * form's fields. The icon has no form field, so only this object holds it. unbind is single-use
 * and throws on a second call.
 */
package com.valmerel.android.ui.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class SignUpForm_ViewBinding implements Unbinder
{
    private SignUpForm target;

    /**
     * Held so unbind can still reach the view after target.tvReferCodeText is cleared.
     */
    private View viewReferCodeText;
    private View viewIcon;
    private View viewNextBtn;

    /**
     * Lookups run top to bottom under source. The first missing ID or wrong view type throws, and
     * the fields bound before it stay set.
     */
    public SignUpForm_ViewBinding(final SignUpForm target, View source)
    {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextViewWithCustomFont.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        // Each edit text and its TextInputLayout wrapper are separate IDs bound to separate
        // fields, so both must exist in the layout.
        target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", AppCompatEditText.class);
        target.inputLayoutMobileEt = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile_et, "field 'inputLayoutMobileEt'", TextInputLayout.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", AppCompatEditText.class);
        target.inputLayoutNameEt = Utils.findRequiredViewAsType(source, R.id.input_layout_name_et, "field 'inputLayoutNameEt'", TextInputLayout.class);
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", AppCompatEditText.class);
        target.inputLayoutEmailEt = Utils.findRequiredViewAsType(source, R.id.input_layout_email_et, "field 'inputLayoutEmailEt'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_refer_code_text, "field 'tvReferCodeText' and method 'onViewClicked'");
        target.tvReferCodeText = Utils.castView(view, R.id.tv_refer_code_text, "field 'tvReferCodeText'", TextViewWithCustomFont.class);
        viewReferCodeText = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", AppCompatEditText.class);
        target.inputLayoutCodeEt = Utils.findRequiredViewAsType(source, R.id.input_layout_code_et, "field 'inputLayoutCodeEt'", TextInputLayout.class);
        target.llReferCode = Utils.findRequiredViewAsType(source, R.id.ll_refer_code, "field 'llReferCode'", LinearLayout.class);
        target.termsPolicyTv = Utils.findRequiredViewAsType(source, R.id.terms_policy_tv, "field 'termsPolicyTv'", TextViewWithCustomFont.class);
        target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", RelativeLayout.class);
        // The next button shares onViewClicked with the refer-code text and the icon, so v is the
        // only thing that marks a tap as coming from this button.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", ButtonWithCustomFont.class);
        viewNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // Listener-only binding: icon_iv is never cast or assigned to the form, so viewIcon is its
        // only reference here.
        view = Utils.findRequiredView(source, R.id.icon_iv, "method 'onViewClicked'");
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Read into a local first. this.target is nulled next, so a repeat call hits the throw
        // above.
        SignUpForm target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTv = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.mobileEt = null;
        target.inputLayoutMobileEt = null;
        target.nameEt = null;
        target.inputLayoutNameEt = null;
        target.emailEt = null;
        target.inputLayoutEmailEt = null;
        target.tvReferCodeText = null;
        target.codeEt = null;
        target.inputLayoutCodeEt = null;
        target.llReferCode = null;
        target.termsPolicyTv = null;
        target.rlView = null;
        target.nextBtn = null;
        // Listeners are removed because each one captures the form. Without this, a view that
        // outlives the form would keep the form reachable.
        this.viewReferCodeText.setOnClickListener(null);
        this.viewReferCodeText = null;
        this.viewNextBtn.setOnClickListener(null);
        this.viewNextBtn = null;
        this.viewIcon.setOnClickListener(null);
        this.viewIcon = null;
    }
}
