/*
 * Tests of the forgotten-password screen against MDaysServer, which is started and stopped around
 * each test. enterMailedCode() asks the server for a code, reads it back with MDaysServer.lastCode
 * and submits it; verifyByMail() then also waits for the screen to finish. Opened normally, a
 * correct code leads to ResetPasswordActivity. Opened with the "isFromConfirm" extra, as
 * fromTheLockScreen() does, the code clears the signed-in user's privacy password, posts
 * TYPE_EVENT_FORGET and starts MainActivity, as long as the e-mail matches that user.
 */
package com.drasatro.mdays.view.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.forget.reset.ResetPasswordActivity;
import com.drasatro.mdays.view.login.Accounts;
import com.drasatro.mdays.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @Before
    public void setUp() {
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    /** Asks for the code for email and enters it, as a user reading the mail would. */
    private static void verifyByMail(ForgetActivity activity, String email) {
        enterMailedCode(activity, email);
        Accounts.waitFor(activity::isFinishing);
    }

    private static void enterMailedCode(ForgetActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.edit_account)).setText(email);
        activity.findViewById(R.id.text_code).performClick();
        // The helper waits for the code button to become disabled before it reads the server's
        // last code for this e-mail; reading the code earlier would race the request.
        Accounts.waitFor(() -> !activity.findViewById(R.id.text_code).isEnabled());
        ((EditText) activity.findViewById(R.id.edit_code)).setText(MDaysServer.lastCode(email));
        activity.findViewById(R.id.text_commit).performClick();
    }

    private static ForgetActivity fromTheLockScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class).putExtra("isFromConfirm", true);
        return Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
    }

    @Test
    public void resetPasswordByEmailCode() {
        Accounts.emailUser("eve@example.com", "old123");
        // Registering signs eve in, so saving null signs the device out again before the reset
        // flow starts.
        UserManager.getInstance().saveUser(null);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        verifyByMail(forget, "eve@example.com");

        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen is built from the exact Intent ForgetActivity started, so any extras it
        // passed reach that screen.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.edit_new_password)).setText("new456");
        ((EditText) reset.findViewById(R.id.edit_new_password_2)).setText("new456");
        reset.findViewById(R.id.text_commit).performClick();
        Accounts.waitFor(reset::isFinishing);

        // Checked through a direct login call: the server must answer status 1 for the new
        // password and 13 for the old one.
        assertEquals(1, Accounts.emailSignInStatus("eve@example.com", "new456"));
        assertEquals(13, Accounts.emailSignInStatus("eve@example.com", "old123"));
    }

    @Test
    public void fromTheLockScreenTheCodeClearsThePrivacyPassword() {
        User user = Accounts.emailUser("ivy@example.com", "pw1234");
        user.setPrivacyPwd("1234");
        UserManager.getInstance().saveUser(user);
        Accounts.Events events = new Accounts.Events();
        ForgetActivity forget = fromTheLockScreen();
        verifyByMail(forget, "ivy@example.com");
        // Unregistering here takes the recorder off EventBus, so it does not keep collecting
        // events in later tests.
        events.stop();

        assertEquals("", UserManager.getInstance().getUser().getPrivacyPwd());
        assertTrue(events.types.contains(Event.TYPE_EVENT_FORGET));
        assertEquals(MainActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheLockScreenTheCodeOfAnotherEmailIsRefused() {
        Accounts.emailUser("joe@example.com", "pw1234");
        User user = Accounts.emailUser("kim@example.com", "pw1234");
        user.setPrivacyPwd("1234");
        UserManager.getInstance().saveUser(user);
        ForgetActivity forget = fromTheLockScreen();
        // Joe's code is entered while Kim is the signed-in user.
        enterMailedCode(forget, "joe@example.com");
        // The wait ends on either outcome, so a code that is wrongly accepted is caught by the
        // assertions below instead of by a timeout.
        Accounts.waitFor(() -> forget.isFinishing() || "邮箱与当前账号不一致".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1234", UserManager.getInstance().getUser().getPrivacyPwd());
        assertFalse(forget.isFinishing());
    }
}
