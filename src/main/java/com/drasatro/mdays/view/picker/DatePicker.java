/*
 * Runs a bottom popup of year, month and day wheels. The wheels always hold values of the calendar
 * currently shown. The lunar field records which calendar that is, and it is read on every wheel
 * change, calendar switch and confirm. Dates enter through init as solar dates with a 0-based
 * month. setWheels converts them for display, and selectedSolarDate converts them back to solar on
 * the way out. The tv_calendar and tv_lunar tabs re-run init with the current date, so switching
 * calendars never loses the chosen day.
 */
package com.drasatro.mdays.view.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.util.DateUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.BasePopupWindow;

import java.util.Calendar;

import lunar.LunarCalendar;

/**
 * Bottom popup with year, month and day wheels in the solar (公历) or the lunar (农历) calendar.
 * The listener always gets the solar date (month 1 to 12) and whether the lunar calendar was
 * chosen: callers store the solar date and keep isLunar as the calendar type.
 */
public class DatePicker extends BasePopupWindow {

    /**
     * The year wheel's range for both calendars. A year outside 1901 to 2099 is outside the
     * wheel's range.
     */
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;

    private OnDateSelectedListener listener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView solarView;
    private TextView lunarView;
    /**
     * Set only by init. selectedSolarDate and updateDays read it to know whether the wheel values
     * are lunar.
     */
    private boolean lunar;

    public DatePicker(Activity activity, OnDateSelectedListener listener) {
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_window_calendar_selector;
    }

    @Override
    protected void bindViews(View contentView) {
        yearPicker = contentView.findViewById(R.id.ssp_year);
        monthPicker = contentView.findViewById(R.id.ssp_month);
        dayPicker = contentView.findViewById(R.id.ssp_day);
        solarView = contentView.findViewById(R.id.tv_calendar);
        lunarView = contentView.findViewById(R.id.tv_lunar);
        solarView.setOnClickListener(this);
        lunarView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // A year or month change can change the length of the month, so the day wheel's maximum is
        // recomputed.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which is the form init expects, so it is passed as is.
        init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), false);
    }

    /**
     * Shows the solar date year/month/day, month counted from 0 as in java.util.Calendar, in the
     * lunar calendar when lunar is true.
     */
    public void init(int year, int month, int day, boolean lunar) {
        this.lunar = lunar;
        // setWheels takes months 1 to 12, hence the +1.
        setWheels(yearPicker, monthPicker, dayPicker, lunar, year, month + 1, day);
        solarView.setSelected(!lunar);
        lunarView.setSelected(lunar);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar:
            case R.id.tv_lunar:
                // The wheels keep the same day, shown in the other calendar.
                int[] solar = selectedSolarDate();
                // selectedSolarDate gives a 1-based month and init adds 1 again, so 1 is taken off
                // here. For example, solar 2024/3/15 shown and 农历 tapped: init gets (2024, 2, 15,
                // true) and setWheels gets month 3.
                init(solar[0], solar[1] - 1, solar[2], v.getId() == R.id.tv_lunar);
                break;
            case R.id.tv_sure:
                int[] date = selectedSolarDate();
                if (listener != null) {
                    // The listener gets the solar date even in lunar mode. lunar only tells it
                    // which calendar was shown.
                    listener.onDateSelected(date[0], date[1], date[2], lunar);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private int[] selectedSolarDate() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        if (lunar) {
            // The wheel values are a lunar year, month and day here, and they are converted to a
            // solar {year, month, day} array.
            return LunarCalendar.lunarToSolar(year, month, day, false);
        }
        return new int[]{year, month, day};
    }

    private void updateDays() {
        // Lunar months always get 30 days here. Solar months get their real length, for example 28
        // for February 2023. NumberPicker lowers the current value if it is above the new maximum.
        dayPicker.setMaxValue(lunar ? 30 : daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time and the current day-of-month, so set() lands exactly on the 1st
        // of that month. getActualMaximum then returns 28 to 31, for example 29 for month 2 of
        // 2024.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fills the three wheels with the solar date year/month(1-12)/day, converted to the lunar
     * calendar (months 正月 to 腊月, days 初一 to 三十) when lunar is true.
     */
    static void setWheels(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker,
                          boolean lunar, int year, int month, int day) {
        // From here on, year, month and day are the lunar values when lunar is true.
        if (lunar) {
            int[] lunarDate = LunarCalendar.solarToLunar(year, month, day);
            year = lunarDate[0];
            month = lunarDate[1];
            day = lunarDate[2];
        }
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(year);
        // Labels are removed before the range changes so that the new range is never shown through
        // the previous label array.
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(1);
        // The day range is decided from the already converted month. In lunar mode it is always 1
        // to 30.
        dayPicker.setMaxValue(lunar ? 30 : daysInMonth(year, month));
        if (lunar) {
            String[] months = new String[12];
            for (int i = 0; i < months.length; i++) {
                // Label index i stands for month i + 1, so value 1 shows the first lunar month.
                months[i] = String.valueOf(DateUtils.lunarMonthName(i + 1));
            }
            String[] days = new String[30];
            for (int i = 0; i < days.length; i++) {
                days[i] = String.valueOf(DateUtils.lunarDayName(i + 1));
            }
            monthPicker.setDisplayedValues(months);
            dayPicker.setDisplayedValues(days);
        }
        // The values are set after the labels so that each wheel shows the label for its number.
        monthPicker.setValue(month);
        dayPicker.setValue(day);
    }

    /**
     * month is 1 to 12; the date is solar even when isLunar is true.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, boolean isLunar);
    }
}
