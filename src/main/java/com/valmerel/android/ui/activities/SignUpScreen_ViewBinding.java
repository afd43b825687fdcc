/*
 * Binds the sign-up screen's root layout, two provider buttons and the see-more text into the
 * screen's fields, and sends clicks on seven views to the screen. Six of those views, including
 * the premium button and the sign-in text, go to onSignInClicked with the clicked view passed in,
 * while see-more goes to onSeeMoreClick. Only four views become screen fields. The Facebook,
 * premium, sign-in and Google views are bound for clicks alone and held only here. unbind clears
 * the four fields, then detaches all seven listeners, and throws if called again.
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

public class SignUpScreen_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind, and a null here makes any later unbind throw.
     */
    private SignUpScreen target;

    private View viewTruecaller;
    private View viewAccountKit;
    private View viewSeeMore;
    private View viewFacebook;
    private View viewPremium;
    private View viewSignIn;
    private View viewGoogle;

    /**
     * source must contain the root layout and all seven clickable IDs. The first absent or
     * mistyped one throws and leaves earlier assignments in place.
     */
    public SignUpScreen_ViewBinding(final SignUpScreen target, View source)
    {
        this.target = target;

        View view;
        target.rlSign_Up_Root = Utils.findRequiredViewAsType(source, R.id.rl_sign_up_root, "field 'rlSign_Up_Root'", RelativeLayout.class);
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

        // This is the only click here not sent to onSignInClicked, and its handler takes no
        // argument.
        view = Utils.findRequiredView(source, R.id.tv_see_more_option, "field 'tvMoreSignUp' and method 'onSeeMoreClick'");
        target.tvMoreSignUp = Utils.castView(view, R.id.tv_see_more_option, "field 'tvMoreSignUp'", TextViewWithCustomFont.class);
        viewSeeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSeeMoreClick();
            }
        });

        // From here on, views are bound only for their click and are not stored on the screen, so
        // each lookup description names only the method.
        view = Utils.findRequiredView(source, R.id.btn_facebook, "method 'onSignInClicked'");
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_premium, "method 'onSignInClicked'");
        viewPremium = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        // The sign-in text shares onSignInClicked with the buttons, so that handler must tell it
        // apart by v.
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onSignInClicked'");
        viewSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_google, "method 'onSignInClicked'");
        viewGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSignInClicked(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the fields can be cleared after this.target is nulled.
        SignUpScreen target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlSign_Up_Root = null;
        target.btnTruecaller = null;
        target.btnAccountKit = null;
        target.tvMoreSignUp = null;
        // Every listener captured the screen. Removing all seven, including the four with no
        // screen field, drops those references.
        this.viewTruecaller.setOnClickListener(null);
        this.viewTruecaller = null;
        this.viewAccountKit.setOnClickListener(null);
        this.viewAccountKit = null;
        this.viewSeeMore.setOnClickListener(null);
        this.viewSeeMore = null;
        this.viewFacebook.setOnClickListener(null);
        this.viewFacebook = null;
        this.viewPremium.setOnClickListener(null);
        this.viewPremium = null;
        this.viewSignIn.setOnClickListener(null);
        this.viewSignIn = null;
        this.viewGoogle.setOnClickListener(null);
        this.viewGoogle = null;
    }
}
