/*
 * Static helpers that supply the platform code and the device and OS description strings placed in
 * request bodies.
 */
package app.api;

import android.os.Build;

/**
 * Device fields of request bodies. The platform code is 2 for Android (1 is iOS).
 */
public class DeviceInfo {

    public static int getPlatformCode() {
        return 2;
    }

    public static int getPlatform() {
        return getPlatformCode();
    }

    public static String getDeviceModel() {
        // Joins manufacturer and model with a single space, exactly as the build reports them.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
