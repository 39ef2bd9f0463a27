/*
 * Checks what BaseActivity does with each answer it gets when a screen comes back to the
 * foreground and re-syncs the signed-in user with the server that MDaysServer runs. A VIP answer
 * is saved and the screen stays open. A password changed elsewhere, an account the server does not
 * know, or a ban each clear the user, finish the screen, start LoginActivity and show a toast.
 * Each test starts the server and an event listener in setUp, and tearDown stops both, so no test
 * sees another test's accounts or events.
 */
package com.drasatro.mdays.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.api.VipChecker;
import app.util.UserManager;

import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.Accounts;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.modify.ModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MDaysServer;

/** BaseActivity.syncUserInfo: what a return to the foreground does with each answer. */
@RunWith(RobolectricTestRunner.class)
public class SyncUserInfoTest {

    /**
     * Collects the event types posted during a test; the password-change test looks in it for the
     * logout event.
     */
    private Accounts.Events events;

    @Before
    public void setUp() {
        MDaysServer.start();
        events = new Accounts.Events();
    }

    @After
    public void tearDown() {
        // Shuts down in the reverse order of setUp.
        events.stop();
        MDaysServer.stop();
    }

    /** A screen resumed after the app was in the background. */
    private static BaseActivity backToForeground() {
        // Clearing the static foreground flag makes the next resume count as a return from the
        // background, which is the path under test; ModifyActivity serves as any BaseActivity
        // screen.
        BaseActivity.appForeground = false;
        return Robolectric.buildActivity(ModifyActivity.class).setup().get();
    }

    private static void assertSignedOut(BaseActivity activity) {
        // The server answers asynchronously, so the test first waits for the screen to finish and
        // only then checks the cleared user and the started intent.
        Accounts.waitFor(activity::isFinishing);
        // A stored user with no guid counts as signed out.
        assertFalse(VipChecker.hasGuid(UserManager.getInstance().getUser()));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void status1SavesTheServersUser() {
        Accounts.emailUser("kim@example.com", "pw1234");
        MDaysServer.setVip("kim@example.com", 3);
        BaseActivity activity = backToForeground();
        // The VIP flag only becomes true once the server's user has been saved locally, so
        // reaching it shows the save happened.
        Accounts.waitFor(VipChecker::isCurrentUserVip);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void status8PasswordChangedElsewhereSignsOut() {
        User user = Accounts.emailUser("lee@example.com", "pw1234");
        // A last-login date far in the past is saved locally before the screen resumes, which is
        // what this test relies on to get the password-changed answer.
        user.setLastLoginDate("2000-01-01 00:00:00");
        UserManager.getInstance().saveUser(user);
        assertSignedOut(backToForeground());
        assertEquals("密码已修改，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.types.contains(Event.TYPE_EVENT_LOGOUT));
    }

    @Test
    public void status404RemovedAccountSignsOut() {
        User user = new User();
        // A guid with no account on the server, so the sync reports the account as removed.
        user.setGuid("REMOVED0GUID");
        UserManager.getInstance().saveUser(user);
        assertSignedOut(backToForeground());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannedUserIsSignedOut() {
        Accounts.emailUser("max@example.com", "pw1234");
        MDaysServer.ban("max@example.com");
        assertSignedOut(backToForeground());
        // String.valueOf turns a missing toast into the text "null", so the check fails cleanly
        // instead of throwing; only the start of the ban message is compared.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("账号被封禁"));
    }
}
