/*
 * Lists the kinds of personal data the app holds. A tap opens PersonalDetailActivity for one kind:
 * what it is used for, when it is collected, whether it has been collected for the current user,
 * and a masked or summarised value. onClick branches on the tapped view id, builds the strings
 * from the logged-in User or from DeviceInfo, and hands them to openDetail or openProfileDetail,
 * which package them into a PersonalInfo. With no logged-in user, any tap closes the screen.
 */
package com.drasatro.mdays.view.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.api.DeviceInfo;
import app.util.UserManager;

import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.User;

public class PersonalListActivity extends BackActivity implements View.OnClickListener {

    @Override
    @OnClick({R.id.tv_avatar, R.id.tv_nickname, R.id.tv_email, R.id.tv_wx, R.id.tv_qq, R.id.tv_version, R.id.tv_feedback})
    public void onClick(View view) {
        User currentUser = UserManager.getInstance().getUser();
        if (currentUser == null) {
            finish();
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        if (view.getId() == R.id.tv_avatar) {
            String desc = "";
            String collectStatus = "未收集";
            String avatar = "";
            // A missing avatar, or a URL containing userphotoInit, counts as not collected and
            // gets the no-content text. Otherwise the URL goes to the detail screen to be loaded,
            // and the detail text stays empty.
            if (TextUtils.isEmpty(currentUser.getAvatarUrl()) || currentUser.getAvatarUrl().contains("userphotoInit")) {
                desc = "无内容";
            } else {
                collectStatus = "已收集";
                avatar = currentUser.getAvatarUrl();
            }
            openProfileDetail("头像", collectStatus, desc, avatar, "");
            return;
        }
        if (view.getId() == R.id.tv_nickname) {
            String desc;
            String collectStatus;
            // An empty nickname, or one equal to mDays in any letter case, counts as not
            // collected.
            if (TextUtils.isEmpty(currentUser.getNickname()) || currentUser.getNickname().equalsIgnoreCase("mDays")) {
                desc = "无内容";
                collectStatus = "未收集";
            } else {
                desc = currentUser.getNickname();
                collectStatus = "已收集";
            }
            openDetail("昵称", "完善用户资料", "用户填写/更改个人基本资料时", collectStatus, desc);
            return;
        }
        if (view.getId() == R.id.tv_email) {
            String desc = "无内容";
            String collectStatus = "未收集";
            if (!TextUtils.isEmpty(currentUser.getEmail())) {
                collectStatus = "已收集";
                // The local part keeps at most its first three characters: abcdef shows as
                // abc****@ followed by the domain, and ab shows as ab****@ followed by the domain.
                // The domain comes from the second piece of the split.
                String[] split = currentUser.getEmail().split("@");
                String prefix = split[0];
                if (prefix.length() > 3) {
                    prefix = currentUser.getEmail().substring(0, 3);
                }
                desc = prefix + "****@" + split[1];
            }
            openDetail("邮箱号", "账号注册/登录", "账号注册/登录时和绑定其他登录方式时", collectStatus, desc);
            return;
        }
        if (view.getId() == R.id.tv_wx) {
            String collectStatus = "未收集";
            String wx = "无内容";
            if (!TextUtils.isEmpty(currentUser.getWxUnionId())) {
                collectStatus = "已收集";
                // Keeps the first three and last two characters of the id with fourteen asterisks
                // between them, so a 10-character id becomes 3 + 14 + 2 = 19 characters.
                wx = currentUser.getWxUnionId().substring(0, 3) + "**************" + currentUser.getWxUnionId().substring(currentUser.getWxUnionId().length() - 2);
            }
            openDetail("微信", "账号注册/登录", "账号注册/登录时和绑定其他登录方式时", collectStatus, wx);
            return;
        }
        if (view.getId() == R.id.tv_qq) {
            String collectStatus = "未收集";
            String qq = "无内容";
            if (!TextUtils.isEmpty(currentUser.getQqOpenId())) {
                collectStatus = "已收集";
                // Masked the same way as the wx id above.
                qq = currentUser.getQqOpenId().substring(0, 3) + "**************" + currentUser.getQqOpenId().substring(currentUser.getQqOpenId().length() - 2);
            }
            openDetail("QQ", "账号注册/登录", "账号注册/登录时和绑定其他登录方式时", collectStatus, qq);
            return;
        }
        if (view.getId() == R.id.tv_version) {
            String collectStatus = "已收集";
            // Always shown as collected; the value joins the OS version with a fixed app version
            // string.
            openDetail("操作系统和应用程序版本", "安全保障", "用户冷启动App时或安全保障需重新采集时", collectStatus, DeviceInfo.getOsVersion() + "、1.2.4");
            return;
        }
        if (view.getId() == R.id.tv_feedback) {
            String collectStatus = "已收集";
            // Also always collected; shows the device model and the OS version joined by the
            // Chinese enumeration comma.
            openDetail("设备参数及系统信息", "安全保障", "用户向后台反馈建议、应用问题时", collectStatus, DeviceInfo.getDeviceModel() + "、" + DeviceInfo.getOsVersion());
            return;
        }

    }

    /**
     * Builds a PersonalInfo with no avatar or background and opens the detail screen. target holds
     * the purpose text, and scene holds the collection-time text.
     */
    private void openDetail(String name, String target, String scene, String collectStatus, String content) {
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        info.setTarget(target);
        info.setScene(scene);
        info.setCollect(collectStatus);
        info.setDetail(content);
        PersonalDetailActivity.start(this, info);
    }

    /**
     * Works like openDetail, but the profile purpose and scene are fixed and the avatar and
     * background are added; only the avatar branch calls it.
     */
    private void openProfileDetail(String name, String collectStatus, String content, String avatar, String bg) {
        PersonalInfo info = new PersonalInfo();
        info.setName(name);
        info.setTarget("完善用户资料");
        info.setScene("用户填写/更改个人基本资料时");
        info.setCollect(collectStatus);
        info.setDetail(content);
        info.setAvatar(avatar);
        info.setBg(bg);
        PersonalDetailActivity.start(this, info);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_list;
    }

    @Override
    protected void initData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalListActivity.class);
        context.startActivity(intent);
    }

}
