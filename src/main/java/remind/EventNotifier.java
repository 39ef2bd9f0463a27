/*
 * Builds a tap intent that carries the event and wraps it in a PendingIntent. It hands that to
 * NotificationUtils, then writes the event's alert time back to its database row.
 */
package remind;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.db.AppDatabase;

import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.utils.NotificationUtils;

/**
 * Posts the reminder notification of a due event; a tap opens the target screen on that event.
 * The event is then marked as alerted today, so it is not shown again until its next day.
 */
public class EventNotifier {

    public static void show(Context context, Class<?> target, String title, String content, DayEvent event) {
        Intent intent = new Intent(context, target);
        intent.putExtra("days", event);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as a
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the event's mid, so each event keeps its own PendingIntent, and a
        // repeat for the same event replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, event.getMid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        new NotificationUtils(context).showNotification(title, content, pendingIntent);

        event.setAlertTime(System.currentTimeMillis());
        AppDatabase.getInstance().updateRowById(event, "mid=?", String.valueOf(event.getMid()));
    }
}
