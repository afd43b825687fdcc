/*
 * Shows a premium screen with three parts: a ViewPager of seven onboarding pages that slides on
 * its own, a background color blended between pages while scrolling, and three selectable plan
 * cards. onCreate builds the items and hands them to setupOnboarding, which creates the adapter,
 * the page colors and the indicator dot count. It then starts a Timer whose ticks post one slide
 * step to the main thread. The slide step and onPageScrolled share currentPage, so a manual swipe
 * moves where the auto-slide continues. The timer is cancelled in onDestroy, and a tap on the
 * outer view or back closes the screen with a slide-down animation.
 */
package com.valmerel.android.ui.activities.InApp;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmerel.android.R;
import com.valmerel.android.utilities.IntroLib.OnboardItem;
import com.valmerel.android.utilities.IntroLib.OnboardPagerAdapter;
import com.valmerel.android.utilities.IntroLib.utils.ColorPalette;
import com.valmerel.android.utilities.IntroLib.views.CircleIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PremiumScreenNew extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.card_view_one)
    CardView cardViewOne;
    @BindView(R.id.card_view_two)
    CardView cardViewTwo;
    @BindView(R.id.card_view_three)
    CardView cardViewThree;
    @BindView(R.id.popu_tag)
    TextView tvPopu;
    private CircleIndicatorView indicatorView;
    private OnboardPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Page colors from setupOnboarding; onPageScrolled indexes them by page position, so they must
     * exist before the pager first scrolls.
     */
    private Integer[] pageColors;
    private ArgbEvaluator colorEvaluator;
    /**
     * Index of the next page the auto-slide shows; both the slide step (post-increment) and
     * onPageScrolled (position + 1) write it.
     */
    int currentPage = 0;
    Timer autoSlideTimer;
    /**
     * Milliseconds before the first slide tick and between later ticks, used by the Timer schedule
     * in onCreate.
     */
    final long initialDelay = 500;
    final long slideInterval = 3000;
    List<OnboardItem> onboardItems;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Set right after finish so it applies to this closing transition: R.anim.stay for the
        // screen underneath and R.anim.slide_out_dn for this one.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_dn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_new_screen);
        // Must follow setContentView, because the cards, the tag and the click targets are looked
        // up in the inflated layout.
        ButterKnife.bind(this);
        indicatorView = (

                CircleIndicatorView) findViewById(R.id.circle_indicator_view
        );
        viewPager = (ViewPager)

                findViewById(R.id.vp_onboarder_pager
        );
        viewPager.addOnPageChangeListener(this
        );
        // Every page gets the parallax offsets of OnboardPageTransformer, drawn in reverse order
        // because the first argument is true.
        viewPager.setPageTransformer(true, new OnboardPageTransformer());
        colorEvaluator = new ArgbEvaluator();
        onboardItems = new ArrayList<>();
        // Items 1 and 2 use the same icon, items 4 to 7 use the fourth description string, and
        // only item 6 takes its title from a resource.
        OnboardItem item1 = new OnboardItem("Consultation", getResources().getString(R.string.onboard_desc_one), R.drawable.ic_pre_consult);
        OnboardItem item2 = new OnboardItem("Dietitian", getResources().getString(R.string.onboard_desc_two), R.drawable.ic_pre_consult);
        OnboardItem item3 = new OnboardItem("Chat with user", getResources().getString(R.string.onboard_desc_three), R.drawable.ic_pre_chat);
        OnboardItem item4 = new OnboardItem("Answer by experts", getResources().getString(R.string.onboard_desc_four), R.drawable.ic_pre_answer);
        OnboardItem item5 = new OnboardItem("Connect FitBit", getResources().getString(R.string.onboard_desc_four), R.drawable.ic_pre_fitbit);
        OnboardItem item6 = new OnboardItem(getResources().

                getString(R.string.onboard_title_four)

                , getResources().

                getString(R.string.onboard_desc_four)

                , R.drawable.ic_pre_chart);
        OnboardItem item7 = new OnboardItem("Invite partner", getResources().getString(R.string.onboard_desc_four), R.drawable.ic_pre_invite);

        // All seven pages use the same sizes, 16 for titles and 13 for descriptions.
        item1.setTitleTextSize(16.0F);

        item1.setDescriptionTextSize(13.0F);
        item2.setTitleTextSize(16.0F);
        item2.setDescriptionTextSize(13.0F);
        item3.setTitleTextSize(16.0F);
        item3.setDescriptionTextSize(13.0F);
        item4.setTitleTextSize(16.0F);
        item4.setDescriptionTextSize(13.0F);
        item5.setTitleTextSize(16.0F);
        item5.setDescriptionTextSize(13.0F);
        item6.setTitleTextSize(16.0F);
        item6.setDescriptionTextSize(13.0F);
        item7.setTitleTextSize(16.0F);
        item7.setDescriptionTextSize(13.0F);

        // Items 1 and 2 get the same value; these are set before setupOnboarding passes the item
        // list to ColorPalette.getPageColors.
        item1.setBackgroundColor(R.color.pre_color_six);
        item2.setBackgroundColor(R.color.pre_color_six);
        item3.setBackgroundColor(R.color.pre_color_one);
        item4.setBackgroundColor(R.color.pre_color_four);
        item5.setBackgroundColor(R.color.pre_color_five);
        item6.setBackgroundColor(R.color.pre_color_two);
        item7.setBackgroundColor(R.color.pre_color_three);

        onboardItems.

                add(item1
        );
        onboardItems.

                add(item2
        );
        onboardItems.

                add(item3
        );
        onboardItems.

                add(item4
        );
        onboardItems.

                add(item5
        );
        onboardItems.

                add(item6
        );
        onboardItems.

                add(item7
        );
        // Creates the adapter and pageColors that onPageScrolled reads, so it must run before any
        // scroll can happen.
        setupOnboarding(onboardItems);
        setActiveColor(android.R.color.white);
        setInactiveColor(R.color.inactive_indicator);
        // Card two starts selected, the same card state a tap on it produces; tvPopu visibility is
        // left as the layout defines it.
        cardViewOne.setBackgroundDrawable(getResources().

                getDrawable(R.drawable.cardview_unselected)

        );
        cardViewTwo.setBackgroundDrawable(getResources().

                getDrawable(R.drawable.cardview_selected)

        );
        cardViewThree.setBackgroundDrawable(getResources().

                getDrawable(R.drawable.cardview_unselected)

        );

        // Created on the main thread, so each Timer tick, which runs on the Timer's own thread, is
        // posted here and changes the ViewPager on the UI thread.
        Handler handler = new Handler();
        Runnable slideRunnable = () -> {
            // With seven items, after the last page is shown currentPage is 7, so the next tick
            // resets it to 0, shows the first page and leaves currentPage at 1.
            final int NUM_PAGES = onboardItems.size();

            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            viewPager.setCurrentItem(currentPage++, true);
        };
        autoSlideTimer = new

                Timer();
        // First tick after 500 ms, then one every 3000 ms until the timer is cancelled.
        autoSlideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, initialDelay, slideInterval);
    }

    @Override
    protected void onDestroy() {
        // Stops any further ticks once the activity is destroyed.
        autoSlideTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.parent_premium_view)
    public void onParentClick() {
        // A tap on the outer container closes the screen the same way back does, with the same
        // exit animation.
        onBackPressed();
    }

    @OnClick({R.id.card_view_one, R.id.card_view_two, R.id.card_view_three})
    public void onPremiumPlanSelect(View view) {
        // Each case marks the tapped card selected and the other two unselected; the tvPopu tag is
        // visible only while card two is selected.
        switch (view.getId()) {
            case R.id.card_view_one:
                tvPopu.setVisibility(View.GONE);
                cardViewOne.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_selected)

                );
                cardViewTwo.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                cardViewThree.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                break;
            case R.id.card_view_two:
                tvPopu.setVisibility(View.VISIBLE);
                cardViewOne.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                cardViewTwo.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_selected)

                );
                cardViewThree.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                break;
            case R.id.card_view_three:
                tvPopu.setVisibility(View.GONE);
                cardViewOne.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                cardViewTwo.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_unselected)

                );
                cardViewThree.setBackgroundDrawable(getResources().

                        getDrawable(R.drawable.cardview_selected)

                );
                break;
        }
    }

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the auto-slide in step with swipes, so the next tick goes to the page after the
        // one being scrolled from.
        currentPage = position + 1;
        // Blends from this page's color toward the next by positionOffset, for example 0.25
        // between pages 2 and 3 gives a color a quarter of the way from pageColors[2] to
        // pageColors[3]; both bounds keep position + 1 inside the adapter and the color array.
        if (position < pagerAdapter.getCount() - 1 && position < pageColors.length - 1) {
            viewPager.setBackgroundColor((Integer) colorEvaluator.evaluate(positionOffset, pageColors[position], pageColors[position + 1]));
        } else {
            // the last page color
            viewPager.setBackgroundColor(pageColors[pageColors.length - 1]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        pagerAdapter.getCount();
        // Moves the indicator dot to the page the pager settled on.
        indicatorView.setCurrentPage(position);
    }

    public void setupOnboarding(List<OnboardItem> onboardItems) {
        // The adapter, page colors and indicator dot count all come from the same item list.
        pagerAdapter = new OnboardPagerAdapter(onboardItems, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageColors = ColorPalette.getPageColors(this, onboardItems);
        indicatorView.setPageIndicators(onboardItems.size());
    }

    public void setActiveColor(int color) {
        indicatorView.setActiveIndicatorColor(color);
    }

    public void setInactiveColor(int color) {
        indicatorView.setInactiveIndicatorColor(color);
    }

    /**
     * Gives each page's image, title and description a horizontal offset in proportion to its
     * scroll position, and hides pages more than one page width away.
     */
    public class OnboardPageTransformer implements ViewPager.PageTransformer {
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;

        @Override
        public void transformPage(View view, float position) {
            // Looked up again on every call, because one transformer serves all pages and view is
            // a different page each time.
            imageView = (ImageView) view.findViewById(R.id.iv_onboarder_image);
            titleView = (TextView) view.findViewById(R.id.tv_onboarder_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_onboarder_description);
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity, -1) This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1] Parallax: title, description and image move at different speeds
                view.setAlpha(1);
                // Offsets run against the scroll, for example pageWidth 1000 and position 0.5 give
                // title -250, description -500 and image -1000, so the image moves fastest.
                titleView.setTranslationX(-position * (pageWidth * 0.5f));
                descriptionView.setTranslationX(-position * (pageWidth * 1.0f));
                imageView.setTranslationX(-position * (pageWidth * 2.0f));
            } else { // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
