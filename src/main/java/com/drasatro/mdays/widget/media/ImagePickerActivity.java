/*
 * Shows an image picker only once storage access is granted. It checks READ_MEDIA_IMAGES on API 33
 * and up, or READ_EXTERNAL_STORAGE below that, and then puts an ImagePickerFragment built from
 * static PickerOptions into R.id.container. Callers must launch through start or startWithOptions,
 * which store the options before the activity is created. The picker side hands back its
 * permission handler through setFragment and asks for the camera through checkCameraPermission.
 * PermissionHelper routes results to onPermissionGranted or onPermissionDenied, where request code
 * 4 means storage and any other code means camera.
 */
package com.drasatro.mdays.widget.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import permission.PermissionCallbacks;
import permission.PermissionHelper;

import app.util.ScreenUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;

public class ImagePickerActivity extends BaseActivity implements PermissionCallbacks, ImagePickerListener {
    /**
     * Shared through a static field because the launching Intent carries no extras. It is set by
     * startWithOptions, read when the fragment is built and cleared in onDestroy, so a second
     * start before the first picker appears overwrites it.
     */
    private static PickerOptions options;
    /**
     * Null until setFragment is called. A null value lets storage grants add the picker, while a
     * non-null value suppresses re-adding it and is required for camera results to be forwarded.
     */
    private ImagePickerPermissionHandler fragment;
    @Override
    public void setFragment(ImagePickerPermissionHandler fragment) {
        this.fragment = fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dummy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The permission check runs during setup, so the picker only appears after access is
        // confirmed or granted.
        checkStoragePermission();
    }

    public void checkStoragePermission() {
        // Both storage branches request code 4, so onPermissionGranted and onPermissionDenied
        // handle the media-images and external-storage cases identically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.hasPermissions(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                if (fragment == null) {
                    showPickerFragment();
                }
            } else {
                // The first lambda is wired to the dialog's cancel slot, which
                // showPermissionRequestDialog labels "申请", so pressing it starts the system
                // request. The second lambda runs from the "取消" slot and opens the settings
                // dialog.
                showPermissionRequestDialog("倒数日mDays申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在倒数日mDays内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                        (view) -> {
                            requestMediaImagesPermission(view);
                        }, (view) -> {
                            showMediaImagesPermissionDialog(view);
                        });
            }
        } else {
            if (PermissionHelper.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (fragment == null) {
                    showPickerFragment();
                }
            }else {
                showPermissionRequestDialog("倒数日mDays申请获取存储权限", "点击申请，在下方弹窗中选择允许后，您可以在倒数日mDays内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                        (view) -> {
                            requestStoragePermission(view);
                        }, (view) -> {
                            showStorageRationaleDialog(view);
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static options on destroy means every new launch must go through
        // startWithOptions again.
        options = null;
        super.onDestroy();
    }

    @Override
    public void checkCameraPermission() {
        // If the camera is already granted, the handler is told directly. Otherwise the request
        // uses code 3 and the result comes back through onPermissionGranted or onPermissionDenied.
        if (PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)) {
            if(fragment != null) {
                fragment.onCameraPermissionGranted();
            }
        } else {
            showPermissionRequestDialog("倒数日mDays申请获取相机权限", "点击申请，在下方弹窗中选择允许后，您可以在倒数日mDays内拍摄照片、视频，用于修改头像、添加日记图片和视频。",
                    (view) -> {
                        requestCameraPermission(view);
                    }, (view) -> {
                        showCameraPermissionDialog(view);
                    });
        }
        // The inherited appForeground flag is set true on both branches.
        appForeground = true;
    }

    public static void start(Context context, PickerOptions.ResultCallback callback, boolean isLandscape) {
        // Builds a single-image picker with no camera button. When isLandscape is true, the crop
        // is a square of three quarters of the screen width, with the division done first: a width
        // of 1078 gives 1078/4 = 269, then 269*3 = 807. Otherwise both crop values are 0.
        PickerOptions options = new PickerOptions.PickerOptionsBuilder()
                .setMaxCount(1)
                .setShowCamera(false)
                .setCrop(isLandscape ? (ScreenUtils.getScreenWidth(context) / 4) * 3 : 0,
                        isLandscape ? (ScreenUtils.getScreenWidth(context) / 4) * 3  : 0)
                .setCallback(callback)
                .build();
        startWithOptions(context, options);
    }

    public static void startWithOptions(Context context, PickerOptions options) {
        ImagePickerActivity.options = options;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        context.startActivity(intent);
    }

    // ===================== UI 交互方法 =====================
    private void showDialog(String title, String msg, String cancelText, String confirmText, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        new BaseDialog.Builder(ImagePickerActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelListener(cancelListener)
                .setConfirmListener(confirmListener)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setCancelable(false)
                .create().show();
    }

    /**
     * The button labels are swapped relative to the slot names: the cancel slot shows "申请" and the
     * confirm slot shows "取消", and the listeners are passed in that order.
     */
    private void showPermissionRequestDialog(String title, String msg, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        new BaseDialog.Builder(ImagePickerActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelListener(cancelListener)
                .setConfirmListener(confirmListener)
                .setCancelText("申请")
                .setConfirmText("取消")
                .setCancelable(false)
                .create().show();
    }

    // ===================== 权限申请方法 =====================
    private void requestStoragePermission(View view) {
        // Request code 4 is what the result callbacks test to recognise a storage request.
        PermissionHelper.requestPermissions(ImagePickerActivity.this, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void requestMediaImagesPermission(View view) {
        PermissionHelper.requestPermissions(ImagePickerActivity.this, 4, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void requestCameraPermission(View view) {
        // Code 3 is only significant for not being 4; any code other than 4 is handled as camera.
        PermissionHelper.requestPermissions(ImagePickerActivity.this, 3, Manifest.permission.CAMERA);
    }

    // ===================== 对话框回调 =====================
    private void showStorageRationaleDialog(View view) {
        // Through showDialog, the "去设置" button opens settings and "取消" dismisses; both paths end
        // by finishing the activity.
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消",
                this::onStorageSettingsAccepted,
                this::onDismissClicked);
    }

    private void showMediaImagesPermissionDialog(View view) {
        showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消",
                this::onStorageSettingsClicked,
                this::onStorageDialogCancel);
    }

    private void showCameraPermissionDialog(View view) {
        showDialog("权限设置", "没有权限, 你需要去设置中开启相机权限.", "去设置", "取消",
                this::onCameraSettingsClicked,
                this::onCameraDialogCancel);
    }

    private void onStorageSettingsAccepted(View view) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
        finish();
    }

    private void onStorageSettingsClicked(View view) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
        finish();
    }

    private void onDialogCancelClicked(View view) {
        finish();
    }

    private void onStorageSettingsDialogAccepted(View view) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
        finish();
    }

    private void onStorageDialogCancel(View view) {
        finish();
    }

    private void onCameraSettingsAccepted(View view) {
        // The camera settings handlers do not finish, so the picker stays open when the user
        // returns.
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
    }

    private void onCameraSettingsClicked(View view) {
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
    }

    private void onCameraDialogCancel(View view) {
        finish();
    }

    private void showPickerFragment() {
        try {
            // replace swaps out whatever is in the container. Any failure, such as the
            // IllegalStateException that commit throws after state is saved, is only printed.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ImagePickerFragment.newInstance(options))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDismissClicked(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the PermissionCallbacks receiver so that the results reach
        // the two methods below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 请求码 4 为存储权限，其余为相机权限
    @Override
    public void onPermissionGranted(int requestCode) {
        // A storage grant shows the picker only when no handler is registered yet, which avoids
        // stacking a second fragment.
        if (requestCode == 4) {
            if (fragment == null) {
                showPickerFragment();
            }
        } else {
            if(fragment != null) {
                fragment.onCameraPermissionGranted();
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        if (requestCode == 4) {
            // On a storage denial, the picker is removed before the dialog appears. Both dialog
            // buttons then finish the activity.
            removeFragment();
            showDialog("权限设置", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消",
                    this::onStorageSettingsDialogAccepted,
                    this::onDialogCancelClicked);
        } else {
            if(fragment != null) {
                fragment.onCameraPermissionDenied();
            }
            // On a camera denial, the handler is notified first. The cancel listener is null, so
            // dismissing leaves the activity and picker in place.
            showDialog("权限设置", "没有权限, 你需要去设置中开启相机权限.", "去设置", "取消",
                    this::onCameraSettingsAccepted,
                    null);
        }
    }

    private void removeFragment() {
        // Nothing is registered, so there is nothing to remove. The cast below requires the
        // handler to be a Fragment; any exception inside the try is only printed.
        if (fragment == null) {
            return;
        }
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove((Fragment) fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // appForeground is also set true when the activity stops.
        appForeground = true;
    }

}
