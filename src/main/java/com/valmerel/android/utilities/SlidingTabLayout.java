/*
 * Keeps a horizontal row of tab views in step with a ViewPager. setViewPager builds one tab per
 * adapter page inside the private TabStrip and registers a PageListener on the pager. That
 * listener moves the strip's indicator, scrolls the row to the active tab, and then forwards each
 * event to the listener given to setOnPageChangeListener. TabStrip holds the selected position and
 * scroll offset and draws dividers and the indicator from them, using colours from a TabColorizer.
 * Tabs are built only inside setViewPager, so a custom tab layout must be set before it is called.
 */
package com.valmerel.android.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, with an indicator under the selected tab
 * and dividers between tabs. Tapping a tab shows its page; swiping the pager moves the indicator.
 * Tabs are inflated from a custom layout when one is set.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DP = 3;

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width when all the tabs together are narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /**
     * Sets one indicator colour per tab, repeated when there are more tabs than colours.
     */
    public void setSelectedIndicatorColors(final int... colors) {
        tabStrip.colorizer = new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Colours repeat by position; with two colours, tab 3 uses the second one.
                return colors[position % colors.length];
            }

            @Override
            public int getDividerColor(int position) {
                // 0 is a fully transparent ARGB colour, so this colorizer shows no dividers.
                return 0;
            }
        };
        tabStrip.invalidate();
    }

    /**
     * Page changes of the pager are passed on to this listener after the tabs follow them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are cleared even when the new pager is null.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Detaches from the previous pager so its page changes no longer move these tabs.
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter the strip stays empty.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The custom layout must contain a TextView with tabViewTextViewId, which receives
                // the page title.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                tabView = titleView;
                // Default tabs are plain TextViews with 16 dp of padding on every side.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding);
            }
            titleView.setText(adapter.getPageTitle(i));
            // A final copy of the loop index for the click listener, so a tap on this tab selects
            // its own page in the pager.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Places the indicator under the pager's current page before any page event arrives.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // An index with no tab leaves the scroll position as it is.
        if (selectedChild != null) {
            // Scrolls so the tab's left edge, moved on by the offset's share of its width, sits at
            // the view's left. For example, a tab at 200 px that is 120 px wide, at offset 0.5,
            // gives a scroll of 260.
            int targetScrollX = selectedChild.getLeft() + Math.round(positionOffset * selectedChild.getWidth());
            scrollTo(targetScrollX, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The strip is updated and the row scrolled before the outside listener is told, so
            // that listener sees the tabs already in place.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Only the tab at position is marked selected, so selector-based tab styles follow
                // the page.
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Colours of the indicator under a tab and of the divider after it.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The row of tab views; draws the indicator under the selected tab (sliding towards the next
     * one while the pager scrolls) and a divider after each tab.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            // The 3 dp indicator height in pixels.
            indicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            // Nothing is drawn, not even dividers, until a colorizer has been set.
            if (childCount == 0 || colorizer == null) {
                return;
            }
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                // A one-pixel divider at the right edge of every tab but the last, spanning the
                // middle half of the strip's height.
                canvas.drawRect(child.getRight(), height / 4f, child.getRight() + 1, height * 3 / 4f, paint);
            }
            // Clamped to the last tab so a position past the end still finds a view.
            View selected = getChildAt(Math.min(selectedPosition, childCount - 1));
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                // While the pager scrolls, both edges of the indicator blend toward the next tab.
                // With offset 0.25, a tab spanning 0 to 100 and a next tab spanning 100 to 250,
                // the indicator spans 25 to 137.5.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            // The colour follows the selected page, not the next one, for the whole of a scroll.
            paint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        }
    }
}
