/*
 * Changes a password through the modify screen against a local test server and checks that
 * afterwards only the new password signs in. The server starts before each test and stops after
 * it. The test creates the account on the server, fills the three fields, taps commit and waits
 * for the screen to finish before trying both passwords.
 */
package com.drasatro.mdays.view.modify;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.login.Accounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {

    @Before
    public void setUp() {
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    @Test
    public void changedPasswordSignsIn() {
        Accounts.emailUser("hal@example.com", "old123");
        ModifyActivity activity = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_old_password)).setText("old123");
        ((EditText) activity.findViewById(R.id.edit_new_password)).setText("new456");
        ((EditText) activity.findViewById(R.id.edit_confirm_pwd)).setText("new456");
        activity.findViewById(R.id.text_commit).performClick();
        // The change request runs off the main thread; waiting until the screen finishes makes
        // sure the server holds the new password before sign-in is tried.
        Accounts.waitFor(activity::isFinishing);

        assertEquals(1, Accounts.emailSignInStatus("hal@example.com", "new456"));
        // The old password now yields status 13 instead of 1.
        assertEquals(13, Accounts.emailSignInStatus("hal@example.com", "old123"));
    }
}
