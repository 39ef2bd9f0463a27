/*
 * Builds a broadcast intent bound to this package and wraps it in a PendingIntent that always uses
 * request code 0. Every call therefore matches the earlier PendingIntent, FLAG_UPDATE_CURRENT
 * reuses it, and AlarmManager.set replaces the pending alarm.
 */
package app.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the one alarm that broadcasts "AlertReceiver_BROADCAST_REFRESH" to this app after a delay;
 * a new call replaces the alarm set before.
 */
public class AlarmScheduler {

    public static void scheduleRefresh(Context context, long delayMillis) {
        Intent intent = new Intent("AlertReceiver_BROADCAST_REFRESH").setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The time is wall-clock and wakes the device; a delay of 0 fires at once, and the system
        // may deliver a set alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }
}
