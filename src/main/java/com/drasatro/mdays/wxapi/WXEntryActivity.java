/*
 * Receives the WeChat SDK callback after an authorization or share request, shows a progress
 * dialog, and hands an authorization code to WXAuthPresenter. initData creates the presenter and,
 * on first use, creates and registers the API. It then shows the dialog and passes the launching
 * Intent to the SDK, which calls onResp on this activity as the event handler. The presenter's
 * result comes back through showError or onLoginSuccess. On success the WXUserInfo is posted on
 * the default EventBus and the screen closes.
 */
package com.drasatro.mdays.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.util.ToastUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.WXUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import auth.AuthPresenter;
import auth.AuthView;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, AuthView {

    private IWXAPI api;
    private WXAuthPresenter authPresenter;
    private ProgressDialog authProgressDialog;

    @Override
    public void initListeners() {
        setSwipeBackEnabled(false);
    }

    @Override
    public void initData() {
        // The presenter must exist before handleIntent runs, because onResp may call
        // handleAuthCode during that call.
        authPresenter = new WXAuthPresenter(this); //WXAuthPresenter构造方法中,有setPresenter(this)

        if (api == null) {
            api = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }
        // The dialog is created before handleIntent, since onResp and both view callbacks dismiss
        // it.
        authProgressDialog = new ProgressDialog(WXEntryActivity.this);
        authProgressDialog.setMessage("正在授权...");
        authProgressDialog.show();
        api.handleIntent(getIntent(), this); //这里会调用onResp(),里面再判断调用handleAuthCode() 得authCode之后,才算权限成功
        parseAuthResponse(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    public void setPresenter(AuthPresenter presenter) {
        //暂不需要

    }

    @Override
    public void showError(int error) {
        // When contentView is null this returns without dismissing the dialog, showing a toast or
        // finishing.
        if (contentView == null) {
            return;
        }
        authProgressDialog.dismiss();
        ToastUtils.show(this, error);
        WXEntryActivity.this.finish();

    }

    @Override
    public void onLoginSuccess(int res, WXUserInfo userInfo) {
        if (contentView == null) {
            return;
        }
        authProgressDialog.dismiss();
        // Other screens subscribed to WXUserInfo receive the login result; this activity only
        // closes afterwards.
        EventBus.getDefault().post(userInfo);
        WXEntryActivity.this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果,会回调该方法
    @Override
    public void onResp(BaseResp resp) {
        // User cancel closes quietly with no toast, ERR_OK goes on to code handling, and any other
        // code goes through showError.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                authProgressDialog.dismiss();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:

                if (resp instanceof SendAuth.Resp) { //判断是否是授权操作的回调,而非分享是回调的Resp
                    Intent data = getIntent();
                    Bundle extras = data.getExtras();
                    // The code is read by rebuilding SendAuth.Resp from the Intent extras rather
                    // than from resp; a null or empty code makes the presenter report failure.
                    SendAuth.Resp authResp = new SendAuth.Resp(extras);
                    String weixinCode = authResp.code;

                    authPresenter.handleAuthCode(weixinCode); //封装到Presenter

                } else {
                    authProgressDialog.dismiss();
                    finish(); //非授权回调,直接关闭
                }
                break;
            default:
                // Denied or failed: the error is shown and the screen closes.
                showError(R.string.wech_auth_fail);
                break;
        }
    }

    // 解析回调中的授权结果(结果未被使用)
    private void parseAuthResponse(Intent data) {
        SendAuth.Resp authResp = new SendAuth.Resp(data.getExtras());


    }

}
