/*
 * Covers the privacy lock: setting a four-digit password from settings, refusing a mismatched
 * confirmation, the guest path of the settings switch, and unlocking the lock screen by PIN, by
 * fingerprint, on return to the foreground and through the forget flow. IO work runs inline and a
 * local server is started for each test. The lock screen's static showing flag is cleared first
 * because static state outlives a test. Helpers save a locked user locally, relaunch from the
 * launch screen to reach the lock, and press keypad digits by adapter position after forcing a
 * layout.
 */
package com.drasatro.mdays.view.privacy;

import static com.drasatro.mdays.view.ServerUser.signUp;
import static com.drasatro.mdays.view.ServerUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.about.AboutActivity;
import com.drasatro.mdays.view.forget.ForgetActivity;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.main.SettingActivity;
import com.drasatro.mdays.view.main.MainActivity;
import com.drasatro.mdays.view.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLockTest {

    @Before
    public void setUp() {
        // The trampoline scheduler runs IO work at once, so saves and checks finish inside the tap
        // that starts them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The flag is static and outlives a test, so every test starts with it cleared; the forget
        // test checks that it ends false.
        ConfirmPrivacyActivity.showing = false;
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        // Drains pending main-thread tasks before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        MDaysServer.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void passwordSetOnTheScreenUnlocksTheNextLaunch() {
        User user = signUp("lock@example.com");
        // The screen is opened from the intent the settings row starts, so it receives the same
        // extras as in the app.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, privacyEntryOfSettings()).setup().get();
        // The first entry, then the same digits again as the confirmation.
        type(privacy, 1, 2, 3, 4);
        next(privacy);
        type(privacy, 1, 2, 3, 4);
        next(privacy);
        // Saving reaches the server asynchronously; the screen finishing signals that it is done.
        until(privacy::isFinishing);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The password is stored both on the server and in the locally saved user.
        assertEquals("1234", MDaysServer.user(user.getGuid()).get("privacyPwd").getAsString());
        assertEquals("1234", UserManager.getInstance().getUser().getPrivacyPwd());

        // A fresh launch now stops at the lock; typing the same digits finishes it and opens the
        // main screen.
        ConfirmPrivacyActivity confirm = relaunch();
        type(confirm, 1, 2, 3, 4);

        assertTrue(confirm.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsSwitchSendsAGuestToSignInAndStaysOff() {
        // Clears the saved user so the switch tap counts as coming from a guest.
        UserManager.getInstance().saveUser(null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.switch_privacy).performClick();
        // The switch is turned back off instead of staying on.
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_privacy)).isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps 隐私密码 in the settings and returns the screen it opens. */
    private static Intent privacyEntryOfSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_privacy).performClick();
        // Only the intent is returned; the caller builds the privacy screen from it.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aConfirmationThatDiffersIsNotSent() {
        User user = signUp("differ@example.com");
        // Built without extras, unlike the first test, which opened it from settings.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        type(privacy, 1, 2, 3, 4);
        next(privacy);
        type(privacy, 4, 3, 2, 1);
        next(privacy);

        // Neither entry reaches the server, so the stored password stays empty.
        assertEquals("2次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(privacy.isFinishing());
        assertEquals("", MDaysServer.user(user.getGuid()).get("privacyPwd").getAsString());
    }

    @Test
    public void aWrongPinStaysLocked() {
        // The lock is set only in local storage; checking a wrong PIN needs no server call.
        saveLockedUser();
        ConfirmPrivacyActivity confirm = Robolectric.buildActivity(ConfirmPrivacyActivity.class).setup().get();
        type(confirm, 5, 6, 7, 8);
        // Pressing back does not get past the lock: the screen stays open and nothing is started.
        confirm.onBackPressed();

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void returningToTheForegroundShowsTheLock() {
        saveLockedUser();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Right after opening, no lock has been started.
        assertNull(shadowOf(about.get()).getNextStartedActivity());

        about.pause().stop();
        // Going to the background and coming back is what brings up the lock screen.
        about.restart().start().resume();

        Intent next = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(ConfirmPrivacyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgotOpensTheResetAndItsEventClosesTheLock() {
        saveLockedUser();
        ConfirmPrivacyActivity confirm = Robolectric.buildActivity(ConfirmPrivacyActivity.class).setup().get();
        confirm.findViewById(R.id.button_forget).performClick();
        Intent forget = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ForgetActivity.class.getName(), forget.getComponent().getClassName());
        // The reset screen is told it was opened from the lock.
        assertTrue(forget.getBooleanExtra("isFromConfirm", false));

        // Posting an Event with type 11 on the default bus closes the lock and leaves showing
        // false.
        EventBus.getDefault().post(new Event(11));
        assertTrue(confirm.isFinishing());
        assertFalse(ConfirmPrivacyActivity.showing);
    }

    @Test
    public void anEnabledFingerprintUnlocksFromTheLaunch() {
        Context app = RuntimeEnvironment.getApplication();
        // By default Robolectric reports no fingerprint support. The feature flag, detected
        // hardware and one enrolled fingerprint are all set, so the lock can offer fingerprint
        // unlock.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        User user = saveLockedUser();
        // Turning Touch ID on for the saved user is what enables fingerprint unlock on the lock
        // screen.
        user.setIsTouchId(1);
        UserManager.getInstance().saveUser(user);

        ConfirmPrivacyActivity confirm = relaunch();
        // Simulates a successful scan; no digits are typed.
        fingerprints.authenticationSucceeds();

        assertTrue(confirm.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user with lock password 1234 (no server needed). */
    private static User saveLockedUser() {
        User user = new User();
        user.setGuid("g-lock");
        user.setPrivacyPwd("1234");
        // Saved through UserManager, so the launch screen and the lock read it as the signed-in
        // user.
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Starts the app from its launch screen; the saved user's lock comes up. */
    private static ConfirmPrivacyActivity relaunch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the paused main looper by 1300 ms so work the launch screen scheduled for later
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The started intent is read from the application's shadow, not the activity's.
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmPrivacyActivity.class.getName(), lock.getComponent().getClassName());
        // Building the lock from that intent gives it the extras the launch screen supplied.
        return Robolectric.buildActivity(ConfirmPrivacyActivity.class, lock).setup().get();
    }

    /** Presses digits on the screen's keypad (keys 1-9 at positions 0-8, 0 at 10). */
    private static void type(Activity activity, int... digits) {
        RecyclerView keypad = activity.findViewById(R.id.recycler_view);
        // The layout creates the keypad's view holders; without it,
        // findViewHolderForAdapterPosition has nothing to return.
        keypad.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        keypad.layout(0, 0, 1080, 2000);
        for (int digit : digits) {
            // For example, typing 1, 2, 3, 4 clicks positions 0, 1, 2 and 3, while digit 0 clicks
            // position 10.
            keypad.findViewHolderForAdapterPosition(digit == 0 ? 10 : digit - 1).itemView.performClick();
        }
    }

    private static void next(Activity activity) {
        activity.findViewById(R.id.text_next).performClick();
        // Runs what the tap posted so the next step sees the updated screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
