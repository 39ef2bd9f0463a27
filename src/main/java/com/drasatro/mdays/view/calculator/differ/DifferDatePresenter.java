/*
 * Keeps one base date and the two day counts for the offset tab, and turns them into formatted
 * result dates. Entering a count stores it and returns the shifted date, and a later change of
 * base date lets getPreDate and getNextDate apply the stored counts again. The shift is done in
 * milliseconds through java.util.Calendar and read back into a new Calendar, so baseDate stays
 * unchanged.
 */
package com.drasatro.mdays.view.calculator.differ;

import app.util.DateUtils;

import mvp.BasePresenter;

import com.haibin.calendarview.Calendar;

import differ.DifferView;

class DifferDatePresenter implements BasePresenter {

    private final DifferView view;
    /**
     * Both start at 0, so before any input the result getters return the base date. preDays is
     * subtracted, so a negative entry moves the before result forward.
     */
    private int nextDays,preDays;
    private Calendar baseDate;

    DifferDatePresenter(DifferView view) {
        this.view = view;

        // Calls back into the view with today's date while the presenter is still being built.
        this.initDates();
    }

    //两个日期推算，天数可能为int取值范围内的正负整数
    private static int parseDays(String days) {
        try {
            // Null, empty, non-numeric or out-of-range text is caught and yields 0, so "12a"
            // becomes 0 while "-5" stays -5.
            return Integer.parseInt(days);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    //均为阳历日期的推算
    //Dates are computed on the solar calendar
    //天数可能为int取值范围内的正负整数，简化处理，以毫秒计算
    //The number of days may be any int value, so for simplicity the offset is applied in milliseconds
    private static Calendar addDays(Calendar calendar, int day) {
        // getInstance keeps the zone; the date fields are replaced and the time set to noon, so a
        // clock change of an hour on the way cannot move the result to another day.
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(java.util.Calendar.YEAR, calendar.getYear());
        // The stored month runs from 1 to 12 while java.util.Calendar counts from 0, so one is
        // taken off here and added back when reading the result.
        date.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
        date.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
        date.set(java.util.Calendar.HOUR_OF_DAY, 12);

        long finalDate = date.getTimeInMillis();
        // The 24L makes the product a long; an all-int product would overflow once day passes 24.
        // Example: month 1, day 30 plus 3 days adds 259,200,000 ms and reads back as month 2, day
        // 2.
        finalDate+=day*24L*3600L*1000L;

        date.setTimeInMillis(finalDate);

        // A new Calendar is returned, so a lookup never changes baseDate.
        Calendar res = new Calendar();
        res.setYear(date.get(java.util.Calendar.YEAR));
        res.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        res.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));

        return res;
    }

    /**
     * Stores the given date as the base date and returns it in year.month.day/weekday form.
     */
    public String formatSelectedDate(int year, int month, int day, boolean isLunar){
        baseDate.setYear(year);
        baseDate.setMonth(month);
        baseDate.setDay(day);

        return String.format("%s.%s.%s/%s", year, month, day, DateUtils.formatWeek(DateUtils.getWeek(year, month, day)));
    }

    /**
     * Does the same storing and formatting as formatSelectedDate; the fragment calls this one when
     * the user picks a base date.
     */
    public String formatDisplayDate(int year, int month, int day, boolean isLunar){
        baseDate.setYear(year);
        baseDate.setMonth(month);
        baseDate.setDay(day);

        return String.format("%s.%s.%s/%s", year, month, day, DateUtils.formatWeek(DateUtils.getWeek(year, month, day)));
    }

    public String getNextDate(){
        Calendar date = addDays(baseDate,nextDays);

        return String.format("%s.%s.%s/%s", date.getYear(), date.getMonth(), date.getDay(),
                DateUtils.formatWeek(DateUtils.getWeek(date.getYear(), date.getMonth(), date.getDay())));
    }

    public String getPreDate(){
        // Subtracts preDays, so a positive count gives an earlier date.
        Calendar date = addDays(baseDate,0-preDays);

        return String.format("%s.%s.%s/%s", date.getYear(), date.getMonth(), date.getDay(),
                DateUtils.formatWeek(DateUtils.getWeek(date.getYear(), date.getMonth(), date.getDay())));
    }

    public String computeNextDate(String days) {
        // The count is saved before use, so a later change of base date recomputes this row with
        // it.
        nextDays = parseDays(days);
        Calendar date = addDays(baseDate,parseDays(days));

        return String.format("%s.%s.%s/%s", date.getYear(), date.getMonth(), date.getDay(),
                DateUtils.formatWeek(DateUtils.getWeek(date.getYear(), date.getMonth(), date.getDay())));
    }

    public String computePreDate(String days) {
        preDays = parseDays(days);
        Calendar date = addDays(baseDate,0-parseDays(days));

        return String.format("%s.%s.%s/%s", date.getYear(), date.getMonth(), date.getDay(),
                DateUtils.formatWeek(DateUtils.getWeek(date.getYear(), date.getMonth(), date.getDay())));
    }

    public void initDates(){
        int year, month, day;
        {
            java.util.Calendar curr = java.util.Calendar.getInstance();
            year = curr.get(java.util.Calendar.YEAR);
            month = curr.get(java.util.Calendar.MONTH) + 1;
            day = curr.get(java.util.Calendar.DAY_OF_MONTH);
        }

        // The base date must exist before formatSelectedDate writes its fields.
        baseDate = new Calendar();

        view.showStartDate(formatSelectedDate(year, month, day, false));
    }
}
