package login;

import android.content.Context;

import auth.AuthError;
import auth.AuthListener;

/**
 * Stand-in for the QQ open SDK's UserInfo request (com.tencent.connect.UserInfo.getUserInfo, not
 * served here), run after a QQ login to fetch the QQ user. QQ's service cannot be reached, so it
 * reports an error.
 */
public class WechatLoginTask {

    public WechatLoginTask(Context context, String accessToken) {
    }

    public void execute(AuthListener listener) {
        listener.onError(new AuthError(-1, "QQ not reachable", "QQ user info is not available here"));
    }
}
