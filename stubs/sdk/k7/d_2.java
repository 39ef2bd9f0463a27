package k7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the QQ open SDK's Tencent class (com.tencent.tauth, minified name; not served here):
 * e = createInstance, o = setIsPermissionGranted, r = shareToQQ. QQ is not installed, so a share
 * is reported as not possible: a message and onError.
 */
public class d_2 {

    private static boolean permissionGranted;

    public static d_2 e(String appId, Context context) {
        return new d_2();
    }

    public static void o(boolean granted) {
        permissionGranted = granted;
    }

    public void r(Activity activity, Bundle params, c_2 listener) {
        Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
        listener.onError(new e_2(-1, "QQ not installed"));
    }
}
