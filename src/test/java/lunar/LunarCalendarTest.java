/*
 * Checks LunarCalendar conversions against known dates. Lunar results are {year, month, day,
 * leap}, where leap 1 marks the intercalary month, and solar results are {year, month, day}.
 */
package lunar;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LunarCalendarTest {

    @Test
    public void solarToLunarOfKnownDates() {
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        // 31 January 1900 is lunar 1900-01-01, the start of the covered range.
        assertArrayEquals(new int[]{1900, 1, 1, 0}, LunarCalendar.solarToLunar(1900, 1, 31));
        assertArrayEquals(new int[]{2025, 8, 15, 0}, LunarCalendar.solarToLunar(2025, 10, 6));
        // 2023 had a leap second month, starting on 22 March.
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        assertArrayEquals(new int[]{2023, 1, 29, 0}, LunarCalendar.solarToLunar(2023, 2, 19));
    }

    @Test
    public void lunarToSolarPicksTheLeapMonthOnlyWhenAskedAndTheYearHasIt() {
        assertArrayEquals(new int[]{2024, 2, 10}, LunarCalendar.lunarToSolar(2024, 1, 1, false));
        // In 2023 the ordinary second month starts on 20 February and the leap one on 22 March.
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendar.lunarToSolar(2023, 2, 1, false));
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2, 1, true));
        // 2024 has no leap first month, so asking for one gives the ordinary month.
        assertArrayEquals(new int[]{2024, 2, 10}, LunarCalendar.lunarToSolar(2024, 1, 1, true));
    }
}
