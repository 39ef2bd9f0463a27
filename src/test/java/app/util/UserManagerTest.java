/*
 * Tests that UserManager keeps the user and settings in storage across instances. It also tests
 * the version migration that restores the SessionManager user. relaunch builds a new instance and
 * loads it, acting as a new process.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.api.VipChecker;

import com.drasatro.mdays.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    private static UserManager relaunch() {
        UserManager.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().load();
        return UserManager.getInstance();
    }

    @Test
    public void userAndSettingsSurviveANewInstance() {
        User user = new User();
        user.setGuid("g1");
        user.setNickname("Ann");
        // Each write goes through a fresh instance, so each one must be saved, not only held in
        // memory.
        relaunch().saveUser(user);
        relaunch().setFirstColor("F4445D");
        relaunch().markDataInitialized();

        UserManager manager = relaunch();
        assertEquals("Ann", manager.getUser().getNickname());
        assertEquals("g1", manager.getUser().getGuid());
        assertTrue(manager.isLoggedIn());
        assertFalse(manager.isNewUser());
        // The stored hex F4445D reads back as the opaque ARGB colour 0xFFF4445D.
        assertEquals(0xFFF4445D, manager.getThemeColor());

        // Saving an empty user info leaves no guid after reload, so the user counts as logged out.
        manager.saveUserInfo("");
        assertFalse(VipChecker.hasGuid(relaunch().getUser()));
        assertTrue(relaunch().isNotLoggedIn());
    }

    @Test
    public void versionMigrationKeepsTheSessionUserUnderItsGuid() {
        User user = new User();
        user.setGuid("g2");
        user.setEmail("a@b.c");
        relaunch().saveUser(user);
        // SessionManager is initialised on the same app under the name mdays, and its user
        // supplies the guid used below.
        SessionManager.init(RuntimeEnvironment.getApplication(), "mdays");

        UserManager manager = relaunch();
        manager.clearUserData();
        assertFalse(VipChecker.hasGuid(manager.getUser()));
        // The order is clear, take the guid back from SessionManager, upgrade, then store the
        // version. After reload the e-mail is back and the saved version equals ApiCalls.version.
        manager.setUserGuid(SessionManager.getInstance().getUser().getGuid());
        manager.upgradeUserData();
        manager.updateVersion();

        manager = relaunch();
        assertEquals("a@b.c", manager.getUser().getEmail());
        assertEquals(String.valueOf(app.api.ApiCalls.version), manager.getSavedVersion());
    }
}
