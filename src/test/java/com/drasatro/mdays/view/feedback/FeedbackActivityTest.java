/*
 * Tests that send feedback from FeedbackActivity to MDaysServer, which setUp starts and tearDown
 * stops for every test. send() builds the screen, picks the third tab, fills in the e-mail and
 * text, clicks send and waits with ServerUser.until for the screen to finish. The tests then read
 * what the server received through MDaysServer.feedback(). A signed-up user's guid travels with
 * the feedback, while a guest's feedback carries an empty string.
 */
package com.drasatro.mdays.view.feedback;

import static com.drasatro.mdays.view.ServerUser.signUp;
import static com.drasatro.mdays.view.ServerUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    @Before
    public void setUp() {
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        // Runs the work still posted on the main looper before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        MDaysServer.stop();
    }

    /** Fills in the screen under the third opinion type and sends it; returns when it closes. */
    private void send(String email, String content) {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(content);
        activity.findViewById(R.id.btn_feedback).performClick();
        until(activity::isFinishing);
    }

    @Test
    public void feedbackReachesTheServer() {
        User user = signUp("fb@example.com");
        send("fb@example.com", "日期选错时很难改");

        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> received = MDaysServer.feedback();
        assertEquals(1, received.size());
        assertEquals("日期选错时很难改", received.get(0).get("content").getAsString());
        assertEquals("fb@example.com", received.get(0).get("contactEmail").getAsString());
        assertEquals(2, received.get(0).get("opinionType").getAsInt());
        assertEquals(user.getGuid(), received.get(0).get("userGuid").getAsString());
    }

    @Test
    public void aGuestsFeedbackReachesTheServer() {
        // Two sends in one test: the server must keep both in send order, so the second text is at
        // index 1.
        for (String content : new String[]{"提醒声音太小", "希望加个暗色主题"}) {
            send("guest@example.com", content);
            assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        }

        List<JsonObject> received = MDaysServer.feedback();
        assertEquals(2, received.size());
        assertEquals("希望加个暗色主题", received.get(1).get("content").getAsString());
        assertEquals("guest@example.com", received.get(1).get("contactEmail").getAsString());
        assertEquals("", received.get(1).get("userGuid").getAsString());
    }

    @Test
    public void emptyTextIsNotSent() {
        signUp("empty@example.com");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText("empty@example.com");
        activity.findViewById(R.id.btn_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(MDaysServer.feedback().isEmpty());
    }
}
