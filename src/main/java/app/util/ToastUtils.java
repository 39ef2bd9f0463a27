/*
 * Shows short toasts from any thread. Resource ids turn into text on the calling thread, and the
 * other methods are aliases of show.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown at once on the main thread and posted to it from other threads.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text) {
        // The application context keeps the toast from holding on to an activity.
        Runnable toast = () -> Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once; from other threads it is posted, since a
        // toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else MAIN.post(toast);
    }

    public static void show(Context context, int textRes) {
        show(context, context.getString(textRes));
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showMessageRes(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastRes(Context context, int textRes) {
        show(context, textRes);
    }
}
