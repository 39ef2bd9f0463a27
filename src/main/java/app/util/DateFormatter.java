/*
 * Parses stored date strings into millis in the default time zone and formats millis as dotted
 * dates; formatDate chains the two.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date texts DayCounter shows ("yyyy.MM.dd", the form CalendarPresenter looks for in labels)
 * and the parsing of stored dates. Stored dates are digit strings yyyyMMdd[HHmmss]; non-digits are
 * skipped, so "yyyy.MM.dd" parses too.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Millis of a stored date in the default time zone; the time part is taken when present,
     * otherwise midnight.
     */
    public static long parseDate(String date) {
        // At least eight digits must remain, or substring throws. For example, "2024.02.10"
        // becomes "20240210", which is February 10 at midnight.
        String digits = date.replaceAll("\\D", "");
        Calendar c = Calendar.getInstance();
        // clear zeroes the milliseconds and every field not set below, so equal date strings give
        // equal millis.
        c.clear();
        c.set(Integer.parseInt(digits.substring(0, 4)),
                Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6, 8)),
                digits.length() >= 10 ? Integer.parseInt(digits.substring(8, 10)) : 0,
                digits.length() >= 12 ? Integer.parseInt(digits.substring(10, 12)) : 0,
                digits.length() >= 14 ? Integer.parseInt(digits.substring(12, 14)) : 0);
        return c.getTimeInMillis();
    }

    /** A stored date as "yyyy.MM.dd". */
    public static String formatDate(String date) {
        return formatMillis(parseDate(date));
    }

    public static String formatMillis(long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(millis);
    }
}
