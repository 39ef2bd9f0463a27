package com.haibin.calendarview;

import android.content.Context;

/**
 * Stand-in for com.haibin.calendarview.LunarCalendar of huanghaibin's CalendarView library (not
 * served here): the lunar text of a solar day, converted by the app's own table-based
 * lunar.LunarCalendar.
 */
public final class LunarCalendar {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};
    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
            "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
            "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private LunarCalendar() {
    }

    /** The library loads its texts here; these are constants and the converter is a table. */
    public static void init(Context context) {
    }

    /** Lunar day (初二...三十), or the lunar month's name on its first day (正月, 闰四月...). */
    static String lunarText(int year, int month, int day) {
        int[] date = lunar.LunarCalendar.solarToLunar(year, month, day);
        if (date[2] == 1) {
            return (date[3] == 1 ? "闰" : "") + MONTHS[date[1] - 1];
        }
        return DAYS[date[2] - 1];
    }
}
