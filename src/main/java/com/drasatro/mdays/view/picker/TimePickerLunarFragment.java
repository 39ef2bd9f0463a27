/*
 * Same page as TimePickerFragment with its own layout, and isLunar set to true so today's date is
 * converted and shown in the lunar calendar.
 */
package com.drasatro.mdays.view.picker;

import com.drasatro.mdays.R;

/**
 * PickerActivity page with lunar year, month and day wheels, opened on today.
 */
public class TimePickerLunarFragment extends TimePickerFragment {

    public static TimePickerLunarFragment newInstance() {
        return new TimePickerLunarFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_lunar_picker;
    }

    @Override
    protected boolean isLunar() {
        return true;
    }
}
