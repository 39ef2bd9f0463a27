package share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.ToastUtils;

import k7.c_2;
import k7.d_2;
import k7.e_2;

import java.io.File;

public class QqShare extends ShareAction implements c_2 {

    private final d_2 tencentApi;

    QqShare(ShareParams params) {
        super(params);
        Context context = params.activity.getApplicationContext();
        // Built from the application context, not the activity.
        tencentApi = d_2.e("YOUR_QQ_APP_ID", context);
    }

    @Override
    public void share() {
        String path = saveBitmapForShare(params.activity, params.bitmap);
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
        params.activity.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        d_2.o(true);
        // This local Bundle shadows the params field. this.params still refers to the ShareParams.
        Bundle params = new Bundle();
        // The Uri is turned back into a file path. For a media store Uri this reads the DATA
        // column and may be null.
        params.putString("imageLocalUrl", getFilePath(this.params.activity, uri));
        params.putString("appName", this.params.title);
        params.putInt("req_type", 5);
        tencentApi.r(this.params.activity, params, this);
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.show(params.activity, "成功分享");
    }

    @Override
    public void onError(e_2 uiError) {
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
