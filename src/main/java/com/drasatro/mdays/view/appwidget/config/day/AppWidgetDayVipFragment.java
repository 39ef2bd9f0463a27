/*
 * A placeholder screen shown in place of the widget editor; its only action, a tap on text_vip,
 * opens VIPActivity.
 */
package com.drasatro.mdays.view.appwidget.config.day;

import android.view.View;

import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.vip.VIPActivity;

import ui.base.BaseFragment;

public class AppWidgetDayVipFragment extends BaseFragment implements View.OnClickListener {

    public static AppWidgetDayVipFragment create() {
        return new AppWidgetDayVipFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_widget_day_vip;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.text_vip)
    @Override
    public void onClick(View v) {
        // Uses the context held by BaseFragment.
        VIPActivity.start(context);
    }
}
