/*
 * Hosts the insight screen: a toolbar plus a three-page tab pager with charts, cycle and Fitbit
 * pages. onViewCreated caches the activity, builds the toolbar and pager, then reads the
 * arguments. The isOpenFitbit argument picks the initial tab, and a non-null type argument means
 * leaving should also launch a home screen. The back arrow always finishes the hosting activity.
 */
package com.valmerel.android.ui.fragments.insight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.application.ElaApp;
import com.valmerel.android.ui.activities.NewHome;
import com.valmerel.android.ui.activities.PregModeHome;
import com.valmerel.android.ui.fragments.insight.charts.ChartsHomeFragment;
import com.valmerel.android.ui.fragments.insight.fitbit.FitbitDataFragment;
import com.valmerel.android.utilities.AppUtils;

public class InsightHomeFragment extends Fragment {

  @BindView(R.id.container)
  ViewPager mViewPager;
  @BindView(R.id.tabs)
  TabLayout tabLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  View rootView;
  Activity activity;
  Unbinder unbinder;
  /**
   * Set only when the arguments carry a non-null type, and reset after the home activity has been
   * started.
   */
  private Boolean launchHomeOnExit = false;

  private void setupToolbar() {
    toolbar.setTitle(activity.getResources().getString(R.string.tab_insight));
    ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(true);
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setContentInsetStartWithNavigation(0);
    toolbar.setNavigationOnClickListener((View v) -> navigateBack());
  }

  /**
   * Pages are created through the child fragment manager, so they belong to this fragment rather
   * than to the activity.
   */
  private void setupViewPager(Boolean openFitbit) {
    mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        switch (position) {
          case 0:
            return ChartsHomeFragment.newInstance();
          case 1:
            return MyCycleFragment.newInstance();
          default:
            // Position 2 reaches this default branch, which is the Fitbit page.
            return FitbitDataFragment.newInstance();
        }
      }

      @Override
      public int getCount() {
        // Must match the cases in getItem and getPageTitle; with 3 pages, positions run from 0 to
        // 2.
        return 3;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        switch (position) {
          case 0:
            return activity.getResources().getString(R.string.insight_home_charts);
          case 1:
            return activity.getResources().getString(R.string.insight_home_mycycle);
          case 2:
            return activity.getResources().getString(R.string.insight_home_fitbit);
        }
        // Not reached for valid positions, since the count limits positions to 0 through 2.
        return null;
      }
    });

    // Tabs are generated from the adapter's page titles, so getTabAt(2) below exists only after
    // this call.
    tabLayout.setupWithViewPager(mViewPager);
    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

    if (openFitbit) {
      tabLayout.getTabAt(2).select();
    } else {
      tabLayout.getTabAt(0).select();
    }
  }

  /**
   * With launchHomeOnExit set, a home activity is started before this one finishes; otherwise
   * leaving just finishes the activity.
   */
  private void navigateBack() {

    if (launchHomeOnExit) {
      Intent intent;
      // PregModeHome is chosen when ElaApp.isPregnancyActivated(activity) is true, and NewHome otherwise.
      if (!ElaApp.isPregnancyActivated(activity)) {
        intent = new Intent(activity, NewHome.class);
      } else {
        intent = new Intent(activity, PregModeHome.class);
      }
      startActivity(intent);
      launchHomeOnExit = false;
    }

    activity.finish();
    activity.overridePendingTransition(0, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    rootView = inflater.inflate(R.layout.fragment_insight_home, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = getActivity();
    Boolean isOpenFitbit = false;
    // getBoolean returns false when the key is absent, so missing arguments open the charts tab.
    if (getArguments() != null) {
      isOpenFitbit = getArguments().getBoolean("isOpenFitbit");
    }

    setupToolbar();
    setupViewPager(isOpenFitbit);
    AppUtils.restartToSplash(activity);
    if (getArguments() != null) {
      // Any non-null type value triggers the home launch; the value itself is not inspected.
      if (getArguments().getString("type") != null) {
        launchHomeOnExit = true;
      }
    }
  }
}
