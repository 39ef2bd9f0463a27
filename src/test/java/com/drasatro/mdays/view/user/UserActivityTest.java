/*
 * Exercises the account screen against a local server: nickname change, password check before
 * binding, WeChat binding and avatar upload. setUp starts the server, signs up an email account
 * and builds UserActivity for it; tearDown destroys the activity before stopping the server. Each
 * test triggers the action through the screen, waits for a label or toast through
 * Accounts.waitFor, then compares the server's copy of the user with the one UserManager holds.
 */
package com.drasatro.mdays.view.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.model.WXUserInfo;
import com.drasatro.mdays.view.bind.BindActivity;
import com.drasatro.mdays.view.login.Accounts;
import com.drasatro.mdays.widget.media.ImagePickerActivity;
import com.drasatro.mdays.widget.media.PickerOptions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private User user;
    /**
     * Kept so tearDown can destroy the activity before the server stops.
     */
    private ActivityController<UserActivity> controller;
    private UserActivity activity;

    @Before
    public void setUp() {
        MDaysServer.start();
        // Created before the activity is built, so the screen starts with this signed-in user.
        user = Accounts.emailUser("cat@example.com", "pw1234");
        controller = Robolectric.buildActivity(UserActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        MDaysServer.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameChangeReachesTheServer() {
        // The nickname starts as the part of the sign-up email before the at sign.
        assertEquals("cat", text(R.id.tv_nickname));
        activity.findViewById(R.id.ll_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_field)).setText("Kitty");
        dialog.findViewById(R.id.btn_ok).performClick();

        // The update completes asynchronously, so the label is awaited before the server copy and
        // the saved user are checked.
        Accounts.waitFor(() -> "Kitty".equals(text(R.id.tv_nickname)));
        assertEquals("Kitty", MDaysServer.user(user.getGuid()).get("nickname").getAsString());
        assertEquals("Kitty", UserManager.getInstance().getUser().getNickname());
    }

    @Test
    public void passwordCheckOpensTheBindPageOnlyForTheRightPassword() {
        activity.findViewById(R.id.ll_email).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("nope");
        dialog.findViewById(R.id.tv_positive).performClick();
        // A wrong password only shows an error toast; no screen is started.
        Accounts.waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Drains the main looper after the first attempt so the dismissed dialog and pending click
        // handling are done before the second attempt.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ll_email).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("pw1234");
        dialog.findViewById(R.id.tv_positive).performClick();
        Accounts.waitFor(() -> "验证成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatResultBindsWeChat() {
        WXUserInfo info = new WXUserInfo();
        info.setUnionId("union-cat");
        // The screen receives the WeChat login result as a WXUserInfo posted on the default bus;
        // only the union id is set.
        EventBus.getDefault().post(info);

        Accounts.waitFor(() -> "已绑定".equals(text(R.id.tv_wx)));
        // The union id is stored both on the server and in the locally saved user.
        assertEquals("union-cat", MDaysServer.user(user.getGuid()).get("wxUnionId").getAsString());
        assertEquals("union-cat", UserManager.getInstance().getUser().getWxUnionId());
    }

    @Test
    public void pickedAvatarIsUploadedAndServed() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        // A three-byte file is enough to compare the served avatar byte for byte.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.civ_avatar).performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picker hands the chosen file to the callback it was started with.
        Field options = ImagePickerActivity.class.getDeclaredField("options");
        options.setAccessible(true);
        ((PickerOptions) options.get(null)).getCallback().onResult(new String[]{picture.getPath()});

        Accounts.waitFor(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The URL the server recorded is also the one saved locally, and it serves back the
        // uploaded bytes.
        String url = MDaysServer.user(user.getGuid()).get("avatarUrl").getAsString();
        assertEquals(url, UserManager.getInstance().getUser().getAvatarUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
