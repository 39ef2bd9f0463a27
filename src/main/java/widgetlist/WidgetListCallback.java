/*
 * Two callbacks the widget presenter uses: one hands over the events to list, and the other hands
 * over the widget's saved category and WidgetBean settings.
 */
package widgetlist;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.appwidget.WidgetBean;

import java.util.List;

/**
 * The list widget's configuration screen (AppWidgetListActivity) as its presenter sees it.
 */
public interface WidgetListCallback {

    void onEventsLoaded(List<DayEvent> events);

    /**
     * The saved settings of the widget; category is null when it shows every category.
     */
    void onWidgetLoaded(Category category, WidgetBean widgetBean);
}
