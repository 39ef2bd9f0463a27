/*
 * Sends explicit update broadcasts to the card and list widget providers. refresh reaches every
 * placed widget, while updateWidget reaches only the provider that has the given id placed.
 */
package appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drasatro.mdays.view.appwidget.card.DayCardWidgetProvider;
import com.drasatro.mdays.view.appwidget.list.DayListWidgetProvider;

/**
 * Asks the home-screen widgets to redraw after their data changed, by broadcasting the card
 * widget's and the list widget's update actions to their providers.
 */
public class WidgetUpdater {

    private static final String ACTION_CARD_UPDATE = "com_drasatro_mdays_card_update";
    private static final String ACTION_LIST_UPDATE = "com_drasatro_mdays_list_update";

    /**
     * Redraws every card and list widget. The broadcasts carry no id, so each provider also gives a
     * widget without settings its default row.
     */
    public static void refresh(Context context) {
        // setClass makes each intent explicit, so only the named provider receives it.
        context.sendBroadcast(new Intent(ACTION_CARD_UPDATE).setClass(context, DayCardWidgetProvider.class));
        context.sendBroadcast(new Intent(ACTION_LIST_UPDATE).setClass(context, DayListWidgetProvider.class));
    }

    /**
     * Redraws the one widget with this id, through the provider it is placed for.
     */
    public static void updateWidget(Context context, int widgetId) {
        // Both providers are tried, but send broadcasts only to the one whose placed widgets
        // include the id, so an unknown id sends nothing.
        send(context, DayCardWidgetProvider.class, ACTION_CARD_UPDATE, widgetId);
        send(context, DayListWidgetProvider.class, ACTION_LIST_UPDATE, widgetId);
    }

    /**
     * The providers take the target from the "widgetId" extra, but only when EXTRA_APPWIDGET_ID is
     * above 0, so both are set.
     */
    private static void send(Context context, Class<?> provider, String action, int widgetId) {
        // These are the ids currently placed for this provider; the array is empty when none is on
        // the home screen.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        for (int id : ids) {
            // Matching the id keeps a card widget id from reaching the list provider, and the
            // other way round.
            if (id == widgetId) {
                Intent intent = new Intent(action).setClass(context, provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.putExtra("widgetId", widgetId);
                context.sendBroadcast(intent);
            }
        }
    }
}
