/*
 * Holds the signed-in user and carries out profile operations for a UserView: avatar upload,
 * nickname change, binding WeChat or QQ, unbinding WeChat, QQ or email, and password checks. It
 * also provides getters that turn the user's state into display text and icons. Each request
 * builds a JSON payload and encrypts it with CryptoUtils, and most requests also sign it with the
 * user's guid. On success a callback updates the shared user object, saves it through UserManager
 * and reports to the view, while a failure only calls a view error method. The avatar path runs
 * blocking calls on an RxJava io thread and returns to the main thread; the other operations use
 * asynchronous Retrofit callbacks.
 */
package com.drasatro.mdays.view.user;

import android.text.TextUtils;

import app.api.ApiCalls;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.api.VipChecker;

import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.UserManager;

import mvp.BasePresenter;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.Token;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.model.WXUserInfo;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import profile.UserView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserPresenter implements BasePresenter {

    private final UserView view;
    private final UploadManager uploadManager;
    /**
     * The user being shown and edited. Callbacks change this object in place and persist it with
     * saveUser, and refreshUser replaces the reference with the one UserManager holds.
     */
    User user;

    UserPresenter(UserView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        uploadManager = ApiCalls.createUploadManager();
        // The nickname is normalised once here; refreshUser does not repeat this.
        normalizeNickname();
    }

    public String getVipText() {
        // Type 3 is checked before isVip(), so it gets the fixed text whatever its end date. Other
        // VIP users get their formatted end date in the text, and users who are not VIP get an
        // empty string.
        return user.getVipType() == 3 ? "无限期" :
                isVip() ? String.format("%s到期", DateUtils.formatDate(user.getVipEndDate())) : "";
    }

    /**
     * Runs on an io thread (see updateAvatar) and makes three blocking steps: fetch an upload
     * token, put the file under a new key, then send that key to the server as the new avatar. A
     * failed step emits onError with a bare Exception and stops. An IOException thrown by a
     * request also reaches onError, because Observable.create passes thrown exceptions to the
     * observer. On success it emits the decrypted server result, which updateAvatar stores as the
     * avatar URL.
     */
    private void uploadAvatar(String filePath, ObservableEmitter<String> emitter) throws IOException {
        Token token = fetchUploadToken();
        if (token == null) {
            emitter.onError(new Exception());
            return;
        }
        String fileName = buildFileName(filePath);
        // The key from buildFileName is both the uploaded object's name and the value later sent
        // as avatarUrl.
        ResponseInfo info = uploadManager.syncPut(new File(filePath), fileName, token.getUserUpToken(), null);
        if (info == null || !info.isOK()) {
            emitter.onError(new Exception());
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("avatarUrl", fileName);
        object.addProperty("versionNum", ApiCalls.version);
        Response<ResultBean<String>> fetch = ApiCalls.updateAvatar(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()));
        if (!fetch.isSuccessful()) {
            emitter.onError(new Exception());
            return;
        }
        ResultBean<String> bean = fetch.body();
        if (bean != null && bean.isSuccess()) {
            emitter.onNext(CryptoUtils.decrypt(bean.getResult()));
        } else {
            emitter.onError(new Exception());
        }
    }

    // Upload key: current time, "A", a random number and the file's extension (".jpg" if it has none).
    private static String buildFileName(String filePath) {
        // The random part is 100000.0 plus up to 1E06, cast to int, so it lies between 100000 and
        // 1099999. For "/sd/img.png" the last dot follows the last slash, giving ".png". For
        // "/a.b/photo" the dot (index 2) comes before the slash (index 4), so ".jpg" is used.
        return System.currentTimeMillis() +
                "A" +
                ((int) (Math.random() * 1E06 + 100000.0)) +
                (filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.substring(filePath.lastIndexOf(".")) : ".jpg");
    }

    /**
     * Requests a token of type "upload" with an empty signature. It returns null when the HTTP
     * call fails or the body is missing or unsuccessful, while a transport error throws
     * IOException instead. The result is decrypted before it is parsed into a Token.
     */
    private Token fetchUploadToken() throws IOException {
        JsonObject object = new JsonObject();
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("tokenType", "upload");
        object.addProperty("versionNum", ApiCalls.version);
        Response<ResultBean<String>> fetch = ApiCalls.getToken(CryptoUtils.encrypt(object.toString()), "");
        if (fetch.isSuccessful()) {
            ResultBean<String> bean = fetch.body();
            if (bean != null && bean.isSuccess()) {
                return JsonUtils.fromJson2(CryptoUtils.decrypt(bean.getResult()), Token.class);
            }
        }
        return null;
    }

    // Nickname is never null and is cut to at most 8 characters.
    public void normalizeNickname() {
        // TextUtils.isEmpty is true for null, so a null nickname becomes "" before length() is
        // called on it.
        if (TextUtils.isEmpty(user.getNickname())) {
            user.setNickname("");
        }
        // For example, a 10-character nickname keeps its first 8 characters, and one of exactly 8
        // is replaced by the same string.
        if (user.getNickname().length() >= 8) {
            user.setNickname(user.getNickname().substring(0, 8));
        }
    }

    /**
     * type selects the account: 1 clears the email, 2 the WeChat union id and 3 the QQ open id,
     * each with its own view callback.
     */
    public void unbindThirdParty(final int type, String password) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionType", 1);
        // The password is optional. When given, it is encrypted on its own and then again as part
        // of the whole payload.
        if (!TextUtils.isEmpty(password)) {
            object.addProperty("password", CryptoUtils.encrypt(password));
        }
        // The signature covers the guid and the type, so one guid produces different signatures
        // for each kind of account.
        ApiCalls.unbindAccount(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithInt(user.getGuid(), type), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        if (type == 2) {
                            user.setWxUnionId("");
                            view.onWeChatUnbound("解绑成功");

                        } else if (type == 3) {
                            user.setQqOpenId("");
                            view.onQqUnbound("解绑成功");
                        } else if (type == 1) {
                            user.setEmail("");
                            view.onEmailUpdated("解绑成功");
                        }
                        // The user is saved after every successful reply, including one for a type
                        // other than 1 to 3, which changes nothing locally.
                        UserManager.getInstance().saveUser(user);
                    } else {
                        view.onOperationFailed(resultBean.getMessage());
                    }
                } else {
                    // A null body, as Retrofit gives for a non-2xx reply, is reported the same way
                    // as a network failure.
                    view.onOperationFailed("解绑失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable error) {
                view.onOperationFailed("解绑失败");
            }
        });
    }

    public void updateAvatar(final String filePath) {
        // Subscribing starts the upload at once. subscribeOn moves uploadAvatar's blocking calls
        // to the io pool, and observeOn delivers the result on the main thread, where the view may
        // be updated. The Disposable passed to onSubscribe is not kept.
        Observable.create((ObservableEmitter<String> emitter) -> UserPresenter.this.uploadAvatar(filePath, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The user is saved before the view is told, and the event tells other
                        // subscribers that user data changed.
                        user.setAvatarUrl(s);
                        UserManager.getInstance().saveUser(user);
                        view.onAvatarUpdated("修改成功");
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_USER));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onUploadFailed("修改失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateNickname(final String nickname) {
        JsonObject object = new JsonObject();
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("nickname", nickname);
        ApiCalls.updateNickname(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                try {
                    ResultBean<String> resultBean = response.body();
                    // A null body makes isSuccess() throw here. The catch turns that, like any
                    // exception from the view or event calls, into the generic failure message.
                    if (resultBean.isSuccess()) {
                        // The local nickname is taken from the argument, not the response, and it
                        // is not cut to 8 characters here.
                        user.setNickname(nickname);
                        UserManager.getInstance().saveUser(user);
                        view.onNicknameUpdated("修改成功");
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_USER));
                    } else {
                        view.onSaveFailed(resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onSaveFailed("修改失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable error) {
                view.onSaveFailed("网络错误");
            }
        });
    }

    /**
     * The union id goes in a nested wxRegisterQuery object with type 2. The signature uses the
     * same type, matching unbindThirdParty's numbering.
     */
    public void bindWeChat(final WXUserInfo userInfo) {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("type", 2);
        JsonObject object1 = new JsonObject();
        object1.addProperty("wxUnionId", userInfo.getUnionId());
        object.add("wxRegisterQuery", object1);
        ApiCalls.bindAccount(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithInt(user.getGuid(), 2), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        // The view is notified before the user is saved, the opposite order to
                        // updateAvatar.
                        user.setWxUnionId(userInfo.getUnionId());
                        view.onWeChatBound("绑定成功");
                        UserManager.getInstance().saveUser(user);
                    } else {
                        view.onFailure(resultBean.getMessage());
                    }
                } else {
                    view.onFailure("绑定失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable error) {
                view.onFailure("绑定失败");
            }
        });
    }

    /**
     * Follows bindWeChat but uses type 3 and a nested qqRegisterQuery object holding the open id.
     */
    public void bindQq(final String qqOpenId) {
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        object.addProperty("type", 3);
        JsonObject object1 = new JsonObject();
        object1.addProperty("qqOpenId", qqOpenId);
        object.add("qqRegisterQuery", object1);
        ApiCalls.bindAccount(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithInt(user.getGuid(), 3), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        user.setQqOpenId(qqOpenId);
                        view.onQqBound("绑定成功");
                        UserManager.getInstance().saveUser(user);
                    } else {
                        view.onFailure(resultBean.getMessage());
                    }
                } else {
                    view.onFailure("绑定失败");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable error) {
                view.onFailure("绑定失败");
            }
        });
    }

    /**
     * An empty or null password is rejected locally without a request. The email sent is the
     * user's current one. A successful check only tells the view through onBindRequired and
     * changes no local state.
     */
    public void verifyPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            view.onVerifyFailed("密码不能为空");
        } else {
            JsonObject object = new JsonObject();
            object.addProperty("password", CryptoUtils.encrypt(password));
            object.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
            object.addProperty("versionNum", ApiCalls.version);
            object.addProperty("email", user.getEmail());
            ApiCalls.verifyPassword(CryptoUtils.encrypt(object.toString()), RequestSigner.signWithString(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
                @Override
                public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                    ResultBean<String> resultBean = response.body();
                    if (resultBean != null) {
                        if (resultBean.isSuccess()) {
                            view.onBindRequired("验证成功");
                        } else {
                            view.onVerifyFailed(resultBean.getMessage());
                        }
                    } else {
                        view.onVerifyFailed("验证失败");
                    }
                }

                @Override
                public void onFailure(Call<ResultBean<String>> call, Throwable error) {
                    view.onVerifyFailed("验证失败");
                }
            });
        }

    }

    public String getWxStatusText() {
        // These getters read the current user, so they reflect refreshUser or any callback that
        // changed it. An empty or null id counts as not bound.
        return !TextUtils.isEmpty(user.getWxUnionId()) ? "已绑定" : "未绑定";
    }

    public int getWxStatusIconRes() {
        return !TextUtils.isEmpty(user.getWxUnionId()) ? R.mipmap.img_wx_high_light : R.mipmap.img_wx;
    }

    public boolean hasEmail() {
        return !TextUtils.isEmpty(user.getEmail());
    }

    public boolean hasQq() {
        return !TextUtils.isEmpty(user.getQqOpenId());
    }

    public boolean hasWeChat() {
        return !TextUtils.isEmpty(user.getWxUnionId());
    }

    public boolean isVip() {
        return VipChecker.isVip(user);
    }

    /**
     * This replaces the reference rather than copying fields, so later changes to the old object
     * are not seen here.
     */
    public void refreshUser() {
        this.user = UserManager.getInstance().getUser();
    }


    public User getUser() {
        return user;
    }

    public String getEmailText() {
        return !TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : "未绑定";
    }

    public int getEmailIconRes() {
        return !TextUtils.isEmpty(user.getEmail()) ? R.mipmap.img_email_high_light : R.mipmap.img_email;
    }

    public String getNickname() {
        return user.getNickname();
    }

    public String getQqText() {
        return !TextUtils.isEmpty(user.getQqOpenId()) ? "已绑定" : "未绑定";
    }

    public int getQqIconRes() {
        return !TextUtils.isEmpty(user.getQqOpenId()) ? R.mipmap.img_qq_high_light : R.mipmap.img_qq;
    }
}
