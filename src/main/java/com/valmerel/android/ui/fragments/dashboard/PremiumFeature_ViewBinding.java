/*
 * Connects PremiumFeature's view fields and click handlers to its inflated layout, and later
 * releases them. The constructor looks up every view by id in the given root, stores the typed
 * views into the fragment's package-visible fields, and attaches click listeners. Each listener
 * calls one of the fragment's two onViewClicked overloads. unbind reverses this: it clears the
 * target, nulls each field and detaches every listener, so the fragment must not use its bound
 * views after onDestroyView.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmerel.android.R;
import com.valmerel.android.utilities.ProgressBar.ElaProgressBar;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.facebook.drawee.view.SimpleDraweeView;

public class PremiumFeature_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as released and makes a second unbind
     * throw.
     */
    private PremiumFeature target;

    /**
     * Clickable views are held here, apart from the fragment's fields, so unbind can detach their
     * listeners. The buttons other than iv_close have no field in the fragment at all.
     */
    private View ivCloseView;

    private View btnBookCallView;

    private View btnBookChatView;

    private View btnConnectView;

    private View btnInviteView;

    private View btnChatView;

    private View btnPostNowView;

    private View btnViewChartView;

    /**
     * Every id used below must exist in source. findRequiredView throws IllegalStateException,
     * naming the field or method, when a view is missing, and the cast helpers throw when a view
     * has the wrong type.
     */
    public PremiumFeature_ViewBinding(final PremiumFeature target, View source) {
        this.target = target;

        View view;
        // iv_close is both a field and a click target, so it is looked up once and then cast,
        // instead of using findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // DebouncingOnClickListener ignores a click that follows another before clicks are
        // re-enabled, which keeps a quick double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.tvPremiumTitle = Utils.findRequiredViewAsType(source, R.id.tv_premium_title, "field 'tvPremiumTitle'", TextViewWithCustomFont.class);
        target.sdvOne = Utils.findRequiredViewAsType(source, R.id.sdv_one, "field 'sdvOne'", SimpleDraweeView.class);
        target.sdvTwo = Utils.findRequiredViewAsType(source, R.id.sdv_two, "field 'sdvTwo'", SimpleDraweeView.class);
        target.sdvThree = Utils.findRequiredViewAsType(source, R.id.sdv_three, "field 'sdvThree'", SimpleDraweeView.class);
        target.sdvFour = Utils.findRequiredViewAsType(source, R.id.sdv_four, "field 'sdvFour'", SimpleDraweeView.class);
        target.sdvFive = Utils.findRequiredViewAsType(source, R.id.sdv_five, "field 'sdvFive'", SimpleDraweeView.class);
        target.sdvThreeTwo = Utils.findRequiredViewAsType(source, R.id.sdv_three_two, "field 'sdvThreeTwo'", SimpleDraweeView.class);
        target.sdvChat = Utils.findRequiredViewAsType(source, R.id.sdv_chat, "field 'sdvChat'", SimpleDraweeView.class);
        target.cvPremiumCall = Utils.findRequiredViewAsType(source, R.id.cv_premium_call, "field 'cvPremiumCall'", CardView.class);
        target.pbCall = Utils.findRequiredViewAsType(source, R.id.pb_call, "field 'pbCall'", ElaProgressBar.class);
        target.pbChat = Utils.findRequiredViewAsType(source, R.id.pb_chat, "field 'pbChat'", ElaProgressBar.class);
        target.tvPreExpert = Utils.findRequiredViewAsType(source, R.id.tv_pre_expert, "field 'tvPreExpert'", TextViewWithCustomFont.class);
        target.cvTracking = Utils.findRequiredViewAsType(source, R.id.cv_tracking, "field 'cvTracking'", CardView.class);
        target.cvInsight = Utils.findRequiredViewAsType(source, R.id.cv_insight, "field 'cvInsight'", CardView.class);
        target.tvPreInvite = Utils.findRequiredViewAsType(source, R.id.tv_pre_invite, "field 'tvPreInvite'", TextViewWithCustomFont.class);
        target.tvPreSpecialists = Utils.findRequiredViewAsType(source, R.id.tv_pre_specialists, "field 'tvPreSpecialists'", TextViewWithCustomFont.class);
        target.tvCallNote = Utils.findRequiredViewAsType(source, R.id.tv_call_note, "field 'tvCallNote'", TextView.class);
        target.tvChatNote = Utils.findRequiredViewAsType(source, R.id.tv_chat_note, "field 'tvChatNote'", TextView.class);
        // The seven buttons all go to the View overload, which switches on the id of the view
        // passed to it.
        view = Utils.findRequiredView(source, R.id.btn_book_call, "method 'onViewClicked'");
        btnBookCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_book_chat, "method 'onViewClicked'");
        btnBookChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onViewClicked'");
        btnConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onViewClicked'");
        btnInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_post_now, "method 'onViewClicked'");
        btnPostNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onViewClicked'");
        btnChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_view_chart, "method 'onViewClicked'");
        btnViewChartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PremiumFeature target = this.target;
        // A second call throws here instead of failing on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the nulls the fragment's network callbacks test for when they check pbCall and
        // pbChat.
        target.ivClose = null;
        target.tvPremiumTitle = null;
        target.sdvOne = null;
        target.sdvTwo = null;
        target.sdvThree = null;
        target.sdvFour = null;
        target.sdvFive = null;
        target.sdvThreeTwo = null;
        target.sdvChat = null;
        target.cvPremiumCall = null;
        target.pbCall = null;
        target.pbChat = null;
        target.tvPreExpert = null;
        target.cvTracking = null;
        target.cvInsight = null;
        target.tvPreInvite = null;
        target.tvPreSpecialists = null;
        target.tvCallNote = null;
        target.tvChatNote = null;

        // Removing the listeners stops the views from calling into the fragment after it has been
        // unbound.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnBookCallView.setOnClickListener(null);
        btnBookCallView = null;
        btnBookChatView.setOnClickListener(null);
        btnBookChatView = null;
        btnConnectView.setOnClickListener(null);
        btnConnectView = null;
        btnInviteView.setOnClickListener(null);
        btnInviteView = null;
        btnPostNowView.setOnClickListener(null);
        btnPostNowView = null;
        btnChatView.setOnClickListener(null);
        btnChatView = null;
        btnViewChartView.setOnClickListener(null);
        btnViewChartView = null;
    }
}
