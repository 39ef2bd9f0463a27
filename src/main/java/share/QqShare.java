/*
 * Shares the dialog's bitmap to QQ as a local image. share() saves the bitmap through ShareAction,
 * turns the saved location into a Uri and grants QQ read access to it, then hands the resolved
 * file path to the Tencent SDK. This object is passed as the SDK listener, so the outcome comes
 * back to onComplete, onError or onCancel, and each of those shows a toast on the activity.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.ToastUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QqShare extends ShareAction implements IUiListener {

    private final Tencent tencentApi;

    QqShare(ShareParams params) {
        super(params);
        Context context = params.activity.getApplicationContext();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    @Override
    public void share() {
        String path = saveBitmapForShare(params.activity, params.bitmap);
        // A null or empty path means the save failed, and the method returns without any toast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = Uri.parse(path);
        } else {
            uri = FileProvider.getUriForFile(params.activity,
                    "com.drasatro.mdays.provider",
                    new File(path));
        }
        // QQ must be able to read the image, whether it is a media-store Uri or a FileProvider
        // Uri.
        params.activity.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Tencent.setIsPermissionGranted(true);
        Bundle params = new Bundle();
        // The SDK is given a file path, not the Uri: getFilePath resolves it and yields null if
        // the provider returns no data column.
        params.putString("imageLocalUrl", getFilePath(this.params.activity, uri));
        params.putString("appName", this.params.title);
        params.putInt("req_type", 5);
        tencentApi.shareToQQ(this.params.activity, params, this);
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.show(params.activity, "成功分享");
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.show(params.activity, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.show(params.activity, "分享取消");
    }

    @Override
    public void onWarning(int code) {

    }
}
