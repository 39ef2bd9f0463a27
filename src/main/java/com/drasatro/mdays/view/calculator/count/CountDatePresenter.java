/*
 * Holds the start and end dates for the day-count tab and turns picked dates into display strings
 * and a difference count. The constructor runs initDates, which seeds both dates with today and
 * pushes the two labels to the view through showPair. The view must therefore accept calls as soon
 * as the presenter is built.
 */
package com.drasatro.mdays.view.calculator.count;

import app.util.DateUtils;

import mvp.BasePresenter;

import com.haibin.calendarview.Calendar;

import app.presenter.StringView;

class CountDatePresenter implements BasePresenter {

  private final StringView view;
  /**
   * Both are created in initDates and only changed afterwards by the two format methods, which
   * write their fields.
   */
  private Calendar startDate,endDate;

  CountDatePresenter(StringView view) {
    this.view = view;

    this.initDates();
  }

  public String getDifferenceText(){
    // If either date is not available, the count falls back to the text 0.
    if (startDate.isAvailable() && endDate.isAvailable())
      return String.valueOf(endDate.differ(startDate));

    return String.valueOf(0);
  }

  public String formatEndDate(int year, int month, int day, boolean isLunar){
    endDate.setYear(year);
    endDate.setMonth(month);
    endDate.setDay(day);

    // Produces year.month.day/weekday with no zero padding, so month 3 and day 5 show as .3.5
    // rather than .03.05.
    return String.format("%s.%s.%s/%s", year, month, day, DateUtils.formatWeek(DateUtils.getWeek(year, month, day)));
  }

  public String formatStartDate(int year, int month, int day, boolean isLunar){
    startDate.setYear(year);
    startDate.setMonth(month);
    startDate.setDay(day);

    return String.format("%s.%s.%s/%s", year, month, day, DateUtils.formatWeek(DateUtils.getWeek(year, month, day)));
  }

  public void initDates(){
    int year, month, day;
    {
      java.util.Calendar curr = java.util.Calendar.getInstance();
      year = curr.get(java.util.Calendar.YEAR);
      // MONTH is zero-based in java.util.Calendar, so one is added to give the 1-to-12 month the
      // format methods expect.
      month = curr.get(java.util.Calendar.MONTH) + 1;
      day = curr.get(java.util.Calendar.DAY_OF_MONTH);
    }

    startDate = new Calendar();
    endDate = new com.haibin.calendarview.Calendar();

    view.showPair(
        formatStartDate(year, month, day, false),
        formatEndDate(year, month, day, false));
  }
}
