package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's UserInfo request (not served here), run after a QQ login to fetch
 * the QQ user. QQ's service cannot be reached, so it reports an error.
 */
public class UserInfo {

    public UserInfo(Context context, String accessToken) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not reachable", "QQ user info is not available here"));
    }
}
