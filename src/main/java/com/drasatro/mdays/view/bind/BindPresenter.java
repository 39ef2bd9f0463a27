/*
 * Runs the two server requests behind the email-binding screen and reports their outcomes to
 * IBindView. requestVerifyCode checks the address, sends it encoded and signed, and on success
 * stores it as sentEmail. bindEmail goes ahead only when the typed address equals sentEmail and a
 * code is present. It then sends the code, the address and the encoded password, and on success
 * saves the email on the cached user. One submitting flag covers both methods, so a second call is
 * ignored while either request is in flight, and each callback clears it.
 */
package com.drasatro.mdays.view.bind;

import android.text.TextUtils;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.EmailValidator;
import app.util.UserManager;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import contract.IBindView;
import contract.IBindPresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BindPresenter implements IBindPresenter {


    private final IBindView view;
    private final User user;
    /**
     * sentEmail is set only after a successful code request, so an address edited after sending is
     * rejected in bindEmail as a mismatch.
     */
    private String sentEmail;
    /**
     * submitting is true from the moment a request is sent until its callback runs, and both
     * public methods return early while it is set.
     */
    private boolean submitting;

    BindPresenter(IBindView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        // The view is handed this presenter before init runs.
        view.setPresenter(this);
        init();
    }


    public void init() {

    }

    public void bindEmail(String email, String code, String pwd) {
        if (submitting) return;
        // With no code requested yet, the user sees the same empty-email error as for an empty
        // field.
        if (TextUtils.isEmpty(sentEmail)) {
            view.showError("邮箱不能为空");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            view.showError("邮箱不能为空");
            return;
        }
        if (!email.equals(sentEmail)) {
            view.showError("邮箱输入不一致");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showMessage("验证码不能为空");
            return;
        }

        // The flag is set only after every check has passed, so a rejected input never blocks the
        // next attempt.
        submitting = true;


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("versionNum", ApiCalls.version);
        jsonObject.addProperty("type", 1);
        jsonObject.addProperty("versionGuid", "YOUR_VERSION_GUID");
        jsonObject.addProperty("code", code);


        JsonObject emailRegisterQuery = new JsonObject();
        emailRegisterQuery.addProperty("email", sentEmail);
        emailRegisterQuery.addProperty("password", CryptoUtils.encode(pwd));

        jsonObject.add("emailRegisterQuery", emailRegisterQuery);

        // The password is encoded inside the payload, and the whole JSON is then encoded again as
        // one string for the request, signed with the user's guid.
        ApiCalls.bindEmail(CryptoUtils.encode(jsonObject.toString()), RequestSigner.signWithInt(user.getGuid(), 1), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                submitting = false;
                view.showError("绑定失败");
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> value = response.body();
                if (value != null) {
                    if (value.isSuccess()) {
                        // The typed email equals sentEmail at this point, and the user is saved
                        // before the view is told, so a screen that reacts to the event finds the
                        // new email already stored.
                        user.setEmail(email);
                        UserManager.getInstance().saveUser(user);
                        view.onBindSuccess("绑定成功");
                    } else {
                        view.showError(value.getMessage());
                    }
                } else {
                    view.showError("绑定失败");
                }
                // sentEmail is kept after a failure, so the user can retry with the same address
                // and code without asking for a new one.
                submitting = false;
            }
        });
    }

    public void requestVerifyCode(String email) {
        if (submitting) return;
        if (TextUtils.isEmpty(email)) {
            view.showError("邮箱不能为空");
            return;
        }
        // Only this request checks the address format, and bindEmail relies on equality with the
        // address that was sent instead.
        if (!EmailValidator.isValid(email)) {
            view.showError("邮箱格式错误");
            return;
        }
        submitting = true;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("versionNum", ApiCalls.version);
        jsonObject.addProperty("versionGuid", "YOUR_VERSION_GUID");
        jsonObject.addProperty("email", email);
        ApiCalls.sendVerifyCode(CryptoUtils.encode(jsonObject.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showMessage("获取验证码失败");
                submitting = false;
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> value = response.body();
                if (value != null) {
                    if (value.isSuccess()) {
                        // A failed resend leaves the previously sent address in place.
                        sentEmail = email;
                        view.onCodeSent("获取成功");
                    } else {
                        view.showMessage(value.getMessage());
                    }
                } else {
                    view.showMessage("获取验证码失败");
                }
                submitting = false;
            }
        });

    }

}
