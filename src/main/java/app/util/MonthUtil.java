/*
 * Computes month lengths through Calendar.
 */
package app.util;

import java.util.Calendar;

/**
 * Month arithmetic used by DayCounter.
 */
public final class MonthUtil {

    private MonthUtil() {
    }

    /** Number of days of a solar month; month is 1-12. */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The day is set to 1 after clear, so the current day or time cannot roll the month;
        // (2024, 2) gives 29.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
