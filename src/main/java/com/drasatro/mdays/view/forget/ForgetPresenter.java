package com.drasatro.mdays.view.forget;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.api.VipChecker;

import app.util.CryptoUtils;
import app.util.EmailValidator;
import app.util.UserManager;

import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;

import forgetcontract.ForgetPresenterContract;
import forgetcontract.ForgetView;

/**
 * countdownSeconds is read and decremented directly by ForgetActivity.run. codeSent gates
 * verification. requesting is shared by sending and verifying, so only one request of either kind
 * runs at a time.
 */
class ForgetPresenter implements ForgetPresenterContract {
    private final ForgetView view;
    private boolean fromConfirm;
    private User user;
    /**
     * Zero means no countdown; it is set to 60 only after a successful send.
     */
    int countdownSeconds = 0;
    private boolean codeSent = false;
    private boolean requesting = false;

    ForgetPresenter(ForgetView view, boolean fromConfirm) {
        this.view = view;
        this.fromConfirm = fromConfirm;
        view.setPresenter(this);
        // Captured once; requestPrivacyReset signs with this user's guid.
        user = UserManager.getInstance().getUser();
        init();
    }

        /**
         * Reached only from verifyCode when fromConfirm is set. The local user is updated and
         * persisted only after the server reports success. Then the view navigates and Event(11)
         * is posted. An unsuccessful body leaves the screen open without a message; a failure
         * reports a network error.
         */
        private void requestPrivacyReset() {
            JsonObject jo = new JsonObject();
            jo.addProperty("versionGuid", "YOUR_VERSION_GUID");
            jo.addProperty("versionNum", ApiCalls.version);
            String params = CryptoUtils.encrypt(jo.toString());
            ApiCalls.enqueueResetPrivacy(params, RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                    try {
                        if (response.body().isSuccess()) {
                            user.setPrivacyPwd("");
                            UserManager.getInstance().saveUser(user);
                            view.onVerifiedLogin("验证成功");
                            EventBus.getDefault().post(new Event(Event.TYPE_EVENT_FORGET));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                    view.onError("网络错误");
                }
            });
        }

    /**
     * Checks run in order: a code must have been requested, then the email format, then, in the
     * confirm flow, that it is the signed-in user's own email, then the duplicate guard. The first
     * three report an error; the last drops the call silently.
     */
    public void verifyCode(String account, String code) {
        if (!codeSent) {
            view.onError("请先获取验证码");
            return;
        }
        if (!EmailValidator.isValid(account)) {
            view.onError("邮箱格式错误");
            return;
        }
        // The privacy password may be reset only with a code sent to the user's own email.
        if (fromConfirm && !account.equals(user.getEmail())) {
            view.onError("邮箱与当前账号不一致");
            return;
        }
        // 防止重复提交（验证）
        if (requesting) {
            return;
        }
        // Both callbacks clear this before calling the view, so another attempt can follow a
        // failure.
        requesting = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("versionNum", ApiCalls.version);
        jo.addProperty("versionGuid", "YOUR_VERSION_GUID");
        jo.addProperty("code", code);
        String params = CryptoUtils.encrypt(jo.toString());
        // The signature covers account and code; the code also travels in the encrypted body.
        ApiCalls.enqueueVerifyCode(params, RequestSigner.signWithString(account, code), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                requesting = false;
                view.onVerifyFailed("验证失败");
            }

            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                requesting = false;
                try {
                    if (resultBean != null && resultBean.isSuccess()) {
                        // In the confirm flow the view hears nothing until the privacy reset
                        // succeeds or fails.
                        if (fromConfirm) {
                            // call privacy update endpoint before finishing flow
                            requestPrivacyReset();
                        } else {
                            view.onCodeVerified("验证成功");
                        }
                    } else {
                        view.onVerifyFailed(resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onVerifyFailed("验证失败");
                }
            }
        });
    }

    /**
     * Reads the current user afresh rather than using the one captured at construction. Non-VIP
     * users get an empty string.
     */
    public String getEmail() {
        User user = UserManager.getInstance().getUser();
        return VipChecker.isCurrentUserVip() ? user.getEmail() : "";
    }

    public void init() {
    }

    public void sendCode(String account) {
        // 发送验证码
        if (!EmailValidator.isValid(account)) {
            view.onError("邮箱格式错误");
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        JsonObject jo = new JsonObject();
        jo.addProperty("versionNum", ApiCalls.version);
        jo.addProperty("versionGuid", "YOUR_VERSION_GUID");
        String params = CryptoUtils.encrypt(jo.toString());
        // The account is passed to the signer twice and is not in the body.
        ApiCalls.enqueueSendCode(params, RequestSigner.signWithString(account, account), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                requesting = false;
                view.onError("网络错误");
            }

            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                requesting = false;
                try {
                    if (resultBean != null && resultBean.isSuccess()) {
                        // This must be set before onCodeSent, which displays it and starts the
                        // ticks.
                        countdownSeconds = 60; // Set countdown to 60 seconds
                        // Stays true from here on; a later send only restarts the countdown.
                        codeSent = true;
                        view.onCodeSent(resultBean.getMessage());
                    } else {
                        view.onError(resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onError("网络错误");
                }
            }
        });
    }
}
