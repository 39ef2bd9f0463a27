package s6;

import android.app.Activity;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK (minified name; not served here): a = createWeiboAPI.
 */
public class i_2 {

    public static d_2 a(Activity activity, String appKey, boolean needDownloadWeibo) {
        return new d_2();
    }
}
