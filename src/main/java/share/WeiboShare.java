/*
 * Shares the bitmap to Weibo as an image message, through the Weibo share SDK client created in
 * the constructor. share() writes the bitmap with saveBitmapToFile on every SDK level and passes
 * the raw file path, with no Uri and no permission grant. It then sends the request from the
 * activity.
 */
package share;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShare extends ShareAction {

    private IWeiboShareAPI client;

    WeiboShare(ShareParams params) {
        super(params);
        // The client is created and registerApp() is called once per instance, when the dialog builds its
        // adapter.
        client = WeiboShareSDK.createWeiboAPI(params.activity, "YOUR_WEIBO_APP_KEY", false);
        client.registerApp();
    }

    @Override
    public void share() {
        String path = saveBitmapToFile(params.bitmap);
        if (TextUtils.isEmpty(path)) {
            // A failed save returns here with no toast.
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = path;
        weiboMultiMessage.imageObject = imageObject;
        SendMultiMessageToWeiboRequest weiboMessage = new SendMultiMessageToWeiboRequest();
        weiboMessage.multiMessage = weiboMultiMessage;
        weiboMessage.transaction = String.valueOf(System.currentTimeMillis());
        client.sendRequest(params.activity, weiboMessage);
    }
}
