/*
 * Binds the sign-in screen's views from a root view into its fields and sends clicks on the four
 * provider buttons, the see-more text and the terms and policy links back to the screen. The four
 * provider buttons share onSignInClicked and pass in the clicked view, while both legal links
 * share onTnCClicked. Seven views get debounced listeners and are held here so unbind can detach
 * them. The terms and policy links have no screen field, so this object is their only holder.
 * unbind clears the screen's fields first, then the listeners, and throws if run a second time.
 */
package com.valmerel.android.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.customview.ButtonWithCustomFont;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

public class SignInScreen_ViewBinding implements Unbinder
{
    /**
     * Null after unbind, and that null is the only marker of an instance that is already unbound.
     */
    private SignInScreen target;

    private View viewSeeMore;
    private View viewTruecaller;
    private View viewAccountKit;
    private View viewTermsClick;
    private View viewGoogle;
    private View viewFacebook;
    /**
     * Set from the tv_policy_click lookup, which binds only a listener and no screen field.
     */
    private View viewPolicyClick;

    /**
     * Every ID must exist under source. A missing or mistyped view throws during construction and
     * leaves the fields assigned before it in place.
     */
    public SignInScreen_ViewBinding(final SignInScreen target, View source)
    {
        this.target = target;

        View view;
        target.tvTermsPolicy = Utils.findRequiredViewAsType(source, R.id.tv_terms_policy, "field 'tvTermsPolicy'", TextViewWithCustomFont.class);
        target.rlSignInRoot = Utils.findRequiredViewAsType(source, R.id.rl_sign_in_root, "field 'rlSignInRoot'", RelativeLayout.class);
        // Each provider button passes v to onSignInClicked, so that one handler has to branch on
        // which button was tapped.
        view = Utils.findRequiredView(source, R.id.btn_truecaller, "field 'btnTruecaller' and method 'onSignInClicked'");
        target.btnTruecaller = Utils.castView(view, R.id.btn_truecaller, "field 'btnTruecaller'", ButtonWithCustomFont.class);
        viewTruecaller = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_account_kit, "field 'btnAccountKit' and method 'onSignInClicked'");
        target.btnAccountKit = Utils.castView(view, R.id.btn_account_kit, "field 'btnAccountKit'", ButtonWithCustomFont.class);
        viewAccountKit = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_google, "field 'btnGoogle' and method 'onSignInClicked'");
        target.btnGoogle = Utils.castView(view, R.id.btn_google, "field 'btnGoogle'", ButtonWithCustomFont.class);
        viewGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook' and method 'onSignInClicked'");
        target.btnFacebook = Utils.castView(view, R.id.btn_facebook, "field 'btnFacebook'", ButtonWithCustomFont.class);
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tv_subhead_sign_in, "field 'tvSubHead'", TextViewWithCustomFont.class);
        // The field name differs from the ID, but the lookup goes by R.id.tv_see_more_option.
        // onSeeMoreClick takes no view argument.
        view = Utils.findRequiredView(source, R.id.tv_see_more_option, "field 'tvMoreSignIn' and method 'onSeeMoreClick'");
        target.tvMoreSignIn = Utils.castView(view, R.id.tv_see_more_option, "field 'tvMoreSignIn'", TextViewWithCustomFont.class);
        viewSeeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSeeMoreClick();
            }
        });

        // Listener-only binding: the view is neither cast nor stored on the screen, so the
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.tv_terms_click, "method 'onTnCClicked'");
        viewTermsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onTnCClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_policy_click, "method 'onTnCClicked'");
        viewPolicyClick = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onTnCClicked(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Kept in a local so the screen's fields can still be cleared after this.target is set to
        // null.
        SignInScreen target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
            target.tvTermsPolicy = null;
            target.rlSignInRoot = null;
            target.btnTruecaller = null;
            target.btnAccountKit = null;
            target.btnGoogle = null;
            target.btnFacebook = null;
            target.tvSubHead = null;
            target.tvMoreSignIn = null;
            // Removing each listener drops the captured reference to the screen, so a view kept
            // alive elsewhere does not also hold the screen.
            this.viewTruecaller.setOnClickListener(null);
            this.viewTruecaller = null;
            this.viewAccountKit.setOnClickListener(null);
            this.viewAccountKit = null;
            this.viewGoogle.setOnClickListener(null);
            this.viewGoogle = null;
            this.viewFacebook.setOnClickListener(null);
            this.viewFacebook = null;
            this.viewSeeMore.setOnClickListener(null);
            this.viewSeeMore = null;
            this.viewTermsClick.setOnClickListener(null);
            this.viewTermsClick = null;
            this.viewPolicyClick.setOnClickListener(null);
            this.viewPolicyClick = null;
        }
    }
}
