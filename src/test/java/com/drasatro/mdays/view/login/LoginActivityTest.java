/*
 * Tests of LoginActivity sign-in and registration against MDaysServer. Each test starts with the
 * server running, the device signed out and an Accounts.Events recorder registered. Every screen
 * opened through open() is kept so tearDown can destroy it; tearDown then stops the recorder and
 * the server. Registration is reached by clicking tv_register on a login screen and opening the
 * Intent that click starts, which is another LoginActivity.
 */
package com.drasatro.mdays.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.api.VipChecker;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Accounts.Events events;
    /**
     * Holds the controller of every screen built, so tearDown can destroy each one and none
     * outlives its test.
     */
    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        MDaysServer.start();
        UserManager.getInstance().saveUser(null);
        events = new Accounts.Events();
    }

    @After
    public void tearDown() {
        events.stop();
        for (ActivityController<LoginActivity> screen : screens) screen.destroy();
        MDaysServer.stop();
    }

    private LoginActivity open(Intent intent) {
        // With a null intent Robolectric builds a default one, which gives the plain sign-in
        // screen.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void registerThenSignIn() {
        LoginActivity login = open(null);
        click(login, R.id.tv_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        LoginActivity register = open(next);
        type(register, R.id.et_email, "ann@example.com");
        type(register, R.id.et_pwd, "secret1");
        type(register, R.id.et_confirm_pwd, "secret1");
        click(register, R.id.tv_register);
        // Waits for the register screen to finish; the server reply arrives on the main looper,
        // which waitFor keeps idling.
        Accounts.waitFor(register::isFinishing);

        User user = UserManager.getInstance().getUser();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals(MDaysServer.user("ann@example.com").get("guid").getAsString(), user.getGuid());
        assertTrue(events.types.contains(Event.TYPE_EVENT_LOGIN));
        // The login screen that led to registration must also finish.
        assertTrue(login.isFinishing());

        // Signs out so the second half signs in with the same credentials and must get back the
        // same guid.
        UserManager.getInstance().saveUser(null);
        login = open(null);
        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.tv_login);
        Accounts.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getGuid(), UserManager.getInstance().getUser().getGuid());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowMessages() {
        Accounts.emailUser("bob@example.com", "right1");
        UserManager.getInstance().saveUser(null);
        LoginActivity login = open(null);

        // The empty-field checks answer straight away, so the toast is read without any waiting.
        click(login, R.id.tv_login);
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_email, "bob@example.com");
        click(login, R.id.tv_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.tv_login);
        // String.valueOf turns a null toast text into "null", so the condition stays false until
        // the expected toast appears.
        Accounts.waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refused sign-in, no saved user may have a guid.
        assertFalse(VipChecker.hasGuid(UserManager.getInstance().getUser()));
        assertFalse(login.isFinishing());
        assertFalse(events.types.contains(Event.TYPE_EVENT_LOGIN));
    }
}
