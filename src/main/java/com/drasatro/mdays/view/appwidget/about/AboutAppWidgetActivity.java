/*
 * A screen introducing the app widgets as two swipeable pages, each with a dot indicator. The
 * pager and the dot colours are set up in initListeners, and tapping the "go" view opens the VIP
 * screen.
 */
package com.drasatro.mdays.view.appwidget.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.ColorUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import ui.base.TabPagerAdapter;

public class AboutAppWidgetActivity extends BackActivity implements View.OnClickListener {


    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.icon1)
    CircleView mCircleOne;
    @BindView(R.id.icon2)
    CircleView mCircleTwo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app_widget;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Built here, after the base class's listener setup, because the bound views are in place
        // by this call.
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(AboutFirstFragment.newInstance());
        mFragments.add(AboutSecondFragment.newInstance());
        // One empty title per fragment, so the pager has no tab labels.
        mAdapter.setTitles(new String[]{"",""});
        mAdapter.setFragments(mFragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With exactly two pages, any position other than 0 is the second page. The
                // selected page's dot gets "14B4FF" and the other dot gets "5014B4FF".
                if (position == 0) {
                    mCircleOne.setColor(ColorUtils.parseColor("14B4FF"));
                    mCircleTwo.setColor(ColorUtils.parseColor("5014B4FF"));
                } else {
                    mCircleOne.setColor(ColorUtils.parseColor("5014B4FF"));
                    mCircleTwo.setColor(ColorUtils.parseColor("14B4FF"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Convenience launcher; needs any Context able to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutAppWidgetActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wired through the binding class, which wraps it in a debouncing listener.
     */
    @OnClick(R.id.go)
    @Override
    public void onClick(View v) {
        VIPActivity.start(this);
    }
}
