/*
 * Shows the VIP trial prompt that stands in for the widget settings; tapping linear_trial opens
 * VIPActivity.
 */
package com.drasatro.mdays.view.appwidget.config.list;

import android.view.View;

import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.vip.VIPActivity;

import ui.base.BaseFragment;

public class AppWidgetListVipFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_widget_vip_trial;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.linear_trial)
    @Override
    public void onClick(View view) {
        VIPActivity.start(context);
    }

    /**
     * 试用页面
     */
    public static AppWidgetListVipFragment createDayVipFragment() {
        // A plain factory that sets no arguments on the new fragment.
        return new AppWidgetListVipFragment();
    }
}
