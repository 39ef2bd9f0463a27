/*
 * Runs the whole app headless. The loop interleaves real sleeps with looper time so that both
 * background threads and delayed messages advance. Every activity start the app requests is built
 * here, and the visible texts of the last live activity are printed.
 */
package com.drasatro.mdays;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MDaysServer;

/**
 * The start command: `mvn -q test -Dtest=AppRunner`. Does what the device does for the app and no
 * more: Robolectric creates the Application from the manifest; this starts the backend stand-in,
 * gives the device an ANDROID_ID (Robolectric leaves it unset), launches the manifest's
 * MAIN/LAUNCHER activity, runs the main looper in step with the clock for
 * a few seconds (past the splash delay), starts each activity the app asks for, and prints the
 * screen that is up with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /**
     * 4000 ms in 50 ms steps gives 80 rounds of sleep and idle.
     */
    private static final long RUN_MILLIS = 4000;
    private static final long STEP_MILLIS = 50;

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + MDaysServer.start());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e81d04b67");
        // This is null when the manifest has no launcher activity, and start would then fail on
        // getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();
        started.add(start(launch));
        for (long t = 0; t < RUN_MILLIS; t += STEP_MILLIS) {
            Thread.sleep(STEP_MILLIS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            Intent next;
            // Robolectric only records startActivity calls. Each one queued in this step is taken
            // and set up here, and it may queue more.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(start(next));
            }
        }
        // The last started activity that is neither finishing nor destroyed counts as the screen
        // that is up.
        Activity top = null;
        for (Activity activity : started) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                top = activity;
            }
        }
        System.out.println("devices reported: " + MDaysServer.devices());
        System.out.println("screen: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(top.getWindow().getDecorView(), texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
        }
        MDaysServer.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the views depth-first in child order, skipping hidden subtrees entirely and TextViews
     * with empty text.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
