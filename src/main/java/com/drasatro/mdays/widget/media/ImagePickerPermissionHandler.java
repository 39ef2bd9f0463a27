/*
 * Receives the camera-permission outcome from the host activity.
 */
package com.drasatro.mdays.widget.media;

/**
 * Fragment side of the camera permission: the host activity reports the outcome here.
 */
interface ImagePickerPermissionHandler {

    void onCameraPermissionGranted();

    void onCameraPermissionDenied();
}
