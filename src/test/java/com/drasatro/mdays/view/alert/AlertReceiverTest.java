/*
 * Checks the alert refresh path. A guest event is written to the DayEvent table, the refresh
 * broadcast is sent, and the test waits for NotificationManager to show notifications. A due event
 * gets exactly one notification whose tap opens DetailActivity, and its alert time is stored so a
 * second refresh adds nothing. An event on another day gets none. The refresh receiver is
 * registered once and can be unregistered.
 */
package com.drasatro.mdays.view.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.db.AppDatabase;
import app.util.CryptoUtils;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.detail.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The event table must exist before any insert in eventToday.
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
    }

    /** A guest's event for today at the given time; reminderDate holds its HHmmss. */
    private static DayEvent eventToday(String title, Calendar at) {
        // In this pattern the first eight characters are the date and the rest are the time, so
        // substring(8) leaves HHmmss for the reminder field.
        String target = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at.getTime());
        DayEvent event = new DayEvent();
        event.setId("local-" + title);
        event.setLocalId("local-" + title);
        event.setUserGuid("");
        // Titles are stored encrypted, matching how the receiver reads them back for the
        // notification title.
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setRemark("");
        event.setCategoryId("");
        event.setBackground("");
        event.setTargetDate(target);
        event.setReminderDate(target.substring(8));
        event.setCreateDate(target);
        event.setUpdateDate(target);
        event.setSyncTimestamp("");
        event.setCalendarType(1);
        event.setStatus(4);
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    /**
     * Sends the refresh broadcast and polls up to 300 times, 10 ms apart, until a notification
     * appears. It then waits another 300 ms and idles again, so any late extra notification is
     * caught before the list is returned. When nothing is due, the poll simply runs out after
     * about three seconds and an empty list comes back.
     */
    private List<Notification> refresh() throws InterruptedException {
        app.sendBroadcast(new Intent("AlertReceiver_BROADCAST_REFRESH"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (!shadowOf(manager).getAllNotifications().isEmpty()) break;
            Thread.sleep(10);
        }
        // The extra wait lets the notification count settle, so the duplicate check after the
        // second refresh can see a second notification if one were posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aDueEventIsNotifiedOnceAndItsTapOpensItsDetail() throws Exception {
        Calendar passed = Calendar.getInstance();
        // Midnight of today has already passed, so the event counts as due.
        passed.set(Calendar.HOUR_OF_DAY, 0);
        passed.set(Calendar.MINUTE, 0);
        eventToday("Birthday", passed);

        List<Notification> shown = refresh();
        assertEquals(1, shown.size());
        assertEquals("Birthday", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is what the notification's PendingIntent launches when tapped.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        // The event itself travels in the "days" extra, as a serialized DayEvent.
        assertEquals("local-Birthday", ((DayEvent) tap.getSerializableExtra("days")).getLocalId());
        DayEvent stored = AppDatabase.getInstance().queryFirst(DayEvent.class, "localId='local-Birthday'");
        // A non-zero stored alert time is what marks the event as already alerted today.
        assertNotEquals(0, stored.getAlertTime());

        // Already alerted today: the next check shows nothing new.
        assertEquals(1, refresh().size());
    }

    @Test
    public void theRefreshReceiverIsRegisteredOnceAndUnregisters() {
        Intent refresh = new Intent("AlertReceiver_BROADCAST_REFRESH");
        // The app registered it at start; registering again replaces that registration.
        MDaysApplication.registerRefreshReceiver();
        assertEquals(1, shadowOf(app).getReceiversForIntent(refresh).size());
        MDaysApplication.unregisterRefreshReceiver();
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
    }

    @Test
    public void anEventOnAnotherDayIsNotNotified() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        // Same time of day but a day later: even though it is built by eventToday, its date is not
        // today.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        eventToday("Later", tomorrow);

        assertTrue(refresh().isEmpty());
    }
}
