package com.valmerel.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * State pager whose pages are built by createFragment, so subclasses name the page factory
 * instead of overriding getItem.
 */
public abstract class FragmentStatePagerBase extends FragmentStatePagerAdapter {

    public FragmentStatePagerBase(FragmentManager fm) {
        super(fm);
    }

    protected abstract Fragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
