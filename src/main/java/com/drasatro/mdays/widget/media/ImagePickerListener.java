/*
 * Connects ImagePickerFragment to its host activity for the camera permission.
 */
package com.drasatro.mdays.widget.media;

/**
 * Implemented by the activity hosting ImagePickerFragment: the fragment registers itself for the
 * camera-permission results and asks the host to check the camera permission.
 */
interface ImagePickerListener {

    void setFragment(ImagePickerPermissionHandler fragment);

    void checkCameraPermission();
}
