/*
 * Shares the bitmap to a WeChat chat through the WeChat open SDK, and answers WeChat's own
 * requests with a webpage. The constructor registers this object as the event handler for the
 * activity's launch intent, so a request or response carried by that intent arrives at onReq or
 * onResp. share() saves the bitmap, grants WeChat read access to its Uri and sends an image
 * request. shareWebpage builds a link message from the params' url, title and description.
 */
package share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util.FileUtils;
import app.util.ToastUtils;

import com.drasatro.mdays.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShare extends ShareAction implements IWXAPIEventHandler {

    /**
     * Protected so that WeChatMomentsShare sends through the same instance.
     */
    protected IWXAPI api;

    WeChatShare(ShareParams params) {
        super(params);
        api = WXAPIFactory.createWXAPI(params.activity, "YOUR_WECHAT_APP_ID", false);
        // Handles whatever intent started the activity; when that intent carries a WeChat message,
        // the SDK calls back onReq or onResp on this object.
        api.handleIntent(params.activity.getIntent(), this);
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
            // WeChat is given the Uri as a string, not a file path, which is why read permission
            // was granted on it just above.
            imgObj.setImagePath(uri.toString());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            boolean bReq = api.sendReq(req);
            // When sending fails, hint if the image exceeds WeChat's size limit
            if (!bReq) {
                // 15 * 1024 * 1024 is 15,728,640 bytes. A 16 MB image that fails to send gets the
                // hint to save it to the album instead, while a 2 MB image that fails gets no
                // toast at all.
                if (FileUtils.getFileSize(imagePath) >= 15 * 1024 * 1024) {
                    ToastUtils.show(params.activity, "图片大小超出微信分享限制，请保存相册分享");
                }
            }
        } catch (Exception e) {
            ToastUtils.show(params.activity, "分享失败");
            e.printStackTrace();
        }
    }

    void shareWebpage(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The app's launcher icon is used as the link's thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(params.activity.getResources(),
                R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        msg.title = params.title;
        msg.description = params.description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        int scene;
        // Only flag 0 sends to a chat; any other value, such as 1 or -1, goes to the timeline.
        switch (flag) {
            case 0:
                scene = SendMessageToWX.Req.WXSceneSession;
                break;
            default:
                scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        req.scene = scene;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only WeChat asking this app for content is answered, with a webpage share to a chat.
        if (baseReq instanceof GetMessageFromWX.Req) {
            shareWebpage(0);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show(params.activity, "分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(params.activity, "取消分享");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show(params.activity, "分享失败");
                break;
            // Any other error code shows no toast.
            default:
                break;
        }
    }
}
