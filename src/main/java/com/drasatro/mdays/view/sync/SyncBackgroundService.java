/*
 * Runs a SyncTask on the IntentService worker thread, with this service acting as the task's
 * listener. A static running flag stops startSync from launching another service while one is in
 * flight. It is cleared by the finish, error and cancel callbacks. On finish, the service posts a
 * sync-complete event and schedules the next refresh 20000 ms later. On error, it shows a toast
 * only to VIP users.
 */
package com.drasatro.mdays.view.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.alert.AlarmScheduler;
import app.api.VipChecker;
import util.ThreadUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Event;

import callback.SyncEvent;
import callback.SyncListener;

import org.greenrobot.eventbus.EventBus;

public class SyncBackgroundService extends IntentService implements SyncListener {
    /**
     * Static and shared by every instance. Besides the finish, error and cancel callbacks, it is
     * reset only when startService throws.
     */
    private static boolean running;

    private static void scheduleNextSync() {
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_SYNC_COMPLETE));
        AlarmScheduler.scheduleRefresh(MDaysApplication.getInstance(), 20000);
    }

    /**
     * Does nothing when a sync is already running or no user is logged in. running is set only
     * after startService returns without throwing.
     */
    public static void startSync() {
        if (running) {
            return;
        }

        if (UserManager.getInstance().isNotLoggedIn()) {
            return;
        }

        try {
            Context context = MDaysApplication.getInstance();
            Intent intent = new Intent(context, SyncBackgroundService.class);
            context.startService(intent);
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
        }
    }

    @Override
    public void onEvent(SyncEvent event) {
    }

    @Override
    public void onSyncError() {
        running = false;
        // Non-VIP users get no error toast, but running has already been cleared above.
        if (!VipChecker.isCurrentUserVip()) {
            return;
        }

        ThreadUtils.runInBackground(this::showSyncError);
    }

    @Override
    public void onSyncFinished() {
        running = false;
        ThreadUtils.runInBackground(SyncBackgroundService::scheduleNextSync);
    }

    public SyncBackgroundService() {
        super("SyncBackgroundService");
    }

    private void showSyncError() {
        ToastUtils.show(getApplicationContext(), "同步事件出错");
    }

    @Override
    public void onSyncCancelled() {
        running = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking network and upload calls in
        // SyncTask stay off the main thread.
        SyncTask task = new SyncTask(this);
        task.startSync();
    }
}
