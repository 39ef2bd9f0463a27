/*
 * Static helpers around the AndroidX compat permission calls. A caller requests with a code, then
 * passes the activity's result callback here together with a callbacks object. That object gets
 * one call, granted or denied.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks and requests. A request counts as granted only when every asked
 * permission was granted; a cancelled request (no results) counts as denied.
 */
public class PermissionHelper {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true for an empty list because the loop never runs; it stops at the first
        // permission not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Does not wait: the answer comes later to the activity's onRequestPermissionsResult,
        // which should forward it to onRequestPermissionsResult here.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallbacks callbacks) {
        // An empty result array starts and stays false; the permissions array is not read.
        // Example: {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callbacks.onPermissionGranted(requestCode);
        } else {
            callbacks.onPermissionDenied(requestCode);
        }
    }
}
