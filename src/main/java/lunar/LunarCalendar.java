/*
 * Converts dates in both directions by counting days from the first lunar day. Solar to lunar
 * turns the date into a day offset and takes off whole lunar years, then months, with each leap
 * month right after the month of its number. Lunar to solar adds the same lengths going forward
 * and turns the total back into a Gregorian date. All lengths come from the table through
 * leapMonth, leapMonthDays, monthDays and yearDays, indexed by year - 1900. A year outside
 * 1900-2100 throws ArrayIndexOutOfBoundsException, and solar input must not be earlier than the
 * first lunar day.
 */
package lunar;

/**
 * Chinese lunar calendar conversion for lunar years 1900-2100, from the usual per-year table.
 * Each table entry: bits 0-3 the leap month (0 = none), bit 16 the leap month's length (1 = 30
 * days), bits 4-15 the lengths of months 1-12 (bit 0x10000 >> m set = month m has 30 days).
 * Lunar year 1900 began on solar 1900-01-31.
 */
public final class LunarCalendar {

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520                                                                                    // 2100
    };

    private static final int MIN_YEAR = 1900;
    // Days from 1970-01-01 to 1900-01-31, the first day of lunar year 1900.
    private static final long BASE_EPOCH_DAY = epochDay(1900, 1, 31);

    private LunarCalendar() {
    }

    private static int leapMonth(int year) {
        // 0 means no leap month; otherwise it is the number of the regular month the leap month
        // follows.
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    private static int leapMonthDays(int year) {
        if (leapMonth(year) == 0) return 0;
        return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month 1 tests mask 0x8000 and month 12 tests 0x10.
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // The result is between 348 days (12 months of 29) and 390 (13 of 30).
        int sum = 0;
        for (int month = 1; month <= 12; month++) sum += monthDays(year, month);
        return sum + leapMonthDays(year);
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date (month 1-12). */
    private static long epochDay(int year, int month, int day) {
        // Years start in March here, so January and February belong to the previous year and the
        // leap day falls on a year's last day, which means doy needs no leap test.
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        // doy counts from March 1 = 0: January 31 gives (153*10+2)/5 + 30 = 336.
        long doy = (153L * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // For 1970-01-01, era 4, yoe 369 and doy 306 sum to exactly 719468, so the result is 0.
        return era * 146097 + doe - 719468;
    }

    /** Solar date (month 1-12) to lunar {year, month, day, isLeap (1 = leap month)}. */
    public static int[] solarToLunar(int year, int month, int day) {
        // Day 0 is the first lunar day: solar 1900-01-31 gives {1900, 1, 1, 0}.
        int offset = (int) (epochDay(year, month, day) - BASE_EPOCH_DAY);
        int lunarYear = MIN_YEAR;
        // Takes off whole lunar years until the offset falls inside lunarYear.
        while (offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        int leap = leapMonth(lunarYear);
        int isLeap = 0;
        int lunarMonth = 1;
        while (true) {
            int days = monthDays(lunarYear, lunarMonth);
            // Example: if month 1 has 30 days and offset is 30, it is not inside month 1, so 30 is
            // taken off and the loop goes on toward month 2, day 1.
            if (offset < days) break;
            offset -= days;
            // The leap month follows the regular month of the same number.
            if (lunarMonth == leap) {
                if (offset < leapMonthDays(lunarYear)) {
                    isLeap = 1;
                    break;
                }
                offset -= leapMonthDays(lunarYear);
            }
            lunarMonth++;
        }
        // The offset is zero-based, so 1 is added for the day of the month.
        return new int[]{lunarYear, lunarMonth, offset + 1, isLeap};
    }

    /**
     * Lunar date to solar {year, month (1-12), day}. isLeap picks the leap month when the year's
     * leap month is this month; otherwise it is ignored.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        long offset = 0;
        for (int y = MIN_YEAR; y < year; y++) offset += yearDays(y);
        int leap = leapMonth(year);
        // Months before the target include any leap month that follows them, so a leap month after
        // month 3 counts toward month 5.
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) offset += leapMonthDays(year);
        }
        // The leap month comes after the regular month of the same number, so reaching it means
        // first skipping that regular month.
        if (isLeap && month == leap) offset += monthDays(year, month);
        offset += day - 1;

        // Back from days since 1970-01-01 to a Gregorian date.
        long z = BASE_EPOCH_DAY + offset + 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        // Year within the era after leaving out leap days. Example: lunarToSolar(1900, 1, 1,
        // false) gives z = 693931, era 4, doe 109543 and yoe 299.
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        // mp runs from 0 for March to 11 for February. In the example, doy 336 gives mp 10, so d =
        // 336 - 306 + 1 = 31, m = 1 and y = 1900, which is 1900-01-31.
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        return new int[]{y, m, d};
    }
}
