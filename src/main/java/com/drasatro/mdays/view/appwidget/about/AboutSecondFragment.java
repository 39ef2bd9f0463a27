/*
 * A second page of the widget introduction pager that shows only a fixed layout, with no views or
 * data to load.
 */
package com.drasatro.mdays.view.appwidget.about;

import com.drasatro.mdays.R;

import ui.base.BaseFragment;

public class AboutSecondFragment extends BaseFragment {

    /**
     * Package-private factory used by the intro activity.
     */
    static AboutSecondFragment newInstance() {
        return new AboutSecondFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_second_widget;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }
}
