/*
 * Middle step of account cancellation: initListeners reads the chosen reason and the current user,
 * and the rl_item2 row picks the next screen. Users with a non-empty email go to
 * UserOffEmailActivity; all others go to UserOffActivity, which asks for the typed confirmation
 * phrase. Either way the reason is forwarded unchanged.
 */
package com.drasatro.mdays.view.off;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.UserManager;

import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.off.email.UserOffEmailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户注销 - 验证方式
 */
public class UserOffNextActivity extends BackActivity implements View.OnClickListener {

    private User user;
    private String reason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_off_2;
    }


    @Override
    protected void initListeners() {
        super.initListeners();

        // Registered so that a successful cancel event can close this screen; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);

        user = UserManager.getInstance().getUser();

        reason = getIntent().getStringExtra("reason");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }

        if (event.getType() == Event.TYPE_EVENT_USER_OFF) {
            finish();
        }
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.rl_item2})
    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats both a null and an empty email as no email.
        if (!TextUtils.isEmpty(user.getEmail())) {
            UserOffEmailActivity.start(this, reason);
        } else {
            UserOffActivity.start(this, reason);
        }
    }

    /**
     * The reason travels under the "reason" key that initListeners reads.
     */
    public static void start(Context context, String reason) {
        Intent intent = new Intent(context, UserOffNextActivity.class);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }
}
