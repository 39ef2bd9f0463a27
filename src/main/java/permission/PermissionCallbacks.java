/*
 * One of the two methods is called per result, with the code the request was made with.
 */
package permission;

/**
 * Receives the outcome of a runtime-permission request passed through
 * PermissionHelper.onRequestPermissionsResult; the request code tells the requests apart.
 */
public interface PermissionCallbacks {

    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);
}
