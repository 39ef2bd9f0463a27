/*
 * Sends the bitmap to the WeChat timeline instead of a chat. It reuses the api and the
 * launch-intent handling that WeChatShare's constructor sets up. share() follows the parent's
 * steps: check that the app is installed, save the bitmap, build a media-store or FileProvider
 * Uri, grant WeChat read access, and send an image request.
 */
package share;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.ToastUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class WeChatMomentsShare extends WeChatShare {

    WeChatMomentsShare(ShareParams params) {
        super(params);
    }

    @Override
    public void share() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(params.activity, "未安装微信");
            return;
        }
        try {
            String imagePath = saveBitmapForShare(params.activity, params.bitmap);
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtils.show(params.activity, "图片不存在");
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = Uri.parse(imagePath);
            } else {
                uri = FileProvider.getUriForFile(params.activity,
                        "com.drasatro.mdays.provider",
                        new File(imagePath));
            }
            params.activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(uri.toString());

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The timeline scene is the only difference from the parent's request. The result of
            // sendReq is not checked here, so no size hint is shown when sending fails.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } catch (Exception e) {
            ToastUtils.show(params.activity, "分享失败");
            e.printStackTrace();
        }
    }
}
