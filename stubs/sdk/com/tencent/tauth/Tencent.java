package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the QQ open SDK's Tencent class (not served here). QQ is not installed and QQ's
 * login service cannot be reached, so a share or a login is reported as not possible: a message
 * and onError.
 */
public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -1;

    private static boolean permissionGranted;
    private static boolean loginInProgress;

    private String accessToken;
    private String openId;

    /**
     * appId and context are ignored here, though the SDK needs the app id to work with QQ.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", "QQ share is not possible here"));
    }

    public static void setLoginInProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        loginInProgress = false;
        Toast.makeText(activity, "无法使用QQ登录：未安装QQ", Toast.LENGTH_SHORT).show();
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", "QQ login is not possible here"));
    }

    /** No login was started, so there is never a QQ result to hand over. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    /**
     * expiresIn is ignored here, while the SDK keeps the token's expiry along with it.
     */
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
