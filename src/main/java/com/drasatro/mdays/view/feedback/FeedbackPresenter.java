/*
 * Builds and sends a feedback request. The tab index is mapped to an opinion type, and the form
 * fields plus device and app version details go into a JSON object. Its string form is encrypted
 * and signed with the user's guid and that type before ApiCalls sends it. The Retrofit callback
 * then reports success or failure to the view with a fixed message.
 */
package com.drasatro.mdays.view.feedback;

import app.api.ApiCalls;
import app.api.DeviceInfo;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import contract.FeedbackContract;
import contract.FeedbackView;

class FeedbackPresenter implements FeedbackContract {

    private final FeedbackView view;

    /**
     * Taken once when the presenter is created; its guid signs every request.
     */
    private final User user;

    FeedbackPresenter(FeedbackView view) {
        this.view = view;
        user = UserManager.getInstance().getUser();
        view.attachPresenter(this);
    }

    /**
     * Tab 0 maps to type 1, tab 2 stays 2, and every other index becomes 3; for example, the
     * second tab (index 1) is sent as type 3.
     */
    public void submitFeedback(String content, String email, int index) {
        // map the selected tab to the server's opinion type
        if (index == 0) {
            index = 1;
        } else if (index == 2) {
            index = 2;
        } else {
            index = 3;
        }

        JsonObject json = new JsonObject();
        json.addProperty("versionNum", ApiCalls.version);
        json.addProperty("versionGuid", "YOUR_VERSION_GUID");
        json.addProperty("dataFrom", DeviceInfo.getPlatformCode());
        json.addProperty("contactEmail", email);
        json.addProperty("opinionType", index);
        json.addProperty("mobileVersion", DeviceInfo.getDeviceModel());
        json.addProperty("mobileSysVersion", DeviceInfo.getOsVersion());
        json.addProperty("content", content);
        String body = json.toString();

        // The same mapped type goes into both the encrypted body and the signature.
        ApiCalls.sendFeedback(
                CryptoUtils.encrypt(body), RequestSigner.signWithInt(user.getGuid(), index),
                new Callback<ResultBean<String>>() {

                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        // Retrofit leaves body null for non-2xx replies, so those count as
                        // failures, as do replies whose isSuccess is false.
                        ResultBean<String> resultBean = response.body();
                        if (resultBean == null || ! resultBean.isSuccess()) {
                            view.showError("反馈失败");
                        } else {
                            view.showSuccess("反馈成功");
                        }
                    }

                    // Reached on network or conversion errors, and shows the same failure text.
                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showError("反馈失败");
                    }
                });
    }
}
