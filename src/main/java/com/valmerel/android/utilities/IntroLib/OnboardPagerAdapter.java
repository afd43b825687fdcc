/*
 * Adapts a list of onboarding items to a ViewPager by building a fresh OnboardFragment from the
 * item at each requested position. The list is kept by reference, not copied, and its size sets
 * the page count.
 */
package com.valmerel.android.utilities.IntroLib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One OnboardFragment page per OnboardItem.
 */
public class OnboardPagerAdapter extends FragmentStatePagerAdapter {

    private final List<OnboardItem> items;

    public OnboardPagerAdapter(List<OnboardItem> items, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return OnboardFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
