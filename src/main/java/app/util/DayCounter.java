/*
 * Computes, for a DayEvent, how many calendar days remain until its next occurrence and the
 * formatted date of that occurrence, for Gregorian or lunar targets that either do not repeat or
 * repeat daily, weekly, monthly or yearly. remainingDays and label dispatch on the event's
 * calendar type and then on its repeat type, build a base instant from the stored target date, and
 * hand that base plus the current clock time to a per-mode helper. Lunar helpers turn both today
 * and the base into lunar dates through LunarCalendar, pick the next lunar occurrence and convert
 * it back to a Gregorian date before counting. Day gaps are counted with the calendarview
 * Calendar's differ on year, month and day values only, so the time of day does not change a
 * count. The class holds only constants, and the counting entry points are synchronized on the
 * class.
 */
package app.util;

import com.drasatro.mdays.model.DayEvent;

import java.util.Calendar;

import lunar.LunarCalendar;

/**
 * All methods are static and read the clock and the default time zone themselves, so results
 * change with the current date. Repeat codes are compared with DayEvent.getRepeatType(). For a
 * code outside 0 to 4, remainingDays returns 0 and label returns an empty string, while repeatText
 * gives the yearly text.
 */
public final class DayCounter {

    // 重复规则常量
    public static final int REPEAT_NONE    = 0;
    public static final int REPEAT_DAILY   = 1;
    public static final int REPEAT_WEEKLY  = 2;
    public static final int REPEAT_MONTHLY = 3;
    public static final int REPEAT_YEARLY  = 4;

    /**
     * 计算两个日期之间相差的自然日数（即跨越午夜的天数差，而非精确小时差）。
     * targetMillis 在 nowMillis 之后为正，之前为负。
     */
    public static synchronized int daysBetween(long nowMillis, long targetMillis) {
        // Reads the year, month and day of both instants in the default time zone. Only these
        // fields decide the result, so 23:59 today and 00:01 tomorrow are one day apart.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis);
        int ny = c.get(Calendar.YEAR), nm = c.get(Calendar.MONTH), nd = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.getTimeInMillis();
        c.setTimeInMillis(targetMillis);
        int ty = c.get(Calendar.YEAR), tm = c.get(Calendar.MONTH), td = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.getTimeInMillis();

        // The same date gives 0. Within the same year and month the day numbers are subtracted:
        // now on the 10th and a target on the 25th gives 15, and a target on the 3rd gives -7.
        if (ny == ty && nm == tm && nd == td) return 0;
        if (ny == ty && nm == tm) return td - nd;

        // Every other case goes through the calendarview Calendar, which takes one-based months,
        // hence the +1 on Calendar.MONTH. The target is the receiver of differ and now is its
        // argument; for example, now on March 30 and a target on April 2 takes this path.
        com.haibin.calendarview.Calendar ca = new com.haibin.calendarview.Calendar();
        ca.setYear(ny); ca.setMonth(nm + 1); ca.setDay(nd);
        com.haibin.calendarview.Calendar cb = new com.haibin.calendarview.Calendar();
        cb.setYear(ty); cb.setMonth(tm + 1); cb.setDay(td);
        return cb.differ(ca);
    }

    /** 计算距离目标日还有几天（负数=已过，0=就在当天）。支持公历/农历及各种重复。 */
    public static synchronized int remainingDays(DayEvent event) {
        // Any calendar type other than lunar, unknown values included, is counted as Gregorian.
        if (event.getCalendarType() == DayEvent.CALENDAR_TYPE_LUNAR) {
            return lunarRemainingDays(event);
        }
        return solarRemainingDays(event);
    }

    /** 农历倒计时（自行处理全部重复模式） */
    private static synchronized int lunarRemainingDays(DayEvent event) {
        // now is read once, before the base is built, and passed down, so all helpers in one call
        // compare against the same instant.
        long now = System.currentTimeMillis();
        long base = lunarTargetMillis(event);
        // A one-off event keeps the signed count, so a past date gives a negative number. The
        // repeat helpers below count forward to the next occurrence instead.
        if (event.getRepeatType() == REPEAT_NONE) return daysBetween(now, base);

        switch (event.getRepeatType()) {
            case REPEAT_DAILY:   return dailyDays(now, base);
            case REPEAT_WEEKLY:   return lunarWeeklyDays(now, base);
            case REPEAT_MONTHLY:  return lunarMonthlyDays(now, base);
            case REPEAT_YEARLY:   return lunarYearlyDays(now, base);
            // An unknown repeat code gives 0, which statusText reports the same way as a zero
            // count.
            default:              return 0;
        }
    }

    /** 阳历倒计时 */
    private static synchronized int solarRemainingDays(DayEvent event) {
        // Same dispatch as the lunar path, but the base comes from DateFormatter.parseDate and the
        // helpers compare Gregorian fields directly.
        long now = System.currentTimeMillis();
        long base = solarTargetMillis(event);
        if (event.getRepeatType() == REPEAT_NONE) return daysBetween(now, base);

        switch (event.getRepeatType()) {
            case REPEAT_DAILY:   return dailyDays(now, base);
            case REPEAT_WEEKLY:   return solarWeeklyDays(now, base);
            case REPEAT_MONTHLY:  return solarMonthlyDays(now, base);
            case REPEAT_YEARLY:   return solarYearlyDays(now, base);
            default:              return 0;
        }
    }

    /** 生成下一目标日期的展示文本 */
    public static String label(DayEvent event) {
        // Non-lunar types are formatted as Gregorian, mirroring remainingDays.
        if (event.getCalendarType() == DayEvent.CALENDAR_TYPE_LUNAR) {
            return lunarLabel(event);
        }
        return solarLabel(event);
    }

    private static String lunarLabel(DayEvent event) {
        // A one-off event shows its stored target date string through DateFormatter.formatDate
        // without reading the clock.
        if (event.getRepeatType() == REPEAT_NONE) {
            return DateFormatter.formatDate(event.getTargetDate());
        }
        long now = System.currentTimeMillis();
        long base = lunarTargetMillis(event);
        switch (event.getRepeatType()) {
            case REPEAT_DAILY:   return dailyLabelLunar(now, base);
            case REPEAT_WEEKLY:   return lunarWeeklyLabel(now, base);
            case REPEAT_MONTHLY:  return lunarMonthlyLabel(now, base);
            case REPEAT_YEARLY:   return lunarYearlyLabel(now, base);
            // An unknown repeat code gives an empty label.
            default:              return "";
        }
    }

    private static String solarLabel(DayEvent event) {
        if (event.getRepeatType() == REPEAT_NONE) {
            return DateFormatter.formatDate(event.getTargetDate());
        }
        long now = System.currentTimeMillis();
        long base = solarTargetMillis(event);
        switch (event.getRepeatType()) {
            case REPEAT_DAILY:   return dailyLabelSolar(now, base);
            case REPEAT_WEEKLY:   return solarWeeklyLabel(now, base);
            case REPEAT_MONTHLY:  return solarMonthlyLabel(now, base);
            // The Gregorian yearly case uses yearlyLabel, the counterpart of solarYearlyDays.
            case REPEAT_YEARLY:   return yearlyLabel(now, base);
            default:              return "";
        }
    }

    // ===================== 内部基础工具 =====================

    /** 将农历目标日期解析为时间戳 */
    private static long lunarTargetMillis(DayEvent event) {
        // The target string must begin with eight digits laid out as year, month and day. A
        // shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String td = event.getTargetDate();
        int ly = Integer.parseInt(td.substring(0, 4));
        int lm = Integer.parseInt(td.substring(4, 6));
        int ld = Integer.parseInt(td.substring(6, 8));
        LunarCalendar.solarToLunar(ly, lm, ld);
        // The digits are set as Gregorian fields, and only year, month and day are set. The hour,
        // minute, second and millisecond therefore come from the clock at getInstance. The lunar
        // helpers later turn this instant into a lunar date with solarToLunar.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, ly); c.set(Calendar.MONTH, lm - 1); c.set(Calendar.DAY_OF_MONTH, ld);
        return c.getTimeInMillis();
    }

    /** 阳历目标日期时间戳 */
    private static long solarTargetMillis(DayEvent event) {
        // Parsing and its failure behaviour are left to DateFormatter.parseDate.
        return DateFormatter.parseDate(event.getTargetDate());
    }

    /**
     * Both daily label helpers behave alike: before the start instant the start is shown, and from
     * then on the occurrence is today, formatted from now.
     */
    private static String dailyLabelLunar(long now, long base) {
        if (base > now) return DateFormatter.formatMillis(base);
        return DateFormatter.formatMillis(now);
    }

    private static String dailyLabelSolar(long now, long base) {
        if (base > now) return DateFormatter.formatMillis(base);
        return DateFormatter.formatMillis(now);
    }

    /** 每天重复：目标日未到时返回自然日差，否则为 0 */
    private static int dailyDays(long now, long base) {
        // A start three calendar days ahead gives 3. A start anywhere on today's date, or before
        // it, gives 0.
        if (base > now) return calendarDiff(now, base);
        return 0;
    }

    // ===== 重复倒计时 =====

    private static int calendarDiff(long fromMillis, long toMillis) {
        // Counts calendar days from fromMillis to toMillis using year, month and day only, like
        // daysBetween but always through differ. For example, 23:00 today to 01:00 tomorrow gives
        // 1.
        Calendar fc = Calendar.getInstance(); fc.setTimeInMillis(fromMillis);
        int fy = fc.get(Calendar.YEAR), fm = fc.get(Calendar.MONTH), fd = fc.get(Calendar.DAY_OF_MONTH);
        com.haibin.calendarview.Calendar c1 = new com.haibin.calendarview.Calendar();
        c1.setYear(fy); c1.setMonth(fm + 1); c1.setDay(fd);

        fc.setTimeInMillis(toMillis);
        int ty = fc.get(Calendar.YEAR), tm = fc.get(Calendar.MONTH), td = fc.get(Calendar.DAY_OF_MONTH);
        fc.set(Calendar.HOUR_OF_DAY, 0); fc.set(Calendar.MINUTE, 0); fc.set(Calendar.SECOND, 0);
        com.haibin.calendarview.Calendar c2 = new com.haibin.calendarview.Calendar();
        c2.setYear(ty); c2.setMonth(tm + 1); c2.setDay(td);
        return c2.differ(c1);
    }

    private static int dayOfWeek(long millis) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    private static int lunarWeeklyDays(long now, long base) {
        // curLunar and tLunar are solarToLunar results whose first three entries are read as lunar
        // year, month and day.
        Calendar nc = Calendar.getInstance(); nc.setTimeInMillis(now);
        int nly = nc.get(Calendar.YEAR), nlm = nc.get(Calendar.MONTH), nld = nc.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        Calendar c = Calendar.getInstance(); c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        // 目标农历日晚于当前农历日时，按日差计算
        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        // Lunar year, month and day are written into Gregorian fields only so that today's lunar
        // date and the target's lunar date can be compared. These stamps are not used as real
        // instants.
        long curDayStart = c.getTimeInMillis();

        c.set(Calendar.YEAR, ty);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);

        // A target whose lunar date is still ahead has not started, so the count is the plain day
        // gap to base.
        if (c.getTimeInMillis() > curDayStart) {
            return calendarDiff(now, base);
        }
        // Otherwise the next matching weekday is found from diff, today's weekday minus the
        // target's. Target Monday (2) and today Thursday (5) gives diff 3 and 7 - 3 = 4 days.
        // Target Friday (6) and today Tuesday (3) gives diff -3 and 3 days. The same weekday gives
        // 0.
        int tgtDow = dayOfWeek(base);
        int curDow = dayOfWeek(now);
        int diff = curDow - tgtDow;
        if (diff == 0) return 0;
        if (diff > 0) return 7 - diff;
        return Math.abs(diff);
    }

    private static int solarWeeklyDays(long now, long base) {
        // Gregorian version: a base still ahead of now gives the plain gap; otherwise the same
        // weekday arithmetic as lunarWeeklyDays applies.
        if (base > now) return calendarDiff(now, base);
        int tgtDow = dayOfWeek(base);
        int curDow = dayOfWeek(now);
        int diff = curDow - tgtDow;
        if (diff == 0) return 0;
        if (diff > 0) return 7 - diff;
        return Math.abs(diff);
    }

    private static int lunarMonthlyDays(long now, long base) {
        // Finds the next lunar month in which the target's lunar day recurs and counts the
        // Gregorian days to it. The target's own lunar year and month only decide whether it has
        // started.
        Calendar nc = Calendar.getInstance(); nc.setTimeInMillis(now);
        int nly = nc.get(Calendar.YEAR), nlm = nc.get(Calendar.MONTH), nld = nc.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        Calendar c = Calendar.getInstance(); c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        // 当前农历日（仅作比较基准）
        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        long curDayStart = c.getTimeInMillis();

        // 目标农历日（不转阳历，仅作比较基准）
        c.set(Calendar.YEAR, ty);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        long tgtDayStart = c.getTimeInMillis();

        // Before the start, the count is the plain day gap to base.
        if (tgtDayStart > curDayStart) {
            return calendarDiff(now, base);
        }

        // 确定下一个重复的农历年月
        int tmonth;
        int ttYear;
        // Whether or not the lunar years match, a lunar day already passed this month moves to
        // next month, wrapping month 12 to month 1 of the next lunar year; otherwise this month is
        // kept. Today lunar 8/20 with target day 15 gives 9/15, target day 25 gives 8/25, and
        // today 12/20 with target day 5 gives 1/5 of the next year.
        if (curLunar[0] == ty) {
            if (td < curLunar[2]) {
                if (curLunar[1] < 12) { ttYear = curLunar[0]; tmonth = curLunar[1] + 1; }
                else { ttYear = curLunar[0] + 1; tmonth = 1; }
            } else { ttYear = curLunar[0]; tmonth = curLunar[1]; }
        } else {
            if (td < curLunar[2]) {
                if (curLunar[1] < 12) { ttYear = curLunar[0]; tmonth = curLunar[1] + 1; }
                else { ttYear = curLunar[0] + 1; tmonth = 1; }
            } else { ttYear = curLunar[0]; tmonth = curLunar[1]; }
        }

        // Returns zero when today's lunar date is the occurrence. A target day equal to today's
        // day keeps the current month and ends here.
        if (curLunar[0] == ttYear && curLunar[1] == tmonth && curLunar[2] == td) {
            return 0;
        }

        // 目标农历日对应的阳历日期，用阳历差计算
        com.haibin.calendarview.Calendar curSol = new com.haibin.calendarview.Calendar();
        curSol.setYear(nly); curSol.setMonth(nlm + 1); curSol.setDay(nld);

        // The lunar target is converted back to a solar date so the gap is counted in real
        // calendar days; inside a leap month the occurrence is in that leap month.
        int[] tSol = LunarCalendar.lunarToSolar(ttYear, tmonth, td, tmonth == curLunar[1] && curLunar[3] == 1);
        com.haibin.calendarview.Calendar tgtSol = new com.haibin.calendarview.Calendar();
        tgtSol.setYear(tSol[0]); tgtSol.setMonth(tSol[1]); tgtSol.setDay(tSol[2]);
        // The absolute value of the difference is returned, so the count is reported without sign.
        return Math.abs(tgtSol.differ(curSol));
    }

    /**
     * Gregorian monthly recurrence. A base still ahead gives the plain gap; otherwise the next
     * month whose day reaches the base's day is chosen. Months are zero-based here, unlike the
     * lunar code.
     */
    private static int solarMonthlyDays(long now, long base) {
        if (base > now) return calendarDiff(now, base);
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(now);
        int ny = c.get(Calendar.YEAR), nm = c.get(Calendar.MONTH), nd = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);

        c.setTimeInMillis(base);
        int ty = c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        int td = c.get(Calendar.DAY_OF_MONTH);

        int targetDay = td;
        int ttYear, tmonth;
        // A base day earlier than today's day moves to next month, with December (11) wrapping to
        // January (0) of the next year; otherwise the current month is kept. The result is the
        // same whether or not the years match.
        if (ny == ty) {
            if (td < nd) {
                if (nm < 11) { tmonth = nm + 1; ttYear = ny; } else { ttYear = ny + 1; tmonth = 0; }
            } else { ttYear = ny; tmonth = nm; }
        } else {
            if (td < nd) {
                if (nm < 11) { tmonth = nm + 1; ttYear = ny; } else { ttYear = ny + 1; tmonth = 0; }
            } else { ttYear = ny; tmonth = nm; }
        }
        // The zero check uses the unclamped day. With base day 31 and today April 30 there is no
        // match here, but the clamp below turns the target into April 30 and differ then yields 0.
        if (ny == ttYear && nm == tmonth && nd == targetDay) return 0;

        // 自然日差
        int maxDay = MonthUtil.daysInMonth(ttYear, tmonth + 1);
        int tTargetDay = Math.min(targetDay, maxDay);
        com.haibin.calendarview.Calendar curCal = new com.haibin.calendarview.Calendar();
        curCal.setYear(ny); curCal.setMonth(nm + 1); curCal.setDay(nd);
        com.haibin.calendarview.Calendar tgtCal = new com.haibin.calendarview.Calendar();
        tgtCal.setYear(ttYear); tgtCal.setMonth(tmonth + 1); tgtCal.setDay(tTargetDay);
        return Math.abs(tgtCal.differ(curCal));
    }

    /**
     * Yearly lunar recurrence: picks the lunar year in which the target lunar month and day next
     * fall, converts that date to Gregorian and counts the days. Unlike the other repeat helpers,
     * it does not first compare base with now.
     */
    private static int lunarYearlyDays(long now, long base) {
        Calendar nc = Calendar.getInstance(); nc.setTimeInMillis(now);
        int nly = nc.get(Calendar.YEAR), nlm = nc.get(Calendar.MONTH), nld = nc.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        Calendar c = Calendar.getInstance(); c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        c.getTimeInMillis();

        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        c.getTimeInMillis();

        // 确定下一个重复的农历年
        int targetLunarYear;
        // Once today's lunar year has reached the target's, a month and day already behind today
        // moves to the next lunar year. Today 5/10 with target 3/8 picks next year, and target 7/1
        // picks this year. A target in a later lunar year keeps that year.
        if (curLunar[0] >= ty) {
            if (curLunar[1] > tm || (curLunar[1] == tm && curLunar[2] > td)) {
                // 目标日已过，找下一年
                targetLunarYear = curLunar[0] + 1;
            } else {
                targetLunarYear = curLunar[0];
            }
        } else {
            targetLunarYear = ty;
        }

        // Today equal to the occurrence gives 0 before any conversion back to Gregorian.
        if (curLunar[0] == targetLunarYear && curLunar[1] == tm && curLunar[2] == td) return 0;

        // 自然日差
        com.haibin.calendarview.Calendar curCal = new com.haibin.calendarview.Calendar();
        curCal.setYear(nly); curCal.setMonth(nlm + 1); curCal.setDay(nld);

        // 获取目标农历对应的阳历日期
        int[] targetSolar = LunarCalendar.lunarToSolar(targetLunarYear, tm, td, false);

        com.haibin.calendarview.Calendar tgtCal = new com.haibin.calendarview.Calendar();
        tgtCal.setYear(targetSolar[0]); tgtCal.setMonth(targetSolar[1]); tgtCal.setDay(targetSolar[2]);

        // c still carries base's hour and millisecond with minute and second zeroed, so these
        // fields make it an instant on the converted Gregorian date that can be compared with now.
        c.set(Calendar.YEAR, targetSolar[0]);
        c.set(Calendar.MONTH, targetSolar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, targetSolar[2]);

        // The second conversion passes true as the last argument, the flag the monthly code sets
        // for a leap month, and its result replaces tgtCal's fields.
        if (now > c.getTimeInMillis()) {
            // 该阳历日已过时重新换算
            targetSolar = LunarCalendar.lunarToSolar(targetLunarYear, tm, td, true);
            tgtCal.setYear(targetSolar[0]); tgtCal.setMonth(targetSolar[1]); tgtCal.setDay(targetSolar[2]);
        }

        return Math.abs(tgtCal.differ(curCal));
    }

    /**
     * Gregorian yearly recurrence on the base's month and day, with the year chosen from today's
     * month and day.
     */
    private static int solarYearlyDays(long now, long base) {
        if (base > now) return calendarDiff(now, base);
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(now);
        int ny = c.get(Calendar.YEAR), nm = c.get(Calendar.MONTH), nd = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(base);
        int ty = c.get(Calendar.YEAR), tm = c.get(Calendar.MONTH), td = c.get(Calendar.DAY_OF_MONTH);
        int y, m = tm, d = td;
        // A month and day not yet passed this year keeps this year, and a passed one moves to next
        // year. When today falls in the base's own year and month, d becomes today's day, which
        // can only equal the base day here because base is not ahead of now.
        if (ny < ty) {
            y = ty;
        } else if (nm < tm || (nm == tm && nd <= td)) {
            y = ny;
            if (ny == ty && nm == tm) d = nd;
        } else {
            y = ny + 1;
        }
        // A base on February 29 falls back to February 28 in a common year. For example, today
        // March 1 picks next year's February and clamps to 28 if that year is common.
        int maxDay = MonthUtil.daysInMonth(y, m + 1);
        if (maxDay < td) d = maxDay;
        if (ny == y && nm == m && nd == d) return 0;

        com.haibin.calendarview.Calendar curCal = new com.haibin.calendarview.Calendar();
        curCal.setYear(ny); curCal.setMonth(nm + 1); curCal.setDay(nd);
        com.haibin.calendarview.Calendar tgtCal = new com.haibin.calendarview.Calendar();
        tgtCal.setYear(y); tgtCal.setMonth(m + 1); tgtCal.setDay(d);
        return Math.abs(tgtCal.differ(curCal));
    }

    // ===== 月度标签 =====

    private static String lunarMonthlyLabel(long now, long base) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int nly = c.get(Calendar.YEAR), nlm = c.get(Calendar.MONTH), nld = c.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        long curDayStart = c.getTimeInMillis();
        c.set(Calendar.YEAR, ty);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        if (c.getTimeInMillis() > curDayStart) {
            return DateFormatter.formatMillis(base);
        }

        int targetLunarMonth;
        int targetLunarYear;
        if (curLunar[0] == ty) {
            if (td < curLunar[2]) {
                if (curLunar[1] < 12) { targetLunarMonth = curLunar[1] + 1; targetLunarYear = curLunar[0]; }
                else { targetLunarYear = curLunar[0] + 1; targetLunarMonth = 1; }
            } else { targetLunarYear = curLunar[0]; targetLunarMonth = curLunar[1]; }
        } else {
            if (td < curLunar[2]) {
                if (curLunar[1] < 12) { targetLunarMonth = curLunar[1] + 1; targetLunarYear = curLunar[0]; }
                else { targetLunarYear = curLunar[0] + 1; targetLunarMonth = 1; }
            } else { targetLunarYear = curLunar[0]; targetLunarMonth = curLunar[1]; }
        }

        // The leap flag is set as in lunarMonthlyDays. c keeps base's time of day, so the
        // formatted instant is the chosen Gregorian date at that time.
        int[] targetSolar = LunarCalendar.lunarToSolar(targetLunarYear, targetLunarMonth, td, targetLunarMonth == curLunar[1] && curLunar[3] == 1);
        c.set(Calendar.YEAR, targetSolar[0]);
        c.set(Calendar.MONTH, targetSolar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, targetSolar[2]);
        return DateFormatter.formatMillis(c.getTimeInMillis());
    }

    /**
     * Label counterpart of solarMonthlyDays, with the same month choice and clamp. It has no zero
     * check because a same-day occurrence resolves to today's date anyway.
     */
    private static String solarMonthlyLabel(long now, long base) {
        if (base > now) return DateFormatter.formatMillis(base);
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(now);
        int ny = c.get(Calendar.YEAR), nm = c.get(Calendar.MONTH), nd = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(base);
        int ty = c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        int td = c.get(Calendar.DAY_OF_MONTH);

        int targetMonth, targetYear;
        if (ny == ty) {
            if (td < nd) {
                if (nm < 11) { targetMonth = nm + 1; targetYear = ny; }
                else { targetYear = ny + 1; targetMonth = 0; }
            } else { targetYear = ny; targetMonth = nm; }
        } else {
            if (td < nd) {
                if (nm < 11) { targetMonth = nm + 1; targetYear = ny; }
                else { targetYear = ny + 1; targetMonth = 0; }
            } else { targetYear = ny; targetMonth = nm; }
        }

        int maxDay = MonthUtil.daysInMonth(targetYear, targetMonth + 1);
        int targetDay = Math.min(td, maxDay);
        // c was last set from base, so the result keeps base's time of day on the chosen date.
        c.set(Calendar.YEAR, targetYear);
        c.set(Calendar.MONTH, targetMonth);
        c.set(Calendar.DAY_OF_MONTH, targetDay);
        return DateFormatter.formatMillis(c.getTimeInMillis());
    }

    // ===== 每周标签 =====

    private static String lunarWeeklyLabel(long now, long base) {
        // Label counterpart of lunarWeeklyDays: before the lunar start date it shows base;
        // otherwise it shows the next matching weekday counted from now.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int nly = c.get(Calendar.YEAR), nlm = c.get(Calendar.MONTH), nld = c.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        long curDayStart = c.getTimeInMillis();
        c.set(Calendar.YEAR, ty);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        if (c.getTimeInMillis() > curDayStart) {
            return DateFormatter.formatMillis(base);
        }

        int tgtDow = dayOfWeek(base);
        int curDow = dayOfWeek(now);
        int diff = curDow - tgtDow;
        long result;
        // The weekday gap is added to now as whole 86,400,000 ms days, so a gap of 4 adds
        // 345,600,000 ms. The result therefore keeps now's clock time.
        if (diff == 0) {
            result = now;
        } else if (diff > 0) {
            result = now + (7 - diff) * 86_400_000L;
        } else {
            result = now + Math.abs(diff) * 86_400_000L;
        }
        return DateFormatter.formatMillis(result);
    }

    /**
     * Gregorian counterpart: a base still ahead is shown as is; otherwise it takes the same
     * weekday step from now.
     */
    private static String solarWeeklyLabel(long now, long base) {
        if (base > now) return DateFormatter.formatMillis(base);
        int tgtDow = dayOfWeek(base);
        int curDow = dayOfWeek(now);
        int diff = curDow - tgtDow;
        long result;
        if (diff == 0) {
            result = now;
        } else if (diff > 0) {
            result = now + (7 - diff) * 86_400_000L;
        } else {
            result = now + Math.abs(diff) * 86_400_000L;
        }
        return DateFormatter.formatMillis(result);
    }

    // ===== 每年标签 =====

    private static String lunarYearlyLabel(long now, long base) {
        // Label counterpart of lunarYearlyDays with the same lunar year choice. It has no zero
        // check and no early return for a base ahead of now.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int nly = c.get(Calendar.YEAR), nlm = c.get(Calendar.MONTH), nld = c.get(Calendar.DAY_OF_MONTH);
        int[] curLunar = LunarCalendar.solarToLunar(nly, nlm + 1, nld);

        c.setTimeInMillis(base);
        int[] tLunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        int ty = tLunar[0], tm = tLunar[1], td = tLunar[2];
        LunarCalendar.lunarToSolar(nly, nlm, td, false);

        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, curLunar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, curLunar[2]);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        c.getTimeInMillis();
        c.set(Calendar.YEAR, curLunar[0]);
        c.set(Calendar.MONTH, tm - 1);
        c.set(Calendar.DAY_OF_MONTH, td);
        c.getTimeInMillis();

        int targetYear, targetMonth = tm, targetDay = td;
        // A target lunar date equal to today's, such as 5/10 on 5/10, is not past, so this year is
        // kept.
        if (curLunar[0] >= ty) {
            if (curLunar[1] > tm || (curLunar[1] == tm && curLunar[2] > td)) {
                // 今年已过，找下一年
                targetYear = curLunar[0] + 1;
            } else {
                targetYear = curLunar[0];
            }
        } else {
            // 目标日在未来的年份
            targetYear = ty;
        }
        // c holds midnight of the converted date plus base's milliseconds, because hour, minute
        // and second were zeroed above.
        int[] targetSolar = LunarCalendar.lunarToSolar(targetYear, targetMonth, targetDay, false);
        c.set(Calendar.YEAR, targetSolar[0]);
        c.set(Calendar.MONTH, targetSolar[1] - 1);
        c.set(Calendar.DAY_OF_MONTH, targetSolar[2]);
        long targetMillis = c.getTimeInMillis();
        // This matches lunarYearlyDays: a date already behind today is converted again with the
        // last argument set to true.
        if (daysBetween(now, targetMillis) < 0) {
            // 该阳历日已过时重新换算
            targetSolar = LunarCalendar.lunarToSolar(targetYear, targetMonth, targetDay, true);
            c.set(Calendar.YEAR, targetSolar[0]);
            c.set(Calendar.MONTH, targetSolar[1] - 1);
            c.set(Calendar.DAY_OF_MONTH, targetSolar[2]);
            return DateFormatter.formatMillis(c.getTimeInMillis());
        }
        return DateFormatter.formatMillis(targetMillis);
    }

    /**
     * Label counterpart of solarYearlyDays with the same year choice and February clamp; a base
     * still ahead is shown as is.
     */
    private static String yearlyLabel(long now, long base) {
        if (base > now) return DateFormatter.formatMillis(base);
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(now);
        int ny = c.get(Calendar.YEAR), nm = c.get(Calendar.MONTH), nd = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(base);
        int ty = c.get(Calendar.YEAR), tm = c.get(Calendar.MONTH), td = c.get(Calendar.DAY_OF_MONTH);
        int targetYear, targetMonth = tm, targetDay = td;
        if (ny < ty) {
            targetYear = ty;
        } else if (nm < tm || (nm == tm && nd <= td)) {
            targetYear = ny;
            if (ny == ty && nm == tm) targetDay = nd;
        } else {
            targetYear = ny + 1;
        }
        int maxDay = MonthUtil.daysInMonth(targetYear, targetMonth + 1);
        if (maxDay < td) targetDay = maxDay;
        c.set(Calendar.YEAR, targetYear);
        c.set(Calendar.MONTH, targetMonth);
        c.set(Calendar.DAY_OF_MONTH, targetDay);
        // The time is set to midnight except for milliseconds, which stay from base.
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0);
        return DateFormatter.formatMillis(c.getTimeInMillis());
    }

    /** 将天数转换为状态描述 */
    public static String statusText(int remaining) {
        // Maps the sign of a count from remainingDays to one of three fixed texts, checked in the
        // order zero, positive, negative.
        if (remaining == 0) return "就在";
        if (remaining > 0) return "还剩";
        return "已过";
    }

    /** 将重复类型转为中文标签 */
    public static String repeatText(int repeatType) {
        // Any code other than 0 to 3, unknown codes included, gets the yearly text.
        if (repeatType == REPEAT_NONE) return "无";
        if (repeatType == REPEAT_DAILY) return "每天";
        if (repeatType == REPEAT_WEEKLY) return "每周";
        if (repeatType == REPEAT_MONTHLY) return "每月";
        return "每年";
    }
}
