/*
 * Gates entry behind the stored privacy password and offers a fingerprint shortcut. A three-column
 * keypad grid feeds digits into a masked PrivacyView, and its completion callback compares the
 * typed password with the one on the current user. Fingerprint authentication runs alongside the
 * keypad when the user has turned it on. Either way of unlocking finishes the screen, first
 * starting MainActivity when it was launched from the welcome flow. A static showing flag stops a
 * second copy from being launched; it is cleared on destroy and when a forget event arrives, which
 * also closes the screen.
 */
package com.drasatro.mdays.view.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.forget.ForgetActivity;
import com.drasatro.mdays.view.main.MainActivity;
import com.drasatro.mdays.widget.PrivacyView;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

@SuppressLint("NonConstantResourceId")
public class ConfirmPrivacyActivity extends BackActivity implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Both launch methods set this before starting the activity, and onDestroy and the forget
     * event clear it; while it is true, further launch calls return without starting another copy.
     */
    public static boolean showing;

    /**
     * Created only when fingerprint authentication starts; onDestroy cancels it so authentication
     * stops with the screen.
     */
    private CancellationSignal cancelSignal;

    @BindView(R.id.recycler_view)       RecyclerView mRecyclerView;

    @BindView(R.id.privacy_view)        PrivacyView mPrivacyView;

    /**
     * Read from the welcome extra; when true, a successful unlock opens MainActivity before this
     * screen finishes.
     */
    private boolean fromWelcome;

    private User user;

    public static void launch(Context context)
    {
        if (showing) return;
        showing = true;
        context.startActivity(new Intent(context, ConfirmPrivacyActivity.class));
    }

    public static void launchFromWelcome(Context context, boolean fromWelcome) {
        if (showing) return;
        showing = true;
        Intent intent = new Intent(context, ConfirmPrivacyActivity.class);
        // initListeners reads this back under the same key and defaults to false, which is what
        // launch without the extra yields.
        intent.putExtra("welcome", fromWelcome);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Fingerprint is offered only to a logged-in user who has turned it on, on a device with a
        // sensor and at least one enrolled finger; otherwise only the keypad unlocks.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isFingerprintEnabled()) {
            FingerprintManagerCompat fingerprintHelper = FingerprintManagerCompat.from(this);
            if (fingerprintHelper.isHardwareDetected() && fingerprintHelper.hasEnrolledFingerprints()) {
                cancelSignal = new CancellationSignal();
                // Passes no crypto object, flags 0 and a null handler; results arrive in
                // FingerprintCallback.
                fingerprintHelper.authenticate(null, 0, cancelSignal, new FingerprintCallback(), null);
            }
        }
    }

    /**
     * The error and help callbacks are empty, so a sensor error leaves the keypad as the only way
     * in; a rejected finger only shows a toast while authentication goes on.
     */
    private class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {

        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if (fromWelcome) {
                MainActivity.start(ConfirmPrivacyActivity.this);
            }
            ToastUtils.show(ConfirmPrivacyActivity.this, "指纹验证成功");
            finish();
        }

        @Override
        public void onAuthenticationFailed() {
            ToastUtils.show(ConfirmPrivacyActivity.this, "指纹验证失败");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Pairs with the unregister in onDestroy and lets a TYPE_EVENT_FORGET event close this
        // screen.
        EventBus.getDefault().register(this);

        fromWelcome = getIntent().getBooleanExtra("welcome", false);

        // With the back button hidden and onBackPressed empty, the screen can be left only by
        // unlocking or by the forget event.
        setBackVisible(false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));

        // KeypadAdapter supplies 12 keys, so the 3-column grid shows four rows: 1-9, then blank, 0
        // and delete.
        BaseRecyclerAdapter<String> adapter = new KeypadAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mPrivacyView.enableMask();

        // Captured once here; onComplete reads the stored password from this object.
        user = UserManager.getInstance().getUser();

        mPrivacyView.setListener(new PrivacyView.InputListener() {

            @Override
            public void onDigitRemoved(boolean empty, int length) {

            }

            @Override
            public void onComplete(boolean match, boolean confirm) {

                if (TextUtils.isEmpty(user.getPrivacyPwd())) return;  //未设置隐私密码

                // Only a completion that PrivacyView flags as a match is checked, and the
                // comparison ignores case: with 1234 stored, typing 1234 finishes the screen,
                // while 1235 shows an error toast and the screen stays.
                if (match) {

                    String privacyPwd = user.getPrivacyPwd();

                    if (mPrivacyView.getPassword().equalsIgnoreCase(privacyPwd)) {
                        if (fromWelcome) {
                            MainActivity.start(ConfirmPrivacyActivity.this);
                        }
                        finish();
                    } else {
                        ToastUtils.show(ConfirmPrivacyActivity.this, "密码错误");
                    }

                }

            }

        });

    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // position 9 is the blank key, 10 the zero key, 11 the delete key
        if (position == 9) return;
        if (position == 11) {
            mPrivacyView.deleteDigit();
            return;
        }
        // Positions 0-8 map to digits 1-9 by adding one, so position 4 gives 5, and position 10
        // gives 0.
        int digit = (position == 10) ? 0 : position + 1;
        mPrivacyView.addPasswordDigit(digit);
    }

    @OnClick(R.id.button_forget)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_forget) {
            ForgetActivity.startFromConfirm(this, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_privacy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the flag here lets launch open the screen again once this instance is gone.
        showing = false;
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Skips events that reach an instance already destroyed.
        if (isDestroyed()) return;
        if (event.getType() == Event.TYPE_EVENT_FORGET) {
            finish();
            // Cleared here as well as in onDestroy, so a launch right after finish is not blocked
            // while destruction is still pending.
            ConfirmPrivacyActivity.showing = false;
        }
    }

    @Override
    public void onBackPressed() {

    }

}
