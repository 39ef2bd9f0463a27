/*
 * Exchanges a WeChat authorization code for the user's profile and reports the outcome to an
 * AuthView. handleAuthCode builds an RxJava chain. On an io thread it requests an access token for
 * the code, then maps that token result to a user-info request. It then switches to the main
 * thread, where a non-null profile goes to view.onLoginSuccess and a null profile or any error
 * goes to view.showError.
 */
package com.drasatro.mdays.wxapi;

import android.text.TextUtils;

import app.api.ApiCalls;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.WXOauth;
import com.drasatro.mdays.model.WXUserInfo;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import auth.AuthPresenter;
import auth.AuthView;

import io.reactivex.disposables.Disposable;

class WXAuthPresenter implements AuthPresenter {

    private final AuthView view;

    WXAuthPresenter(AuthView authView) {
        view = authView;
        view.setPresenter(this);
        init();
    }


    /**
     * Emits the token body only when the call returns a response. Under RxJava 2 a null body
     * passed to onNext becomes a NullPointerException error, which ends in showError.
     */
    private static void fetchAccessToken(String code, ObservableEmitter<WXOauth> emitter) throws IOException {
        Response<WXOauth> response = ApiCalls.getWeChatAccessToken(code);
        if (response != null) {
            emitter.onNext(response.body());
        }
    }

    /**
     * Returns null when there is no response or no body. Otherwise it copies the openid and
     * unionid from the token result onto the returned profile.
     */
    private static WXUserInfo fetchUserInfo(WXOauth oauth) throws IOException {
        Response<WXUserInfo> response = ApiCalls.getWeChatUserInfo(oauth.getAccessToken(), oauth.getOpenid());
        if (response != null && response.body() != null) {
            response.body().setOpenId(oauth.getOpenid());
            response.body().setUnionId(oauth.getUnionid());
            return response.body();
        }
        return null;
    }

    public void handleAuthCode(String code) {

        //通过 code 获取 access_token
        //通过 access_token 获取 userInfo

        if (TextUtils.isEmpty(code)) {
            // A null or empty code fails at once, before any network request is started.
            view.showError(R.string.wech_auth_fail);
            return;
        }
        // subscribeOn places the token call and the following map on the io scheduler; observeOn
        // moves only the observer callbacks to the main thread, where the view may be touched.
        Observable.create((ObservableEmitter<WXOauth> emitter) -> fetchAccessToken(code, emitter))
                .subscribeOn(Schedulers.io())
                .map(oauth -> fetchUserInfo(oauth)) //此oauth是上游的onNext传过来的
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXUserInfo>() { //此userInfo是map操作符后的<WXUserInfo>
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(WXUserInfo userInfo) {
                        if (userInfo != null) {
                            view.onLoginSuccess(R.string.wech_auth_success, userInfo);
                        } else {
                            view.showError(R.string.wech_auth_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An IOException thrown by either request, or a null produced in the
                        // chain, arrives here.
                        view.showError(R.string.wech_auth_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void init() {

    }
}
