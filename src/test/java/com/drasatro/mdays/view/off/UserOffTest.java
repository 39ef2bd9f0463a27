/*
 * Walks through account removal: picking a reason, choosing email verification, entering the
 * emailed code and password, and, for accounts without email, the typed-confirmation path. Each
 * test starts a local server and an Accounts.Events collector that records the events posted
 * during the test; tearDown stops both. Each path ends by checking that the server no longer has
 * the user, the saved user has no guid, and a user-off event was posted.
 */
package com.drasatro.mdays.view.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import app.api.VipChecker;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.Accounts;
import com.drasatro.mdays.view.off.email.UserOffEmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class UserOffTest {

    /**
     * Created fresh for each test, so event types from one test cannot satisfy the next test's
     * check.
     */
    private Accounts.Events events;

    @Before
    public void setUp() {
        MDaysServer.start();
        events = new Accounts.Events();
    }

    @After
    public void tearDown() {
        events.stop();
        MDaysServer.stop();
    }

    @Test
    public void removeAccountWithReasonAndEmailCode() {
        User user = Accounts.emailUser("fay@example.com", "pw1234");
        UserOffFirstActivity first = Robolectric.buildActivity(UserOffFirstActivity.class).setup().get();
        ((RadioButton) first.findViewById(R.id.rb_not_use)).setChecked(true);
        first.findViewById(R.id.tv_off).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        // The checked radio button's label is passed on to the next screen as the reason extra.
        assertEquals("不再使用了", intent.getStringExtra("reason"));

        // Built from the captured intent, so the reason reaches this screen as it would in the
        // app.
        UserOffNextActivity next = Robolectric.buildActivity(UserOffNextActivity.class, intent).setup().get();
        next.findViewById(R.id.rl_item2).performClick();
        // The email option is started for a result, so its intent is read from the for-result
        // queue, not the plain started queue.
        intent = shadowOf(next).getNextStartedActivityForResult().intent;
        assertEquals(UserOffEmailActivity.class.getName(), intent.getComponent().getClassName());

        UserOffEmailActivity email = Robolectric.buildActivity(UserOffEmailActivity.class, intent).setup().get();
        // Opening the email screen asks the server for a code in the background; waiting until a
        // code exists avoids typing null.
        Accounts.waitFor(() -> MDaysServer.lastCode("fay@example.com") != null);
        ((EditText) email.findViewById(R.id.edit_verify_code)).setText(MDaysServer.lastCode("fay@example.com"));
        ((EditText) email.findViewById(R.id.edit_pwd)).setText("pw1234");
        email.findViewById(R.id.text_submit).performClick();
        // Submitting runs asynchronously; the screen finishing marks that removal is complete.
        Accounts.waitFor(email::isFinishing);

        assertNull(MDaysServer.user(user.getGuid()));
        assertFalse(VipChecker.hasGuid(UserManager.getInstance().getUser()));
        assertTrue(events.types.contains(Event.TYPE_EVENT_USER_OFF));
        // Removal also closes the two earlier screens, not only the email one.
        assertTrue(first.isFinishing() && next.isFinishing());
    }

    @Test
    public void accountWithoutEmailIsRemovedOnlyAfterTheTypedConfirmation() {
        // A WeChat-only account has no email, so the typed-confirmation screen is opened directly,
        // with a reason already supplied.
        User user = Accounts.weChatUser("union-gil");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOffActivity.class).putExtra("reason", "其他");
        UserOffActivity activity = Robolectric.buildActivity(UserOffActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_check)).setText("确认");
        activity.findViewById(R.id.tv_off).performClick();
        // The partial text is rejected with a toast before anything is sent.
        assertEquals("请输入“确认注销”以通过验证", ShadowToast.getTextOfLatestToast());

        // Runs the main-thread tasks left from the first tap before the text is changed and the
        // button is tapped again.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.et_check)).setText("确认注销");
        activity.findViewById(R.id.tv_off).performClick();
        Accounts.waitFor(activity::isFinishing);
        assertNull(MDaysServer.user(user.getGuid()));
        assertFalse(VipChecker.hasGuid(UserManager.getInstance().getUser()));
        assertTrue(events.types.contains(Event.TYPE_EVENT_USER_OFF));
    }
}
