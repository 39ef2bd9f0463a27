/*
 * Tests for binding an email address through BindActivity against a local MDaysServer, which is
 * started before each test and stopped after it. askForCode types the address, taps the code
 * button and polls until the success toast appears. The server keeps the code it generated,
 * lastCode reads it back, submit types the code and password and taps bind, and bind waits for the
 * screen to finish. Assertions compare the server's user record, the user cached by UserManager,
 * and whether email sign-in works with the new credentials.
 */
package com.drasatro.mdays.view.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    @Before
    public void setUp() {
        // Started per test, so every request the activity makes has a server to answer it until
        // tearDown stops it.
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    /** Asks for a code to the address; returns the screen once the code is sent. */
    private static BindActivity askForCode(String email) {
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEditEmail)).setText(email);
        activity.findViewById(R.id.mTextVerifyCode).performClick();
        // The reply arrives asynchronously, so Accounts.waitFor polls. String.valueOf turns a null
        // "no toast yet" into the text "null" instead of throwing.
        Accounts.waitFor(() -> "获取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return activity;
    }

    /** Types the code and the password and taps bind. */
    private static void submit(BindActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.mEditVerifyCode)).setText(code);
        ((EditText) activity.findViewById(R.id.mEditPwd)).setText(password);
        activity.findViewById(R.id.mTextTest).performClick();
    }

    /** Asks for a code to the address, types it and the password, and binds until the screen closes. */
    private static void bind(String email, String password) {
        BindActivity activity = askForCode(email);
        // lastCode returns the code the server generated for this address, standing in for reading
        // the mail.
        submit(activity, MDaysServer.lastCode(email), password);
        Accounts.waitFor(activity::isFinishing);
    }

    @Test
    public void bindEmailWithTheMailedCode() {
        User user = Accounts.weChatUser("union-dan");
        // Events records event types posted while bind runs. Stopping it before the assertions
        // freezes that list.
        Accounts.Events events = new Accounts.Events();
        bind("dan@example.com", "pw1234");
        events.stop();

        assertEquals("dan@example.com", MDaysServer.user(user.getGuid()).get("email").getAsString());
        assertEquals("dan@example.com", UserManager.getInstance().getUser().getEmail());
        assertTrue(events.types.contains(Event.TYPE_EVENT_BIND_EMAIL));
        // A status of 1 means sign-in succeeds; the next test shows 0 for an address that no
        // longer signs in.
        assertEquals(1, Accounts.emailSignInStatus("dan@example.com", "pw1234"));
    }

    @Test
    public void anAccountChangesItsEmailWithItsPassword() {
        User user = Accounts.emailUser("old@example.com", "pw1234");
        bind("new@example.com", "pw1234");

        assertEquals("new@example.com", MDaysServer.user(user.getGuid()).get("email").getAsString());
        assertEquals("new@example.com", UserManager.getInstance().getUser().getEmail());
        assertEquals(1, Accounts.emailSignInStatus("new@example.com", "pw1234"));
        // After the change, the old address no longer signs in with the same password.
        assertEquals(0, Accounts.emailSignInStatus("old@example.com", "pw1234"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheMailedOneBinds() {
        User user = Accounts.weChatUser("union-eve");
        BindActivity activity = askForCode("eve@example.com");
        String code = MDaysServer.lastCode("eve@example.com");
        // Chooses a code that always differs from the mailed one: "111111" if the mailed code
        // happens to be "000000", otherwise "000000".
        submit(activity, "000000".equals(code) ? "111111" : "000000", "pw1234");
        // Waits for either outcome, so a wrongly accepted code is caught by the next assertion
        // instead of by waiting for a refusal toast that never comes.
        Accounts.waitFor(() -> activity.isFinishing() || "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the server still holds an empty email for this user.
        assertEquals("", MDaysServer.user(user.getGuid()).get("email").getAsString());

        // The same screen stays usable after a refusal, and the mailed code then binds.
        submit(activity, code, "pw1234");
        Accounts.waitFor(activity::isFinishing);
        assertEquals("eve@example.com", MDaysServer.user(user.getGuid()).get("email").getAsString());
    }
}
