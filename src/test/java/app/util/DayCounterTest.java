/*
 * Tests DayCounter.remainingDays and label on DayEvents built in memory: solar events for each
 * repeat type, and lunar events for yearly repeat. The helpers turn offsets from today into the
 * stored yyyyMMdd000000 form and into the yyyy.MM.dd form that label returns.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.drasatro.mdays.model.DayEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lunar.LunarCalendar;

/** Targets are set relative to today, so the counts hold on any day the tests run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DayCounterTest {

    @Test
    public void solarCountsForEachRepeat() {
        // Without repeat the count is the plain difference, which is negative once the date is
        // past.
        assertEquals(5, days(solar(day(5, 0)), DayCounter.REPEAT_NONE));
        assertEquals(-3, days(solar(day(-3, 0)), DayCounter.REPEAT_NONE));
        // A daily event that has already begun counts 0, since it falls today; one starting in
        // four days counts 4.
        assertEquals(0, days(solar(day(-10, 0)), DayCounter.REPEAT_DAILY));
        assertEquals(4, days(solar(day(4, 0)), DayCounter.REPEAT_DAILY));
        // Nine days ago is the weekday of two days ago: next comes in five days.
        assertEquals(5, days(solar(day(-9, 0)), DayCounter.REPEAT_WEEKLY));
        // Four years back keeps 29 February.
        assertEquals(3, days(solar(day(3, -4)), DayCounter.REPEAT_MONTHLY));
        assertEquals(0, days(solar(day(0, -4)), DayCounter.REPEAT_MONTHLY));
        // A yearly event from four years back lands this year ten days ahead.
        assertEquals(10, days(solar(day(10, -4)), DayCounter.REPEAT_YEARLY));
        assertEquals(0, days(solar(day(0, -4)), DayCounter.REPEAT_YEARLY));
    }

    @Test
    public void labelShowsTheNextDate() {
        // A non-repeating past event shows its own date, while a yearly one shows this year's
        // occurrence, ten days ahead.
        assertEquals(ymd(day(-3, 0)), DayCounter.label(event(solar(day(-3, 0)), DayCounter.REPEAT_NONE, 1)));
        assertEquals(ymd(day(10, 0)), DayCounter.label(event(solar(day(10, -4)), DayCounter.REPEAT_YEARLY, 1)));
    }

    @Test
    public void lunarYearlyCountsToTheSameLunarDayInItsNextYear() {
        // A lunar day (not in a leap month, not the 30th) 20 or more days ahead, stored as the
        // solar date that lunar day had three lunar years earlier.
        int ahead = 20;
        int[] lunar;
        // Steps forward a day at a time until the lunar date has no leap flag and a day below 30.
        // That way the same lunar date surely exists three lunar years back.
        while (true) {
            Calendar c = day(ahead, 0);
            lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            if (lunar[3] == 0 && lunar[2] < 30) break;
            ahead++;
        }
        // The lunar array slots are used as 0 year, 1 month, 2 day and 3 leap flag. The result
        // holds the solar year, month and day.
        int[] target = LunarCalendar.lunarToSolar(lunar[0] - 3, lunar[1], lunar[2], false);
        DayEvent event = event(String.format(Locale.US, "%04d%02d%02d000000", target[0], target[1], target[2]),
                DayCounter.REPEAT_YEARLY, 2);
        assertEquals(ahead, DayCounter.remainingDays(event));
        assertEquals(ymd(day(ahead, 0)), DayCounter.label(event));
        // Without repeat a lunar event counts to its stored (solar) date.
        assertEquals(-7, DayCounter.remainingDays(event(solar(day(-7, 0)), DayCounter.REPEAT_NONE, 2)));
    }

    /**
     * Adds the days first, then the years: day(3, -4) is three days from now, moved four years
     * back.
     */
    private static Calendar day(int days, int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.YEAR, years);
        return c;
    }

    private static String solar(Calendar c) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()) + "000000";
    }

    private static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(c.getTime());
    }

    private static int days(String targetDate, int repeat) {
        return DayCounter.remainingDays(event(targetDate, repeat, 1));
    }

    private static DayEvent event(String targetDate, int repeat, int calendarType) {
        DayEvent event = new DayEvent();
        event.setTargetDate(targetDate);
        event.setRepeatType(repeat);
        event.setCalendarType(calendarType);
        return event;
    }
}
