/*
 * Fills the three wheels of the page layout with today's date through DatePicker.setWheels.
 * isLunar picks the calendar, and subclasses override it.
 */
package com.drasatro.mdays.view.picker;

import com.drasatro.mdays.R;

import java.util.Calendar;

import ui.base.BaseFragment;

/**
 * PickerActivity page with solar year, month and day wheels, opened on today.
 */
public class TimePickerFragment extends BaseFragment {

    public static TimePickerFragment newInstance() {
        return new TimePickerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_picker;
    }

    @Override
    protected void initViews() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based and setWheels takes 1 to 12, hence the +1.
        DatePicker.setWheels(rootView.findViewById(R.id.ssp_year),
                rootView.findViewById(R.id.ssp_month),
                rootView.findViewById(R.id.ssp_day), isLunar(),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * False keeps solar wheels. TimePickerLunarFragment returns true.
     */
    protected boolean isLunar() {
        return false;
    }

    @Override
    protected void loadData() {
    }
}
