package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Stand-in for the QQ open SDK's Tencent class (com.tencent.tauth, not served here; k7.d_2 is the
 * same class under its minified name, used for sharing). QQ is not installed and QQ's login service
 * cannot be reached, so login is reported as not possible: a message and onError.
 */
public class QqAuthHelper {

    public static final int ERROR_NOT_INSTALLED = -1;

    private static boolean loginInProgress;

    private String accessToken;
    private String openId;

    public static QqAuthHelper create(String appId, Context context) {
        return new QqAuthHelper();
    }

    public static void setLoginInProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    public void login(Activity activity, String scope, AuthListener listener) {
        loginInProgress = false;
        Toast.makeText(activity, "无法使用QQ登录：未安装QQ", Toast.LENGTH_SHORT).show();
        listener.onError(new AuthError(ERROR_NOT_INSTALLED, "QQ not installed", "QQ login is not possible here"));
    }

    /** No login was started, so there is never a QQ result to hand over. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, AuthListener listener) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
