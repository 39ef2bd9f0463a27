package s6;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Weibo SDK's IWeiboShareAPI (minified name; not served here): b = registerApp,
 * a = sendRequest. Weibo is not installed, so sending reports that.
 */
public class d_2 {

    public void b() {
    }

    public void a(Activity activity, e_2 request) {
        Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
    }
}
