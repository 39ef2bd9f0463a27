package com.drasatro.mdays.view.sync;

import app.api.VipChecker;
import app.util.ScreenUtils;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.User;

import appwidget.WidgetUpdater;

import callback.SyncEvent;
import callback.SyncListener;

/**
 * 同步任务类。
 */
final class SyncTask implements SyncEvent {

    /**
     * 同步是否失败。
     */
    static boolean syncFailed = false;
    /**
     * {@link SyncListener}
     */
    private final SyncListener listener;
    /**
     * {@link User}
     */
    private final User user;

    /**
     * 本类的构造函数。
     *
     * @param listener {@link SyncListener}
     */
    SyncTask(SyncListener listener) {
        this.listener = listener;
        user = UserManager.getInstance().getUser();
        listener.onEvent(this);
        // Clears a failure left by an earlier run. The flag is static and shared with
        // DayEventSyncer.
        reset();
    }

    @Override
    public void startSync() {
        try {
            CloudSyncHelper.syncUser(user);
            // Categories and events sync only for VIP users. Others get onSyncCancelled but no success
            // or failure callback.
            if (VipChecker.isCurrentUserVip()) {
                CategorySync.syncUser(user);
                DayEventSyncer.sync(user);
                ScreenUtils.runInBackground(SyncTask::refreshWidgets);
                listener.onSyncFinished();
            }
        } catch (Exception e) {
            // Any exception, including an IOException from the syncers, marks the run failed.
            syncFailed = true;
            e.printStackTrace();
            listener.onSyncError();
        } finally {
            // Loading is hidden on success, on failure and on the non-VIP path.
            listener.onSyncCancelled();
        }
    }

    /**
     * Only redraws the home-screen widgets, using the application context.
     */
    private static void refreshWidgets() {
        WidgetUpdater.refresh(MDaysApplication.getInstance());
    }

    @Override
    public void reset() {
        syncFailed = false;
    }
}
