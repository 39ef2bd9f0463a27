/*
 * Submits a new password for the account received from the reset screen. The two entries must
 * match exactly, or a toast reports the mismatch and no request is made. The request JSON holds
 * the version fields, type 1 and the password, which is encrypted on its own. The whole JSON is
 * then encrypted again and sent with a signature built from the account and 1. The reply's outcome
 * goes back to the view: onResetSuccess on success, and showMessage for a server message or a
 * failure.
 */
package com.drasatro.mdays.view.forget.reset;

import com.drasatro.mdays.model.ResultBean;
import com.google.gson.JsonObject;

import app.api.ApiCalls;
import app.api.RequestSigner;

import app.util.CryptoUtils;

import retrofit2.Callback;
import retrofit2.Response;

import user.password.PasswordPresenter;
import user.password.PasswordView;

class ResetPresenter implements PasswordPresenter {
    private final PasswordView view;
    /**
     * Taken from the activity's intent extra and used only to sign the request.
     */
    private final String account;

    ResetPresenter(PasswordView view, String account) {
        this.view = view;
        this.account = account;
        view.setPresenter(this);
        init();
    }

    @Override
    public void submitPassword(String password, String password2) {
        // Compared after the activity's trim, so entries that differ only in surrounding spaces
        // count as equal.
        if (!password.equals(password2)) {
            view.showToast("密码输入不一致");
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("versionNum", ApiCalls.version);
        jo.addProperty("versionGuid", "YOUR_VERSION_GUID");
        jo.addProperty("type", 1);
        // The password is encrypted here and then again as part of the full payload on the next
        // line.
        jo.addProperty("password", CryptoUtils.encrypt(password));
        String params = CryptoUtils.encrypt(jo.toString());
        // The signer gets the account along with the same value 1 that is used as the type field.
        ApiCalls.enqueueResetPassword(params, RequestSigner.signWithInt(account, 1), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(retrofit2.Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // For a non-2xx response, Retrofit leaves the body null, which is why it is
                // checked before isSuccess.
                ResultBean<String> resultBean = response.body();
                try {
                    if (resultBean != null && resultBean.isSuccess()) {
                        view.onResetSuccess(resultBean.getMessage());
                    } else {
                        view.showMessage(resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMessage("重置密码失败");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResultBean<String>> call, Throwable t) {
                // Covers transport failures, where no response body exists.
                view.showMessage("重置密码失败");
            }
        });
    }

    public void init() {

    }
}
