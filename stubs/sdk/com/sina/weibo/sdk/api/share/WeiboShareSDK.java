package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK (not served here).
 */
public class WeiboShareSDK {

    /**
     * The app key and the download flag are ignored here, while the SDK acts on both.
     */
    public static IWeiboShareAPI createWeiboAPI(Activity activity, String appKey, boolean needDownloadWeibo) {
        return new IWeiboShareAPI();
    }
}
