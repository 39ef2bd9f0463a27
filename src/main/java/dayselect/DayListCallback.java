/*
 * One callback: the presenter hands over the loaded events as a list.
 */
package dayselect;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

/**
 * The day picker (SelectDayActivity) as its presenter sees it.
 */
public interface DayListCallback {

    void onEventsLoaded(List<DayEvent> events);
}
