/*
 * A thin forward to ScreenUtils.runInBackground that adds no logic of its own.
 */
package util;

import app.util.ScreenUtils;

/**
 * Runs work off the calling thread (ScreenUtils.runInBackground).
 */
public class ThreadUtils {

    public static void runInBackground(Runnable runnable) {
        ScreenUtils.runInBackground(runnable);
    }
}
