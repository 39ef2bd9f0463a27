package com.drasatro.mdays.view.sync;

import android.content.Context;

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
    private final SyncListener presenter;
    /**
     * {@link User}
     */
    private final User user;

    /**
     * 本类的构造函数。
     *
     * @param view {@link SyncListener}
     */
    SyncTask(SyncListener view) {
        presenter = view;
        user = UserManager.getInstance().getUser();
        view.onEvent(this);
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
                ScreenUtils.runInBackground(SyncTask::clearImageCache);
                presenter.onSyncFinished();
            }
        } catch (Exception e) {
            // Any exception, including an IOException from the syncers, marks the run failed.
            syncFailed = true;
            e.printStackTrace();
            presenter.onSyncError();
        } finally {
            // Loading is hidden on success, on failure and on the non-VIP path.
            presenter.onSyncCancelled();
        }
    }

    /**
     * Only refreshes notifications, using the application context.
     */
    private static void clearImageCache() {
        Context context = MDaysApplication.getInstance();
        WidgetUpdater.refresh(context);
    }

    @Override
    public void reset() {
        syncFailed = false;
    }
}
