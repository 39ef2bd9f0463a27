/*
 * Drives a full sync against a local server and checks what ends up on each side: events of a VIP
 * user go up, come back to an empty device and are removed on both sides once marked deleted. Each
 * test builds rows through newEvent, runs sync() and reads local rows back through localEvents(),
 * all scoped to the guid of the account made in setUp. A non-VIP user sends nothing, system
 * backgrounds arrive for anyone, and a guest never starts the service.
 */
package com.drasatro.mdays.view.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.api.VipChecker;
import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.ImageUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.LocalMedia;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class SyncBackgroundServiceTest {

    /**
     * The account created in setUp; its guid tags every local row the tests insert and selects the
     * events read back from the server.
     */
    private User user;

    @Before
    public void setUp() {
        // Started before the account is made and stopped in tearDown, so every sync in a test runs
        // against it.
        MDaysServer.start();
        // Tables are only created when missing, so rows left by earlier tests can remain; local
        // reads therefore filter by userGuid.
        for (Class<?> table : new Class<?>[]{DayEvent.class, Category.class, Background.class, Pager.class, LocalMedia.class}) {
            AppDatabase.getInstance().createTableIfMissing(table);
        }
        user = Accounts.emailUser("sync@example.com", "secret1");
        // A sync started earlier in this run (e.g. by a screen's resume) ends here, as its service would.
        Robolectric.buildService(SyncBackgroundService.class).create().get().onSyncCancelled();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    /** Starts a sync as the app does and runs the service's work on this thread. */
    private static void sync() {
        // startSync only records the start on the Robolectric application; nothing runs until
        // onHandleIntent is called below.
        SyncBackgroundService.startSync();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // Fails here if startSync queued nothing or queued a different component, before any work
        // is attempted.
        assertEquals(SyncBackgroundService.class.getName(), started.getComponent().getClassName());
        // A fresh service runs the queued Intent on the test thread, so the assertions right after
        // a sync see all of its writes.
        Robolectric.buildService(SyncBackgroundService.class, started).create().get().onHandleIntent(started);
    }

    private DayEvent newEvent(String title) {
        DayEvent event = new DayEvent();
        // The same random value serves as id and localId, which gives a row that has never been
        // synced.
        String localId = UUID.randomUUID().toString();
        event.setId(localId);
        event.setLocalId(localId);
        event.setUserGuid(user.getGuid());
        // Titles are stored encrypted, as the tests later decrypt what comes back from the server.
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setRemark("");
        event.setCategoryId("");
        event.setBackground("");
        event.setReminderDate("");
        event.setTargetDate("20300101000000");
        event.setCreateDate("20240101000000");
        event.setUpdateDate("20240101000000");
        event.setSyncTimestamp("");
        event.setCalendarType(1);
        // Status 1 is the value a non-VIP sync leaves untouched and a VIP sync turns into 0.
        event.setStatus(1);
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    private List<DayEvent> localEvents() {
        // The guid is spliced into the where clause as a quoted literal.
        return AppDatabase.getInstance().queryAll(DayEvent.class, "userGuid='" + user.getGuid() + "'");
    }

    @Test
    public void aVipUsersEventsReachTheServerComeBackAndAreDeletedOnBothSides() {
        // VIP type 3 is granted locally only; the server side is not changed here.
        VipChecker.grantVip(user, 3);
        newEvent("Exam");

        sync();
        assertEquals(1, MDaysServer.events(user.getGuid()).size());
        DayEvent synced = localEvents().get(0);
        // After a successful upload the row is marked with status 0 and is no longer local.
        assertEquals(0, synced.getStatus());
        assertTrue(!synced.isLocal());

        // A device that holds nothing yet gets the event from the server.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "userGuid=?", user.getGuid());
        sync();
        List<DayEvent> pulled = localEvents();
        assertEquals(1, pulled.size());
        assertEquals("Exam", CryptoUtils.decrypt(pulled.get(0).getEventTitle()));

        // A deletion marked locally goes to the server, then the row goes.
        AppDatabase.getInstance().updateColumn(DayEvent.class, "status", 3, "id='" + pulled.get(0).getId() + "'");
        sync();
        // The server keeps the event with a deleted field, while the local row itself is removed.
        assertTrue(MDaysServer.events(user.getGuid()).get(0).has("deleted"));
        assertEquals(0, localEvents().size());
    }

    @Test
    public void aNonVipUsersEventsAreNotSent() {
        // No VIP is granted, so the sync must leave the server empty and the row at status 1.
        newEvent("Trip");

        sync();
        assertEquals(0, MDaysServer.events(user.getGuid()).size());
        assertEquals(1, localEvents().get(0).getStatus());
    }

    @Test
    public void systemBackgroundsComeWithTheSyncAndLoadFromTheServer() throws Exception {
        sync();
        // Three background rows arrive from a sync with no events at all and no VIP.
        assertEquals(3, AppDatabase.getInstance().queryAll(Background.class, null).size());
        // The image path from ImageUtils resolves to a URL that serves non-empty bytes.
        try (InputStream in = new URL(ImageUtils.getImagePath("sys_bg_2.png")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void aGuestSyncsNothing() {
        // Saving a null user signs out, so startSync must start no service at all.
        UserManager.getInstance().saveUser(null);
        SyncBackgroundService.startSync();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
