/*
 * Holds the step number for the password setup screen and sends the chosen privacy password to the
 * server. setPrivacyPassword builds a JSON body with version data and the password, encrypts its
 * text form, signs the request with the user's guid and posts it through ApiCalls. The outcome
 * goes back to the ResultCallback view. On success it also stores the password on the cached user,
 * saves that user and posts a privacy event on EventBus.
 */
package com.drasatro.mdays.view.privacy;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;

import mvp.BasePresenter;

import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PrivacyPresenter implements BasePresenter {

    private final ResultCallback view;

    /**
     * The user loaded at construction; the success path updates and saves this same object.
     */
    private final User user;

    // 1 and 2 switch between entry and confirmation, any other step submits
    private int step;

    public void init() {

    }

    PrivacyPresenter(ResultCallback view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        init();
    }

    public void setPrivacyPassword(final String password) {

        JsonObject json = new JsonObject();
        json.addProperty("versionGuid", "YOUR_VERSION_GUID");
        json.addProperty("versionNum", ApiCalls.version);
        json.addProperty("privacyPwd", password);

        // The request carries the encrypted JSON text, and the signature passes the user's guid as
        // both arguments.
        ApiCalls.setPrivacyPassword(CryptoUtils.encrypt(json.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                try {
                    // A missing body throws inside the try and is reported with the generic
                    // failure message, as is any other exception in this block.
                    ResultBean<String> bean = response.body();
                    if (bean.isSuccess()) {
                        // The view is told first, which finishes PrivacyActivity; only then is the
                        // password stored locally and the privacy event posted.
                        view.onSuccess("设置成功");
                        user.setPrivacyPwd(password);
                        UserManager.getInstance().saveUser(user);
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_PRIVACY));
                    } else {
                        view.onFailure(bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFailure("设置失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable throwable) {
                // A transport failure gets a fixed network error message, and nothing is stored.
                view.onFailure("网络错误");
            }
        });


    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
