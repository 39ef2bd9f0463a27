/*
 * Breaks stored date strings into year, month, day and weekday through DateFormatter.parseDate and
 * a default-zone Calendar, and counts days from now. It also builds Chinese weekday, lunar and
 * solar display texts. The lunar text passes the date's solar parts to LunarCalendar.solarToLunar
 * and names the result from the month and day tables.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lunar.LunarCalendar;

/**
 * Date strings, parts and names for the screens. Stored dates are yyyyMMddHHmmss (or a prefix of
 * it); the parsers read the digits, so the "yyyy.MM.dd" texts of DayCounter.label work as well.
 * Months are 1-12 and weekdays are Calendar.SUNDAY (1) to Calendar.SATURDAY (7) throughout.
 */
public final class DateUtils {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private DateUtils() {
    }

    /** The current time as yyyyMMddHHmmss. */
    public static String now() {
        // Locale.US keeps the digits ASCII, so the text parses back through DateFormatter.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** The second of the current minute, used as the seconds of a reminder time. */
    public static int currentSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static long toMillis(String date) {
        return DateFormatter.parseDate(date);
    }

    public static int getYear(String date) {
        return part(date, Calendar.YEAR);
    }

    public static int getMonth(String date) {
        // Calendar months run 0-11, so February reads 1 and is returned as 2.
        return part(date, Calendar.MONTH) + 1;
    }

    public static int getDay(String date) {
        return part(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * The field is read in the default zone, the same zone parseDate built the instant in, so the
     * parts match the stored digits.
     */
    private static int part(String date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateFormatter.parseDate(date));
        return c.get(field);
    }

    /** A date string shown as "yyyy.MM.dd". */
    public static String formatDate(String date) {
        return DateFormatter.formatDate(date);
    }

    /** Days from today to the date: positive ahead, 0 today, negative past. */
    public static int daysUntil(String date) {
        // Passes the current millis and the stored date's millis, which are at midnight unless a
        // time is stored.
        return DayCounter.daysBetween(System.currentTimeMillis(), DateFormatter.parseDate(date));
    }

    /** The unit after a day count: "天后" ahead, "天" today (after "今"), "天前" past. */
    public static String getDayUnit(int days) {
        // For example, -3 gives "天前" and 5 gives "天后".
        if (days == 0) return "天";
        return days > 0 ? "天后" : "天前";
    }

    public static int getWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and fields so only the given date is set; month is 1-12 and
        // is shifted to Calendar's 0-11.
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static Date toDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /** "星期日" to "星期六" for Calendar.SUNDAY to Calendar.SATURDAY. */
    public static String formatWeek(int week) {
        // A week outside 1-7 throws ArrayIndexOutOfBoundsException.
        return WEEKDAYS[week - 1];
    }

    public static String weekName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return formatWeek(c.get(Calendar.DAY_OF_WEEK));
    }

    /** The weekday name of a date string. */
    public static String getWeekday(String date) {
        return formatWeek(part(date, Calendar.DAY_OF_WEEK));
    }

    /** Lunar month name, 1 -> "正月" ... 12 -> "腊月". */
    public static String lunarMonthName(int month) {
        return LUNAR_MONTHS[month - 1];
    }

    /** Lunar day name, 1 -> "初一", 11 -> "十一", 20 -> "二十", 21 -> "廿一", 30 -> "三十". */
    public static String lunarDayName(int day) {
        // Traced: 10 gives "初十", 15 gives "十五" from DIGITS[4], and 25 gives "廿五". A day above 30
        // also gives "三十", and a day below 1 throws.
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }

    /** A stored (solar) date shown in the lunar calendar, e.g. "2024年 正月 初一 (农历)". */
    public static String lunarDisplay(String date) {
        int[] lunar = LunarCalendar.solarToLunar(getYear(date), getMonth(date), getDay(date));
        // The result is read as year, month, day and a leap flag; a flag of 1 puts "闰" before the
        // month name.
        return String.format("%s年 %s%s %s (农历)", lunar[0], lunar[3] == 1 ? "闰" : "",
                lunarMonthName(lunar[1]), lunarDayName(lunar[2]));
    }

    /** A stored date shown in the solar calendar, e.g. "2024-2-10 (公历) 星期六". */
    public static String solarDisplay(String date) {
        int year = getYear(date), month = getMonth(date), day = getDay(date);
        // %s prints no leading zeros, so February 10 shows as 2-10.
        return String.format("%s-%s-%s (公历) %s", year, month, day, formatWeek(getWeek(year, month, day)));
    }
}
