package com.haibin.calendarview;

import android.content.Context;

import lunar.LunarCalendar;

/**
 * Stand-in for com.haibin.calendarview.LunarCalendar of huanghaibin's CalendarView library (not
 * served here; l_2 is its minified name, f its init(Context)): the lunar text of a solar day,
 * converted by the app's own table-based lunar.LunarCalendar.
 */
public final class l_2 {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
            "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
            "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private l_2() {
    }

    /** LunarCalendar.init: the library loads its texts here; these are constants and the converter is a table. */
    public static void f(Context context) {
    }

    /** Lunar day (初二...三十), or the lunar month's name on its first day (正月, 闰四月...). */
    static String lunarText(int year, int month, int day) {
        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        if (lunar[2] == 1) {
            return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1];
        }
        return DAYS[lunar[2] - 1];
    }
}
