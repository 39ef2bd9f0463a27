package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.haibin.calendarview.CalendarView of huanghaibin's CalendarView library (not
 * served here): a weekday bar over pages of months (1901-2099), or of weeks while CalendarLayout
 * has it folded. One day is selected, today at first; paging selects today or the first day of
 * the page; days in the scheme map are marked. The app's month and week view classes come from
 * the month_view and week_view attributes.
 */
public class CalendarView extends LinearLayout {

    private static final int FIRST_YEAR = 1901;
    private static final int LAST_YEAR = 2099;
    /** The Sunday that starts week page 0. */
    private static final long FIRST_SUNDAY = day(1900, 12, 30).epochDay();

    final int itemHeight;
    final Map<String, Calendar> schemeDates = new HashMap<>();
    final Calendar today;
    Calendar selected;

    private String monthViewClass;
    private String weekViewClass;
    private final ViewPager monthPager;
    private final ViewPager weekPager;
    /** True while the pagers are moved to the selected day, so their page changes select nothing. */
    private boolean syncing;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Read by name: the library declares these attributes in its own resources; here the app declares them.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            } else if ("week_view".equals(attrs.getAttributeName(i))) {
                weekViewClass = attrs.getAttributeValue(i);
            }
        }
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        selected = today;

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : "日一二三四五六".split("")) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        monthPager = addPager(true, 6 * itemHeight);
        weekPager = addPager(false, itemHeight);
        weekPager.setVisibility(GONE);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private ViewPager addPager(final boolean months, int height) {
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return months ? (LAST_YEAR - FIRST_YEAR + 1) * 12 : weekIndex(day(LAST_YEAR, 12, 31)) + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseView view = newView(months ? monthViewClass : weekViewClass);
                view.setup(CalendarView.this, months ? monthDays(position) : weekDays(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(months ? monthIndex(today) : weekIndex(today), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (syncing) {
                    return;
                }
                // Today when the page shows it, else the page's first day of its month.
                Calendar pick = null;
                for (Calendar calendar : months ? monthDays(position) : weekDays(position)) {
                    if (calendar.isCurrentMonth() && (pick == null || calendar.isCurrentDay())) {
                        pick = calendar;
                    }
                }
                select(pick, false);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return pager;
    }

    private BaseView newView(String className) {
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("month_view / week_view must name a MonthView / WeekView class", e);
        }
    }

    private static int monthIndex(Calendar calendar) {
        return (calendar.getYear() - FIRST_YEAR) * 12 + calendar.getMonth() - 1;
    }

    private static int weekIndex(Calendar calendar) {
        return (int) ((calendar.epochDay() - FIRST_SUNDAY) / 7);
    }

    /** The six weeks shown for a month page; days of other months are not current-month days. */
    private List<Calendar> monthDays(int position) {
        int month = position % 12 + 1;
        Calendar first = day(FIRST_YEAR + position / 12, month, 1);
        List<Calendar> days = days(first.epochDay() - first.getWeek(), 42);
        for (Calendar calendar : days) {
            calendar.setCurrentMonth(calendar.getMonth() == month);
        }
        return days;
    }

    private List<Calendar> weekDays(int position) {
        List<Calendar> days = days(FIRST_SUNDAY + 7L * position, 7);
        for (Calendar calendar : days) {
            calendar.setCurrentMonth(true);
        }
        return days;
    }

    private List<Calendar> days(long firstDay, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar calendar = Calendar.ofEpochDay(firstDay + i);
            calendar.setCurrentDay(calendar.equals(today));
            days.add(calendar);
        }
        return days;
    }

    /** Selects a day, turns both pagers to it and tells the listeners. */
    void select(Calendar day, boolean isClick) {
        boolean monthChanged = day.getYear() != selected.getYear() || day.getMonth() != selected.getMonth();
        selected = day;
        syncing = true;
        monthPager.setCurrentItem(monthIndex(day), false);
        weekPager.setCurrentItem(weekIndex(day), false);
        syncing = false;
        invalidatePages();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(day.getYear(), day.getMonth());
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void invalidatePages() {
        for (ViewPager pager : new ViewPager[] {monthPager, weekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).invalidate();
            }
        }
    }

    /** Shows the selected day's week instead of its month, or the month again. */
    void showWeek(boolean week) {
        monthPager.setVisibility(week ? GONE : VISIBLE);
        weekPager.setVisibility(week ? VISIBLE : GONE);
    }

    boolean isWeekShown() {
        return weekPager.getVisibility() == VISIBLE;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the days whose yyyyMMdd key is in the map with that entry's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        this.schemeDates.putAll(schemeDates);
        invalidatePages();
    }

    /** Like the library, the listener first hears of the day already selected, once the view is attached. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        post(() -> {
            if (selectListener != null) {
                selectListener.onCalendarSelect(selected, false);
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub never calls onCalendarOutOfRange, while the library calls it when a day
         * outside its range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }
}
