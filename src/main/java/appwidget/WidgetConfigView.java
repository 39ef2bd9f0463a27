package appwidget;

import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.appwidget.WidgetBean;

/**
 * The card widget's configuration screen (AppWidgetDayActivity) as its controller sees it.
 */
public interface WidgetConfigView {

    /**
     * The saved settings of the widget and the event they point at.
     */
    void onWidgetLoaded(DayEvent event, WidgetBean widgetBean);
}
