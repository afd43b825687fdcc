/*
 * Shows a calendar explanation panel. It first picks one of two shapes from the user's goal, then
 * after a short delay hides the spinner, tints three point icons pink and reveals the content. The
 * delayed work is a single Runnable posted on the progress bar; onDestroyView removes it before
 * ButterKnife clears the bound views. The close icon pops the back stack.
 */
package com.valmerel.android.ui.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CalendarInfo extends Fragment {
    Unbinder unbinder;
    /**
     * Delay in milliseconds, 800 ms, between the view being created and the content appearing.
     */
    long delayMillis = 800L;
    @BindView(R.id.point_h_1)
    TextViewWithCustomFont pointH1;
    @BindView(R.id.point_h_2)
    TextViewWithCustomFont pointH2;
    @BindView(R.id.point_h_3)
    TextViewWithCustomFont pointH3;
    @BindView(R.id.shape)
    View shape;
    @BindView(R.id.shape2)
    View shape2;
    @BindView(R.id.marker)
    TextViewWithCustomFont tvMarker;
    @BindView(R.id.tv_title)
    TextViewWithCustomFont tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.preg_phase)
    LinearLayout llPregPhase;
    /**
     * These are assigned only inside the delayed Runnable. If the view is destroyed within the
     * delay they are still null, and the exception from clearColorFilter is caught in
     * onDestroyView.
     */
    Drawable addIcon;
    Drawable editIcon;
    Drawable crossIcon;
    private Context context;
    private Runnable showContentRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View calendarInfoView = inflater.inflate(R.layout.calendar_info_fragment, container, false);
        context = getActivity();
        // Binding fills every @BindView field through CalendarInfo_ViewBinding and wires the close
        // click. The returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, calendarInfoView);
        return calendarInfoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            addIcon.clearColorFilter();
            editIcon.clearColorFilter();
            crossIcon.clearColorFilter();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Removing the pending Runnable before unbinding stops it from running later against
        // fields set to null.
        progressBar.removeCallbacks(showContentRunnable);
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The match is case-sensitive. A goal containing "Pregnant" shows shape2 and hides
            // shape; any other goal does the reverse.
            if (ElaApp.getUserGoalFromApp().contains("Pregnant")) {
                shape2.setVisibility(View.VISIBLE);
                shape.setVisibility(View.GONE);
            } else {
                shape.setVisibility(View.VISIBLE);
                shape2.setVisibility(View.GONE);
            }
            showContentRunnable = () -> {
                progressBar.setVisibility(View.GONE);

                addIcon = ContextCompat.getDrawable(context, R.drawable.ic_add_fab);
                // SRC_IN keeps each icon's shape and replaces its colours with pink.
                addIcon.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
                pointH1.setCompoundDrawablesWithIntrinsicBounds(addIcon, null, null, null);

                editIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_profile_item);
                editIcon.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
                pointH2.setCompoundDrawablesWithIntrinsicBounds(editIcon, null, null, null);

                crossIcon = ContextCompat.getDrawable(context, R.drawable.ic_cross_fab);
                crossIcon.setColorFilter(context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
                pointH3.setCompoundDrawablesWithIntrinsicBounds(crossIcon, null, null, null);

                rlContent.setVisibility(View.VISIBLE);
            };
            // Posted on the progress bar's handler, so it runs on the main thread about 800 ms
            // later.
            progressBar.postDelayed(showContentRunnable, delayMillis);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
