/*
 * Sets up the process-wide services once at startup and tracks whether the app is in the
 * foreground. onCreate stores the singleton, runs initSdks, registers activity lifecycle callbacks
 * and then configures Umeng analytics. initSdks initializes the calendar, the refresh receiver,
 * Glide, the database, the session and user stores and colors, then migrates stored user data when
 * the saved version differs. The static appForeground flag in BaseActivity is shared state: it is
 * set true here at startup and cleared when the last started activity stops.
 */
package com.drasatro.mdays.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;

import app.util.ColorUtils;
import app.util.SessionManager;
import app.util.UserManager;

import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.alert.AlertReceiver;
import com.haibin.calendarview.LunarCalendar;
import com.umeng.commonsdk.UMConfigure;

import app.alert.AlarmScheduler;

import app.db.AppDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.api.ApiCalls;

public class MDaysApplication extends Application {

    /**
     * Assigned in onCreate before anything else runs, so getInstance returns null until the
     * Application has been created.
     */
    private static MDaysApplication instance;

    // Image loader
    @SuppressLint("StaticFieldLeak")
    public static RequestManager glide;

    // Alert refresh receiver
    private static AlertReceiver alertReceiver;
    /**
     * Mirrors whether alertReceiver is currently registered; register and unregister keep it in
     * step with the real registration.
     */
    private static boolean alertReceiverRegistered;

    // Lifecycle counter
    private int startedActivityCount;

    /**
     * The order matters: registerRefreshReceiver relies on instance already being set, and
     * UserManager must be initialized and loaded before the version, first-launch and fingerprint
     * checks read it. The foreground flag starts true, so the foreground work in
     * BaseActivity.onResume first runs only after the app has gone to the background and come
     * back.
     */
    private void initSdks() {
        // Calendar
        LunarCalendar.init(this);

        // Alert
        registerRefreshReceiver();

        // Foreground flag.
        BaseActivity.appForeground = true;

        // Database
        MDaysApplication.glide = Glide.with(this);
        AppDatabase.init(this, "mdays.db");

        // Session manager.
        SessionManager.init(this, "mdays");

        // UserManager
        UserManager.init(this);
        // Loads the stored values into memory, so the contains and getSavedVersion checks below
        // see persisted data.
        UserManager.getInstance().load();

        // ColorUtils
        ColorUtils.init(this);

        // Schedule alert refresh.
        AlarmScheduler.scheduleRefresh(this, 10000);

        // Update the stored user data when the saved version differs from the current one.
        if (!ApiCalls.version.equals(UserManager.getInstance().getSavedVersion())) {
            // With no session user, the version is not updated, so this migration is tried again
            // on every launch until a user exists.
            User user = SessionManager.getInstance().getUser();
            if (user != null) {
                UserManager.getInstance().clearUserData();
                UserManager.getInstance().setUserGuid(user.getGuid());
                UserManager.getInstance().upgradeUserData();
                UserManager.getInstance().updateVersion();
            }
        }

        // Store the current time once.
        if (!UserManager.getInstance().contains("aes_i_t_b")) {
            // The key is written only when it is absent, so the first-launch time is kept across
            // later launches.
            UserManager.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        }

        // The probe runs only while UserManager has no stored entry for this key; a
        // ClassNotFoundException means the platform lacks the class and is recorded as
        // unsupported.
        if (!UserManager.getInstance().contains("fingerprint")) {
            try {
                Class.forName("android.hardware.fingerprint.FingerprintManager");
                UserManager.getInstance().setFingerprintSupported(true);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                UserManager.getInstance().setFingerprintSupported(false);
            }
        }
    }

    private void initUmeng() {
        // When analytics is deferred, only preInit runs here and full initialization is left to a
        // later call.
        if (UserManager.getInstance().isAnalyticsDeferred()) {
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "mdays_android");
        } else {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "mdays_android",
                    UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    public static MDaysApplication getInstance() {
        return instance;
    }

    private static boolean isRefreshReceiverRegistered() {
        // The receiver is registered at runtime, which the package manager does not list, so the
        // registration is tracked here.
        return alertReceiverRegistered;
    }

    public static void registerRefreshReceiver() {
        if (alertReceiver == null) alertReceiver = new AlertReceiver();
        // Unregistering first means that calling this method twice does not leave two
        // registrations of the same receiver.
        if (isRefreshReceiverRegistered()) {
            unregisterRefreshReceiver();
        }
        getInstance().registerReceiver(alertReceiver, new IntentFilter("AlertReceiver_BROADCAST_REFRESH"));
        alertReceiverRegistered = true;
    }

    public static void unregisterRefreshReceiver() {
        try {
            if (alertReceiver == null) return; // Never registered.
            if (isRefreshReceiverRegistered()) {
                // The flag is cleared before unregistering, so if unregisterReceiver throws, the
                // receiver is still treated as unregistered and the exception is only printed.
                alertReceiverRegistered = false;
                getInstance().unregisterReceiver(alertReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // This runs before initUmeng because initUmeng reads the analytics setting from
        // UserManager.
        initSdks();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start raises the count and each stop lowers it, so the count is zero only
                // when no activity is visible. For example, opening B from A gives 1, then 2, then
                // 1 once A stops.
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Reaching zero marks the app as backgrounded, and the next BaseActivity.onResume
                // treats that as a return to the foreground.
                if(startedActivityCount == 0) {
                    BaseActivity.appForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Initialize UMeng
        initUmeng();
    }
}
