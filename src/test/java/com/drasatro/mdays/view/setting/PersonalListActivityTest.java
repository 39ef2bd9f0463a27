/*
 * Checks the personal data screens: each row on the list opens a detail screen that shows whether
 * a field was collected and its value in masked form. The saved user has an email and a WeChat id
 * but no QQ or avatar, so both the collected and the empty cases are covered.
 */
package com.drasatro.mdays.view.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalListActivityTest {

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowTheUsersDataMasked() {
        User user = new User();
        user.setGuid("g-personal");
        user.setEmail("abcdef@example.com");
        user.setWxUnionId("wx123456789");
        // The list screen reads the user saved here.
        UserManager.getInstance().saveUser(user);
        PersonalListActivity list = Robolectric.buildActivity(PersonalListActivity.class).setup().get();

        PersonalDetailActivity email = open(list, R.id.tv_email);
        assertEquals("邮箱号", text(email, R.id.text_title));
        assertEquals("已收集", text(email, R.id.tv_collect_status));
        // The part before the @ keeps its first three characters followed by four stars, and the
        // domain is shown in full.
        assertEquals("abc****@example.com", text(email, R.id.tv_detail));

        PersonalDetailActivity qq = open(list, R.id.tv_qq);
        assertEquals("未收集", text(qq, R.id.tv_collect_status));
        assertEquals("无内容", text(qq, R.id.tv_detail));

        // The WeChat id keeps its first three and last two characters, with a run of stars between
        // them.
        assertEquals("wx1**************89", text(open(list, R.id.tv_wx), R.id.tv_detail));
        // No avatar was saved, so the avatar image is hidden.
        assertEquals(View.GONE, open(list, R.id.tv_avatar).findViewById(R.id.iv_avatar).getVisibility());
    }

    private static PersonalDetailActivity open(PersonalListActivity list, int row) {
        list.findViewById(row).performClick();
        // Drains the click's pending work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Built from the started intent so the detail screen receives the row's extras.
        return Robolectric.buildActivity(PersonalDetailActivity.class, detail).setup().get();
    }

    private static String text(PersonalDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
