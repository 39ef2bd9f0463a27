package com.drasatro.mdays.view.sync;

import android.content.Context;

import app.api.VipChecker;
import app.util.ScreenUtils;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.User;

import notification.NotificationHelper;

import sync.SyncPresenter;
import sync.SyncView;

/**
 * 同步任务类。
 */
final class SyncTask implements SyncPresenter {

    /**
     * 同步是否失败。
     */
    static boolean syncFailed = false;
    /**
     * {@link SyncView}
     */
    private final SyncView presenter;
    /**
     * {@link User}
     */
    private final User user;

    /**
     * 本类的构造函数。
     *
     * @param view {@link SyncView}
     */
    SyncTask(SyncView view) {
        presenter = view;
        user = UserManager.getInstance().getUser();
        view.setPresenter(this);
        // Clears a failure left by an earlier run. The flag is static and shared with
        // DayEventSyncer.
        reset();
    }

    @Override
    public void startSync() {
        try {
            CloudSyncHelper.syncUser(user);
            // Categories and events sync only for VIP users. Others get hideLoading but no success
            // or failure callback.
            if (VipChecker.isCurrentUserVip()) {
                CategorySync.syncUser(user);
                DayEventSyncer.sync(user);
                ScreenUtils.runInBackground(SyncTask::clearImageCache);
                presenter.onSyncSuccess();
            }
        } catch (Exception e) {
            // Any exception, including an IOException from the syncers, marks the run failed.
            syncFailed = true;
            e.printStackTrace();
            presenter.onSyncFailed();
        } finally {
            // Loading is hidden on success, on failure and on the non-VIP path.
            presenter.hideLoading();
        }
    }

    /**
     * Only refreshes notifications, using the application context.
     */
    private static void clearImageCache() {
        Context context = MDaysApplication.getInstance();
        NotificationHelper.refresh(context);
    }

    @Override
    public void reset() {
        syncFailed = false;
    }
}
