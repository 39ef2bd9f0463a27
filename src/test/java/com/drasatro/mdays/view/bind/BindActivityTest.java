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
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    @Test
    public void bindEmailWithTheMailedCode() {
        User user = Accounts.weChatUser("union-dan");
        Accounts.Events events = new Accounts.Events();
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEditEmail)).setText("dan@example.com");
        activity.findViewById(R.id.mTextVerifyCode).performClick();
        Accounts.waitFor(() -> "获取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) activity.findViewById(R.id.mEditVerifyCode)).setText(MDaysServer.lastCode("dan@example.com"));
        ((EditText) activity.findViewById(R.id.mEditPwd)).setText("pw1234");
        activity.findViewById(R.id.mTextTest).performClick();
        Accounts.waitFor(activity::isFinishing);
        events.stop();

        assertEquals("dan@example.com", MDaysServer.user(user.getGuid()).get("email").getAsString());
        assertEquals("dan@example.com", UserManager.getInstance().getUser().getEmail());
        assertTrue(events.types.contains(Event.TYPE_EVENT_BIND_EMAIL));
        assertEquals(1, Accounts.emailSignInStatus("dan@example.com", "pw1234"));
    }
}
