/*
 * Drives the email-based account removal flow for an EmailView: it asks the server to mail a
 * verification code, then submits that code together with the password and removal reason. Both
 * requests build a JSON object with version fields, encode it through CryptoUtils, and send it
 * with a RequestSigner signature through ApiCalls. The ResultBean callbacks are turned into view
 * messages. One requesting flag is shared by both calls, so while either request is in flight the
 * other is ignored. The email is read once from the current user when the presenter is built.
 */
package com.drasatro.mdays.view.off.email;

import android.text.TextUtils;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import contract.EmailPresenter;
import contract.EmailView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 邮箱注销逻辑
 */
class EmailPresenterImpl implements EmailPresenter {

    private final EmailView view;
    /**
     * Read once at construction from UserManager; the activity reads its email for the tip text,
     * and unregister reads its guid for the signature.
     */
    final User user;
    private String email;
    /**
     * True from the moment a request is sent until its callback finishes; it is cleared on
     * failure, on a null body and on any server answer.
     */
    private boolean requesting;
    private String reason;

    /**
     * Registers itself with the view before calling init, so the view already holds this presenter
     * when init runs.
     */
    EmailPresenterImpl(EmailView v,String reason) {
        view = v;
        user = UserManager.getInstance().getUser();
        this.reason = reason ;
        if (user != null) {
            email = user.getEmail();
        }
        view.setPresenter(this);
        init();
    }

    public void sendVerifyCode() {
        if (requesting){
            return;
        }
        requesting = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("versionNum", ApiCalls.version);
        jo.addProperty("versionGuid", "VERSION_GUID_PLACEHOLDER");
        String enCodeParam = CryptoUtils.encode(jo.toString());
        // The code request is signed with the email as both arguments, while the removal request
        // below uses the user's guid.
        ApiCalls.sendLogOffCode(enCodeParam,RequestSigner.signWithString(email,email), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.onVerifyCodeError("获取验证码失败");
                requesting = false;
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        view.onVerifyCodeSent("获取验证码成功");
                    } else {
                        view.onVerifyCodeError(result.getMessage());
                    }
                } else {
                    view.onVerifyCodeError("获取验证码失败");
                }
                requesting = false;
            }
        });
    }

    public void unregister(String code ,String pwd) {
        if (requesting){
            return;
        }
        // Input checks run before requesting is set, so a rejected submit leaves the flag clear
        // and can be retried at once. An empty code is reported through the verify-code error and
        // an empty password through the password error.
        if (TextUtils.isEmpty(code)){
            view.onVerifyCodeError("请先输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)){
            view.showPasswordError("密码不能为空");
            return;
        }
        requesting = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("versionNum", ApiCalls.version);
        jo.addProperty("versionGuid", "VERSION_GUID_PLACEHOLDER");
        jo.addProperty("reason",reason);
        jo.addProperty("code",code);
        jo.addProperty("email",email);
        jo.addProperty("password",pwd);
        String enCodeParam = CryptoUtils.encode(jo.toString());
        ApiCalls.logOffWithEmail(enCodeParam, RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                requesting = false;
                view.onUnregisterFailed("注销失败");
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> result = response.body();
                if (result!=null){
                    if (result.isSuccess()){
                        view.onUnregisterSuccess("注销成功");
                        // After success, other listeners are told through EventBus that the user
                        // is off, and the stored user info is overwritten with an empty string.
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_USER_OFF));
                        UserManager.getInstance().saveUserInfo("");
                    }else {
                        view.onUnregisterFailed(result.getMessage());
                    }
                }else {
                    view.onUnregisterFailed("注销失败");
                }
                requesting = false;
            }
        });
    }

    public void init() {

    }

}
