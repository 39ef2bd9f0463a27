/*
 * Tests VipChecker's guest, VIP-flag and end-date rules on users built in memory. It also tests
 * grantVip's effect on the current user kept by UserManager, which setUp initialises and loads
 * from the app's storage before each test.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.UserManager;

import com.drasatro.mdays.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VipCheckerTest {

    @Before
    public void setUp() {
        UserManager.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().load();
    }

    /**
     * Sets only the fields the VIP rules read: guid, flag, type and end date.
     */
    private static User user(String guid, int isVip, int vipType, String end) {
        User user = new User();
        user.setGuid(guid);
        user.setIsVip(isVip);
        user.setVipType(vipType);
        user.setVipEndDate(end);
        return user;
    }

    @Test
    public void guestIsNeitherSignedInNorVip() {
        assertFalse(VipChecker.hasGuid(null));
        // An empty guid counts as a guest even with the VIP flag and type 3 set.
        assertFalse(VipChecker.hasGuid(user("", 1, 3, null)));
        assertFalse(VipChecker.isVip(user("", 1, 3, null)));
        assertFalse(VipChecker.isCurrentUserVip());
    }

    @Test
    public void signedInUserIsVipOnlyWithFlagAndEndDateNotPassed() {
        assertTrue(VipChecker.hasGuid(user("g", 0, 0, null)));
        assertFalse(VipChecker.isVip(user("g", 0, 0, null)));
        assertTrue(VipChecker.isVip(user("g", 1, 2, "20990101000000")));
        // An end date in this dashed form that lies in the past is not VIP; the form used
        // elsewhere is yyyyMMddHHmmss, as in the line above.
        assertFalse(VipChecker.isVip(user("g", 1, 2, "2001-01-01 00:00:00")));
        // Type 3, which grantVip sets for DLUserVipTypeForever below, is VIP even though its end
        // date is long past.
        assertTrue(VipChecker.isVip(user("g", 1, 3, "20010101000000")));
    }

    @Test
    public void grantVipSetsTypeAndEndAndSavesTheUser() {
        User user = user("g", 0, 0, null);
        // Saving makes this user the current one, not yet VIP.
        UserManager.getInstance().saveUser(user);
        assertFalse(VipChecker.isCurrentUserVip());

        VipChecker.grantVip(user, User.DLUserVipTypeHalfYear);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.MONTH, 6);
        // Only the yyyyMMdd prefix is compared, so the time of day can't break the check. A
        // half-year grant ends six calendar months from today.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(end.getTime()), user.getVipEndDate().substring(0, 8));
        // Reloading from storage proves that grantVip saved the user rather than only changing the
        // object.
        UserManager.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().load();
        assertTrue(VipChecker.isCurrentUserVip());

        // Renewal of a VIP in force counts from its end.
        VipChecker.grantVip(user, User.DLUserVipTypeYear);
        // The year renewal adds 12 months to the half-year end, 18 months from today in all.
        end.add(java.util.Calendar.MONTH, 12);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(end.getTime()), user.getVipEndDate().substring(0, 8));

        VipChecker.grantVip(user, User.DLUserVipTypeForever);
        assertEquals(3, UserManager.getInstance().getUser().getVipType());
        assertTrue(VipChecker.isCurrentUserVip());
    }
}
