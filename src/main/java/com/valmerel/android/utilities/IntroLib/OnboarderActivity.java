/*
 * Builds its whole layout in onCreate: a full-screen ViewPager with a button bar pinned to the
 * bottom, then a page-change listener that tints the pager and keeps the indicator and buttons in
 * step. Subclasses must call setOnboardPages after super.onCreate, since it uses the pager and
 * indicator created there; it installs the adapter, the page colours from ColorPalette and the
 * indicator count. The setters only restyle views made in onCreate, so they also belong after it.
 * updateButtons alone decides whether next or finish is shown, and it runs after each page change,
 * page set or hide-flag change.
 */
package com.valmerel.android.utilities.IntroLib;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valmerel.android.R;
import com.valmerel.android.utilities.IntroLib.utils.ColorPalette;
import com.valmerel.android.utilities.IntroLib.views.CircleIndicatorView;

import java.util.List;

/**
 * A swipeable onboarding screen: the pages fill the screen, their background colours blending
 * while swiping, above a bar with a skip button, the page indicator and a next button that turns
 * into a finish button on the last page. Subclasses give the pages and react to skip and finish.
 */
public abstract class OnboarderActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private CircleIndicatorView indicatorView;
    private LinearLayout buttonBar;
    private Button skipButton;
    private Button nextButton;
    private Button finishButton;
    /**
     * When true, next stays hidden on every page; finish still appears on the last page.
     */
    private boolean hideNextButton;
    /**
     * Starts empty so the scroll listener does nothing until setOnboardPages supplies colours.
     */
    private Integer[] pageColors = new Integer[0];
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.vp_onboarder_pager);
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        buttonBar = new LinearLayout(this);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = new Button(this);
        skipButton.setOnClickListener(v -> onSkipButtonPressed());
        indicatorView = new CircleIndicatorView(this);
        nextButton = new Button(this);
        // Advances one page with animation; onPageSelected then updates the indicator and the
        // buttons.
        nextButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true));
        finishButton = new Button(this);
        finishButton.setOnClickListener(v -> onFinishButtonPressed());
        finishButton.setVisibility(View.GONE);
        for (Button button : new Button[]{skipButton, nextButton, finishButton}) {
            button.setBackgroundColor(Color.TRANSPARENT);
        }
        nextButton.setText("\u2192");
        buttonBar.addView(skipButton);
        buttonBar.addView(indicatorView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttonBar.addView(nextButton);
        buttonBar.addView(finishButton);
        root.addView(buttonBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Blends the colour of the page being left into the next one by the scroll offset,
                // e.g. position 1 at offset 0.5 gives the midpoint of colours 1 and 2. On the last
                // colour there is no next one, so it is shown solid; with no colours the
                // background is left as it is.
                if (position < pageColors.length - 1) {
                    viewPager.setBackgroundColor((Integer) colorEvaluator.evaluate(positionOffset, pageColors[position], pageColors[position + 1]));
                } else if (pageColors.length > 0) {
                    viewPager.setBackgroundColor(pageColors[pageColors.length - 1]);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentPage(position);
                updateButtons();
            }
        });
    }

    public void setOnboardPages(List<OnboardItem> pages) {
        viewPager.setAdapter(new OnboardPagerAdapter(pages, getSupportFragmentManager()));
        pageColors = ColorPalette.getPageColors(this, pages);
        // Paints the first colour straight away, since onPageScrolled has not fired yet for the
        // new pages.
        if (pageColors.length > 0) {
            viewPager.setBackgroundColor(pageColors[0]);
        }
        indicatorView.setPageIndicators(pages.size());
        updateButtons();
    }

    private void updateButtons() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // With 3 pages, item 2 counts as last. With no adapter or no pages, count is 0 and item 0
        // counts as last, so finish shows and next hides.
        boolean lastPage = viewPager.getCurrentItem() >= count - 1;
        finishButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(lastPage || hideNextButton ? View.GONE : View.VISIBLE);
    }

    /**
     * @param colorRes a colour resource for the text of the bar's buttons
     */
    public void setButtonTextColor(int colorRes) {
        // Takes a resource id and resolves it to a colour, unlike the indicator setters, which
        // pass their value to the indicator view unchanged.
        int color = ContextCompat.getColor(this, colorRes);
        skipButton.setTextColor(color);
        nextButton.setTextColor(color);
        finishButton.setTextColor(color);
    }

    public void setActiveIndicatorColor(int color) {
        indicatorView.setActiveIndicatorColor(color);
    }

    public void setInactiveIndicatorColor(int color) {
        indicatorView.setInactiveIndicatorColor(color);
    }

    public void setActiveIndicatorCount(int count) {
        indicatorView.setActiveIndicatorCount(count);
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorView.setVisibility(visibility);
    }

    public void setHideNextButton(boolean hide) {
        hideNextButton = hide;
        updateButtons();
    }

    /**
     * With true the button bar is shaded dark over the pages; otherwise it is clear.
     */
    public void setButtonBarDark(boolean dark) {
        // Alpha 0x40 is 64 of 255, giving a black tint about a quarter opaque.
        buttonBar.setBackgroundColor(dark ? Color.argb(0x40, 0, 0, 0) : Color.TRANSPARENT);
    }

    public void setSkipButtonTitle(String title) {
        skipButton.setText(title);
    }

    public void setFinishButtonTitle(String title) {
        finishButton.setText(title);
    }

    public abstract void onSkipButtonPressed();

    public abstract void onFinishButtonPressed();
}
