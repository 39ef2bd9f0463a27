/*
 * Two callbacks the presenter uses to push results: the days that get marks in the calendar grid,
 * and a list of day events.
 */
package contract;

import com.drasatro.mdays.model.DayEvent;
import com.haibin.calendarview.Calendar;

import java.util.List;
import java.util.Map;

/**
 * The calendar screen (CalendarActivity) as its presenter sees it.
 */
public interface CalendarDataView {

    /** Days that hold events, keyed by Calendar.toString(). */
    void showSchemeDates(Map<String, Calendar> schemeDates);

    void showDayEvents(List<DayEvent> dayEvents);
}
