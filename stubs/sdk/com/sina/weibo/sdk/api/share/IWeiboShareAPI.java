package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI (not served here; a class here, an interface in the
 * SDK). Weibo is not installed, so sending reports that.
 */
public class IWeiboShareAPI {

    public void registerApp() {
    }

    public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
    }
}
