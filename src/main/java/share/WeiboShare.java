package share;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.a_2;

import s6.d_2;
import s6.e_2;
import s6.i_2;

/**
 * Always uses the legacy file path from saveBitmapToFile, even on Android 10+. An empty path
 * returns without any message.
 */
public class WeiboShare extends ShareAction {

    private d_2 client;

    WeiboShare(ShareParams params) {
        super(params);
        // The client is created and b() is called once per instance, when the dialog builds its
        // adapter.
        client = i_2.a(params.activity, "YOUR_WEIBO_APP_KEY", false);
        client.b();
    }

    @Override
    public void share() {
        String path = saveBitmapToFile(params.bitmap);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        a_2 weiboMultiMessage = new a_2();
        ImageObject imageObject = new ImageObject();
        imageObject.h = path;
        weiboMultiMessage.b = imageObject;
        e_2 weiboMessage = new e_2();
        weiboMessage.b = weiboMultiMessage;
        weiboMessage.a = String.valueOf(System.currentTimeMillis());
        client.a(params.activity, weiboMessage);
    }
}
