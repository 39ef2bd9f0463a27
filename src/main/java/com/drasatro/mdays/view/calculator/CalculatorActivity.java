/*
 * Hosts the two date tools as swipeable tabs. It logs an analytics event, fills a pager adapter
 * with the day-count fragment, the date-offset fragment and matching titles, attaches the adapter
 * to the bound ViewPager and links the TabLayout to it. initListeners relies on both bound views
 * already being set.
 */
package com.drasatro.mdays.view.calculator;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.view.calculator.count.CountFragment;
import com.drasatro.mdays.view.calculator.differ.CalculateFragment;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import ui.base.TabPagerAdapter;

public class CalculatorActivity extends BackActivity {

  @BindView(R.id.viewPager) ViewPager mViewPager;
  @BindView(R.id.tabLayout) TabLayout mTabLayout;

  private static class CalculatorPagerAdapter extends TabPagerAdapter {
    private CalculatorPagerAdapter(FragmentManager fm) {
      super(fm);
    }
  }

  private CalculatorPagerAdapter pagerAdapter;

  @Override protected void initListeners() {
    super.initListeners();

    // Logged against the application context under this event id each time initListeners runs.
    MobclickAgent.onEvent(MDaysApplication.getInstance(), "calculator_click_count");

    pagerAdapter = new CalculatorPagerAdapter(getSupportFragmentManager());
    List<Fragment> fragments = new ArrayList<>();

    fragments.add(CountFragment.newInstance());
    fragments.add(CalculateFragment.newInstance());
    // Titles are matched to fragments by index, so this order must follow the fragment list: index
    // 0 is the count tab and index 1 is the offset tab.
    pagerAdapter.setTitles(new String[] { "计算天数", "日期推算" });
    pagerAdapter.setFragments(fragments);
    mViewPager.setAdapter(pagerAdapter);
    // Called after setAdapter so the tabs are built from the adapter's pages and titles, and
    // selecting a tab or swiping keeps the two in step.
    mTabLayout.setupWithViewPager(mViewPager);
    mTabLayout.setSelectedTabIndicatorColor(themeColor);
  }

  public static void start(final Context context) {
    context.startActivity(new Intent(context, CalculatorActivity.class));
  }

  @Override protected int getLayoutId() {
    // The layout must contain the viewPager and tabLayout ids, since the binding treats both as
    // required.
    return R.layout.activity_base_tab;
  }

  @Override protected void initData() {

  }
}
