/*
 * A page in the widget introduction pager that shows only a fixed layout; it has no view setup or
 * data loading.
 */
package com.drasatro.mdays.view.appwidget.about;

import com.drasatro.mdays.R;

import ui.base.BaseFragment;

public class AboutFirstFragment extends BaseFragment {

    /**
     * Package-private factory used by the intro activity.
     */
    static AboutFirstFragment newInstance() {
        return new AboutFirstFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_first_widget;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }
}
