/*
 * Shows a picker screen holding two time picker fragments, a lunar one and a date one, which are
 * created in initListeners and switched into the same container, the date fragment last.
 */
package com.drasatro.mdays.view.picker;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;

public class PickerActivity extends BaseActivity {
    private TimePickerFragment dateFragment;
    private TimePickerLunarFragment lunarFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        dateFragment = TimePickerFragment.newInstance();
        lunarFragment = TimePickerLunarFragment.newInstance();
        switchFragment(R.id.main_container, lunarFragment);
        switchFragment(R.id.main_container, dateFragment);
    }

}
