/*
 * Covers the VIP purchase screen against a local server: offer prices for a new user, a load
 * failure, an unpaid order, a VIP result posted on the bus, the guest path, a forever member and
 * the once-per-user reduced offer. Accounts come from ServerUser.signUp and asynchronous results
 * are awaited with until. vipScreen waits until the loaded prices are shown, so tests that use it
 * start from a filled-in screen. tearDown drains the main looper before stopping the server.
 */
package com.drasatro.mdays.view.vip;

import static com.drasatro.mdays.view.ServerUser.signUp;
import static com.drasatro.mdays.view.ServerUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Amount;
import com.drasatro.mdays.model.Order;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.LoginActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.VipChecker;
import app.util.UserManager;
import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    @Before
    public void setUp() {
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        // Runs pending main-looper work while the server is still up, before it is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        MDaysServer.stop();
    }

    /** The VIP screen once the stand-in's prices are shown. */
    private static VIPActivity vipScreen() {
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // Waits for the price label to contain 68, the forever offer price checked in the first
        // test.
        until(() -> price(vip).contains("68"));
        return vip;
    }

    private static String price(VIPActivity vip) {
        return ((TextView) vip.findViewById(R.id.text_price)).getText().toString();
    }

    @Test
    public void aNewUserSeesTheOfferPricesOfTheServer() {
        signUp("new@example.com");
        VIPActivity vip = vipScreen();

        // The forever tile shows the normal price 98, the offer price 68 and a line break before
        // its tip.
        assertEquals("¥98 68/永久\n最实惠~", price(vip));
        assertEquals("新用户限时优惠", ((TextView) vip.findViewById(R.id.text_new_user_tip)).getText().toString());
        // A new user's countdown starts just under one day, so only the hours and minutes are
        // fixed.
        assertTrue(((TextView) vip.findViewById(R.id.text_second)).getText().toString().startsWith("还剩 23:59:"));
    }

    @Test
    public void pricesThatCannotBeLoadedAreReported() {
        signUp("offline@example.com");
        // The server is stopped after sign-up, so loading prices fails and the screen reports the
        // failure.
        MDaysServer.stop();
        Robolectric.buildActivity(VIPActivity.class).setup();
        until(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingAsksForAnOrderButLeavesTheUserNotVip() {
        User user = signUp("buyer@example.com");
        VIPActivity vip = vipScreen();
        vip.findViewById(R.id.text_price).performClick();
        // Payment cannot complete in the test, so the screen reports it as unpaid.
        until(() -> "未支付：支付服务不可用".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> orders = MDaysServer.orders();
        assertEquals(1, orders.size());
        // One unpaid order of type 31 is recorded, and neither the local check nor the server
        // marks the user as VIP.
        assertEquals("31", orders.get(0).get("orderType").getAsString());
        assertFalse(orders.get(0).get("paid").getAsBoolean());
        assertFalse(VipChecker.isCurrentUserVip());
        assertEquals(0, MDaysServer.user(user.getGuid()).get("isVip").getAsInt());
    }

    @Test
    public void aPaidOrderPostedByTheTestMakesTheUserVip() {
        User user = signUp("paid@example.com");
        vipScreen();

        // Posting an Order of type 3 on the default bus is how a paid result reaches the screen;
        // it sets VIP type 3, records the reduced offer as shown for this user and opens a dialog.
        EventBus.getDefault().post(new Order(3));

        assertTrue(VipChecker.isCurrentUserVip());
        assertEquals(3, UserManager.getInstance().getUser().getVipType());
        assertTrue(UserManager.getInstance().isReducedShown(user.getGuid()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGuestIsSentToSignInAndCanLeave() {
        // No signUp, so the user is a guest and tapping the price opens sign-in instead of
        // ordering.
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        vip.findViewById(R.id.text_price).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        // Drains the looper before the close click, so the screen can finish once the sign-in
        // start is handled.
        shadowOf(Looper.getMainLooper()).idle();
        vip.findViewById(R.id.iv_close).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void aForeverVipIsToldSoAndNoOrderIsMade() {
        User user = signUp("forever@example.com");
        // Forever VIP type 3 is set on the server and locally, so tapping the price only shows a
        // toast and creates no order.
        MDaysServer.setVip(user.getGuid(), 3);
        VipChecker.grantVip(user, 3);
        VIPActivity vip = vipScreen();
        vip.findViewById(R.id.text_price).performClick();

        assertEquals("您已经是永久会员，不用再续费了哦。", ShadowToast.getTextOfLatestToast());
        assertTrue(MDaysServer.orders().isEmpty());
    }

    @Test
    public void theReducedOfferShowsOncePerUser() {
        User user = signUp("offer@example.com");
        VIPActivity vip = vipScreen();
        Amount amount = new Amount();
        amount.setForeverPrice("98");
        amount.setForeverPrePrice("68");

        // The first start for this guid opens ReducedActivity, whose label combines the forever
        // price 98 and the offer price 68.
        ReducedActivity.start(vip, amount, user.getGuid());
        Intent offer = shadowOf(vip).getNextStartedActivity();
        assertEquals(ReducedActivity.class.getName(), offer.getComponent().getClassName());
        ReducedActivity reduced = Robolectric.buildActivity(ReducedActivity.class, offer).setup().get();
        assertEquals("原价：98/永久 限价：68/永久", ((TextView) reduced.findViewById(R.id.tv_forever)).getText().toString());

        // A second start for the same guid starts nothing, so the offer is shown once per user.
        ReducedActivity.start(vip, amount, user.getGuid());
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
