/*
 * Validates a password change and sends it to the server. The checks run in order, and the first
 * one that fails shows its message and stops. A valid request carries the app version and both
 * passwords, each encrypted, inside an encrypted JSON body signed with the user's guid. On success
 * the view is told first; then the decrypted result is stored as the user's last login date and
 * the user is saved.
 */
package com.drasatro.mdays.view.modify;

import android.text.TextUtils;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import modify.ModifyPresenterContract;
import modify.ModifyView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: P层实现
 **/
class ModifyPresenter implements ModifyPresenterContract {

    private final ModifyView view;
    /**
     * Read once at construction; the request is signed with this user's guid.
     */
    private final User user;

    ModifyPresenter(ModifyView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        view.attachPresenter(this);
        setUp();
    }

    public void setUp() {

    }

    /**
     * Example: old 'a', new 'b1' and confirm 'b2' pass the empty checks, reach the equality check
     * and show the mismatch message without sending any request.
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            view.showError("请填写旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            view.showError("请填写新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            view.showError("请再次填写新密码");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            view.showError("密码输入不一致");
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("versionNum", ApiCalls.version);
        request.addProperty("versionGuid", "YOUR_VERSION_GUID");
        request.addProperty("oldPassword", CryptoUtils.encrypt(oldPwd));
        request.addProperty("newPassword", CryptoUtils.encrypt(newPwd));
        ApiCalls.updatePassword(
                CryptoUtils.encrypt(request.toString()),
                RequestSigner.signWithString(user.getGuid(), user.getGuid()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        // A missing body, as with an HTTP error status, is reported the same way
                        // as a change the server rejected.
                        ResultBean<String> resultBean = response.body();
                        if (resultBean == null || !resultBean.isSuccess()) {
                            view.showError("修改失败");
                            return;
                        }
                        view.showSuccess("修改成功");
                        // The view may already have finished by this point; the user is still
                        // updated and saved.
                        user.setLastLoginDate(CryptoUtils.decrypt(resultBean.getResult()));
                        UserManager.getInstance().saveUser(user);
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                        // Network or conversion failures show the same message as a rejected
                        // change.
                        view.showError("修改失败");
                    }
                }
        );
    }
}
