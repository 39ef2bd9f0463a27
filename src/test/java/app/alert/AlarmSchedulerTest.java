/*
 * Schedules the refresh alarm twice through AlarmScheduler. It then checks on Robolectric's shadow
 * AlarmManager that only one alarm remains, set from the later call, and that it fires a broadcast
 * with the refresh action.
 */
package app.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulerTest {

    @Test
    public void refreshAlarmBroadcastsTheRefreshActionToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        AlarmScheduler.scheduleRefresh(app, 5000);
        // Scheduling again replaces the first alarm, so one remains, using the later 10000 ms
        // delay.
        AlarmScheduler.scheduleRefresh(app, 10000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // before is read ahead of scheduling, so the trigger time must be at least before plus the
        // 10000 ms delay.
        assertTrue(alarm.getTriggerAtMs() >= before + 10000);
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        assertTrue(pending.isBroadcastIntent());
        Intent intent = pending.getSavedIntent();
        assertEquals("AlertReceiver_BROADCAST_REFRESH", intent.getAction());
        // The broadcast is addressed to the app's own package, not left open to any receiver.
        assertEquals(app.getPackageName(), intent.getPackage());
    }
}
