/*
 * Converts dp to pixels and reads display sizes. It also queues work on the main looper through
 * one shared handler, or on the RxJava io scheduler.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.schedulers.Schedulers;

/**
 * Screen sizes in pixels, and runners: one main-thread handler (postDelayed queues on
 * it, removeCallbacks drops everything queued there) and the RxJava io threads.
 */
public class ScreenUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimen, and 0 is then returned.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks() {
        // A null token drops every pending runnable and message on MAIN, including those from
        // runOnMainThread and postDelayed.
        MAIN.removeCallbacksAndMessages(null);
    }

    public static void runInBackground(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }
}
