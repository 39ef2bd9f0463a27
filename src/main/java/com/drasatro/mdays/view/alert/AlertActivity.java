/*
 * Full-screen reminder for one DayEvent, shown over the lock screen and able to wake the display.
 * start puts the event and a play flag into the intent. initListeners reads them back, plays a
 * ringtone and vibrates, and then fills in the decrypted title and the reminder time. Back is
 * blocked, so the screen closes only through the close or confirm buttons or a home-type event
 * from EventBus. The ringtone is created on an IO thread, and the activity's monitor guards the
 * player against onDestroy running at the same time.
 */
package com.drasatro.mdays.view.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.util.CryptoUtils;
import app.util.DayCounter;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlertActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.linear_alert)
    LinearLayout mLinearAlert;

    /**
     * A null event is ignored. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, as
     * AlertReceiver does with the application instance.
     */
    public static void start(Context context, DayEvent event) {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("event", event);
        // Only launches carrying this flag ring and vibrate; a launch without it shows the screen
        // silently.
        intent.putExtra("playNotice", true);

        // 如果Context不是Activity，那么需要加上FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        setSwipeBackEnabled(false);

        // Without an event there is nothing to show, so the screen closes at once.
        DayEvent event = (DayEvent) getIntent().getSerializableExtra("event");
        if (event == null) {
            finish();
            return;
        }
        // The alert starts before the text is set, so it rings even when the early return below
        // skips the time and padding.
        if (getIntent().getBooleanExtra("playNotice", false)) {
            startAlert();
        }
        mTextTitle.setText(CryptoUtils.decrypt(event.getEventTitle()));
        // With no reminder date the screen keeps only the title, and the padding below is not
        // applied.
        if (TextUtils.isEmpty(event.getReminderDate())) {
            return;
        }
        // The first four characters of reminderDate are taken as hour and minute, so "0830" shows
        // as "<label> 08:30"; a date shorter than four characters would make substring throw.
        mTextTime.setText(String.format("%s %s:%s", DayCounter.label(event), event.getReminderDate().substring(0, 2), event.getReminderDate().substring(2, 4)));

        // The bottom padding clears the navigation bar, or is 22dp when the bar height is 0.
        int navBarHeight = ScreenUtils.getNavigationBarHeight(this);
        mLinearAlert.setPadding(
                ScreenUtils.dpToPx(this, 16.0F),
                ScreenUtils.dpToPx(this, 22.0F),
                ScreenUtils.dpToPx(this, 16.0F),
                navBarHeight == 0 ? ScreenUtils.dpToPx(this, 22.0F) : navBarHeight
        );
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * A fresh LayoutParams replaces all window attributes, so size and other values fall back to
     * its defaults. Only the orientation, type and flags are set here.
     */
    @Override
    @SuppressLint("InlinedApi")
    protected void applyTheme() {
        super.applyTheme();
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        //方向设为 portrait
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //设置 type 为悬浮窗类型
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        //锁屏时显示，且不获取焦点
        lp.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);
        // These flags are added on top, keeping the screen on, waking it and showing it over the
        // keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    @OnClick({R.id.imageClose, R.id.button_confirm})
    public void onClick(View view) {
        // Both buttons just close the screen; other ids do nothing.
        switch (view.getId()) {
            case R.id.imageClose:
            case R.id.button_confirm:
                finish();
                break;
        }
    }

    /**
     * Written on the IO thread in playAlertSound and released in onDestroy, always under this
     * activity's monitor.
     */
    private MediaPlayer mediaPlayer;

    private void startAlert() {
        // MediaPlayer.create runs on the IO scheduler to keep resource loading off the main
        // thread; the observer ignores every signal, and nothing is ever emitted.
        Observable
                .create((ObservableOnSubscribe<String>) emitter -> AlertActivity.this.playAlertSound(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String event) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Vibrates for one second; a missing service returns quietly, and any exception is only
        // logged.
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator == null) {
                return;
            }
            vibrator.vibrate(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAlertSound(ObservableEmitter<String> emitter) {
        // 使用自定义铃声文件
        MediaPlayer player = MediaPlayer.create(AlertActivity.this, R.raw.notice8);
        // Shares the lock with onDestroy: a screen closed while the player was created releases it.
        synchronized (this) {
            if (isDestroyed()) {
                player.release();
                return;
            }
            // Once stored here, the player is released by onDestroy instead of by this method.
            mediaPlayer = player;
            // 设置铃声不循环播放
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(AlertActivity.this);
        synchronized (this) {
            // Null when no sound was started, or when the player was already released.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * With the default thread mode this runs on whichever thread posts the event; only home-type
     * events close the screen.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (event == null) {
            return;
        }
        if (event.getType() == Event.TYPE_EVENT_HOME) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Registered here so onEventMainThread receives events until onDestroy unregisters.
        EventBus.getDefault().register(AlertActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert;
    }
}
