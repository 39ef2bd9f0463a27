/*
 * Robolectric tests for how WXEntryActivity handles a WeChat SendAuth response, using the
 * MDaysServer test server, which is started and stopped around each test. A response with ERR_OK
 * and a server-issued code signs the user in: the open login screen finishes and the saved user
 * gets the server's union id. A denied response finishes the entry activity with an error toast.
 */
package com.drasatro.mdays.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.util.UserManager;

import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.Accounts;
import com.drasatro.mdays.view.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        MDaysServer.start();
        // Clears any saved user, so the sign-in starts from a signed-out state.
        UserManager.getInstance().saveUser(null);
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    @Test
    public void weChatCodeSignsInFromTheLoginScreen() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();

        // What WeChat hands back after the user agreed: a SendAuth.Resp in the intent extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code comes from the test server, so the entry activity's exchange of it is answered
        // there.
        resp.code = MDaysServer.weChatCode("微信用户");
        resp.state = "wechat_login";
        Bundle extras = new Bundle();
        // Writes the response's fields into the extras in the SDK's own format, as WeChat would
        // deliver them.
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The SDK's handleIntent passes a verified response on to onResp.
        entry.onResp(resp);
        // Waits until the login screen is finishing, which happens only after the whole sign-in
        // has completed.
        Accounts.waitFor(login::isFinishing);

        assertTrue(entry.isFinishing());
        User user = UserManager.getInstance().getUser();
        // The stored user's union id must equal the one the server recorded for that user's guid.
        assertEquals(MDaysServer.user(user.getGuid()).get("wxUnionId").getAsString(), user.getWxUnionId());
        assertTrue(user.getWxUnionId().startsWith("u"));
        // Destroys the login screen so it does not outlive the test.
        screen.destroy();
    }

    @Test
    public void aDeniedAuthorizationShowsTheErrorAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        // The denial shows this fixed toast text.
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
    }
}
