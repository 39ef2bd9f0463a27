/*
 * Launches the app's first screen against empty tables and checks where it goes next, the one-time
 * device report to a local server, the lock for users with a privacy password, and that seed data
 * is added only once. launch builds the screen, advances the main looper 1.3 s, asserts the screen
 * finished and returns the intent started through the application. IO work runs inline and the
 * server is stopped after every test.
 */
package com.drasatro.mdays.view.splash;

import static com.drasatro.mdays.view.ServerUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.main.MainActivity;
import com.drasatro.mdays.view.privacy.ConfirmPrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // The trampoline scheduler runs IO work inline, so seeding and reporting start within the
        // launch itself.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The database outlives a test; each test starts from empty tables.
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().createTableIfMissing(Category.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
        AppDatabase.getInstance().deleteFrom(Category.class, "1=1");
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
        RxJavaPlugins.reset();
    }

    /** Starts the launch screen as the launcher does and lets 1.3 s pass; returns what it opened. */
    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static long count(Class<?> table) {
        // Counts rows using a condition that matches every row; the assertions treat the result as
        // a row count.
        return AppDatabase.getInstance().insertValues(table, "1=1");
    }

    @Test
    public void launchOpensMainScreen() {
        Intent next = launch();
        // With no user saved, launch goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchReportsTheDeviceOnce() throws InterruptedException {
        MDaysServer.start();
        // Gives the device a fixed id, which is later compared with what the server received.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e81d04b67");
        launch();
        // The report is sent asynchronously; the saved uploaded flag marks that it finished.
        until(UserManager.getInstance()::isUploaded);
        assertEquals(Collections.singleton("5f3c2a9e81d04b67"), MDaysServer.devices());

        // Restarting gives the server an empty device set, so a second report would show up.
        MDaysServer.stop();
        MDaysServer.start();
        launch();
        // There is no completion to wait for when no report is expected, so the sleep gives a
        // stray report time to arrive.
        Thread.sleep(200);
        assertTrue(MDaysServer.devices().isEmpty());
    }

    @Test
    public void userWithPrivacyPasswordIsAskedForItFirst() {
        User user = new User();
        user.setGuid("g1");
        // A non-empty privacy password is what sends the launch to the lock.
        user.setPrivacyPwd("1234");
        UserManager.getInstance().saveUser(user);

        Intent next = launch();
        assertEquals(ConfirmPrivacyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void seedsComeOnceAndEventsSurviveRelaunch() {
        launch();
        // The first launch seeds two categories and one guide event.
        assertEquals(2, count(Category.class));
        assertEquals(1, count(DayEvent.class));
        // The guide row is found by its status value.
        DayEvent guide = AppDatabase.getInstance().queryAll(DayEvent.class, "status=4").get(0);
        assertEquals("第一次使用mDays", CryptoUtils.decode(guide.getEventTitle()));

        DayEvent mine = new DayEvent();
        mine.setLocalId("mine-1");
        mine.setUserGuid("");
        mine.setEventTitle(CryptoUtils.encrypt("生日"));
        mine.setTargetDate("20300101000000");
        mine.setStatus(DayEvent.STATUS_DEFAULT_ADD);
        // A user-made row added between the two launches.
        AppDatabase.getInstance().insertObject(mine);

        // The second launch adds no seeds: two categories, plus the guide and the user's row.
        launch();
        assertEquals(2, count(Category.class));
        assertEquals(2, count(DayEvent.class));
    }
}
