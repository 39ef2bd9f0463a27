/*
 * Runs both sign-in and registration in one activity, chosen by the register extra, with three
 * ways in: e-mail and password, WeChat and QQ. Each path builds a small query object and passes it
 * to signIn. signIn wraps the query with version and type, encrypts it, signs it with the account
 * and calls the login or register endpoint. WeChat's result arrives later as a WXUserInfo on the
 * EventBus, and QQ's through onActivityResult and the IUiListener callbacks. The same EventBus
 * registration receives the login Event, so every open instance finishes when any of them
 * succeeds.
 */
package com.drasatro.mdays.view.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.api.ApiCalls;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.EmailValidator;
import app.util.ToastUtils;
import app.util.UserManager;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.model.WXUserInfo;
import com.drasatro.mdays.view.forget.ForgetActivity;
import com.drasatro.mdays.widget.ExpandEmailListWindow;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录/注册. On activity_login the user signs in with e-mail and password, WeChat or QQ; its
 * register link opens this screen again on activity_register. The server answers a sign-in with
 * status 1 and a registration (also a first third-party sign-in) with 14, both with the user: it is
 * saved through UserManager, Event(5) is posted and every login screen closes.
 */
public class LoginActivity extends BackActivity implements View.OnClickListener, IUiListener {

    private EditText mEditEmail;
    private EditText mEditPwd;
    private EditText mEditConfirmPwd;
    private ExpandEmailListWindow emailWindow;
    private Tencent tencent;
    /**
     * Set from the extra in initListeners; it picks the wired views, the check on the confirm
     * field, the endpoint and which success or failure text is shown.
     */
    private boolean register;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens a second instance on top of the sign-in screen; both close on the same login Event.
     */
    private static void startRegister(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("register", true));
    }

    @Override
    protected int getLayoutId() {
        // Reads the same extra as initListeners, so the layout and the wiring always match.
        return getIntent().getBooleanExtra("register", false) ? R.layout.activity_register : R.layout.activity_login;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        register = getIntent().getBooleanExtra("register", false);
        mEditEmail = findViewById(R.id.et_email);
        mEditPwd = findViewById(R.id.et_pwd);
        if (register) {
            // Only tv_register is wired on this layout, and onClick turns it into a submit.
            mEditConfirmPwd = findViewById(R.id.et_confirm_pwd);
            findViewById(R.id.tv_register).setOnClickListener(this);
        } else {
            for (int id : new int[]{R.id.tv_login, R.id.tv_register, R.id.tv_forget, R.id.ll_wx, R.id.ll_qq}) {
                findViewById(id).setOnClickListener(this);
            }
        }
        // Both screens close on Event(5); only the sign-in screen takes the WeChat result.
        EventBus.getDefault().register(this);

        // Suggests whole addresses while the name before '@' is typed.
        emailWindow = new ExpandEmailListWindow(this);
        emailWindow.setAnchorView(mEditEmail);
        emailWindow.setOnItemClickListener((parent, view, position, id) -> {
            mEditEmail.setText(emailWindow.getFullEmail(position));
            mEditEmail.setSelection(mEditEmail.length());
            emailWindow.dismiss();
        });
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions show while the field has focus and holds a non-empty name without
                // '@'; typing "tom" shows them for "tom", and the '@' in "tom@" closes them.
                if (s.length() > 0 && s.toString().indexOf('@') < 0 && mEditEmail.hasFocus()) {
                    emailWindow.setUsername(s.toString());
                    if (!emailWindow.isPopupShowing()) emailWindow.show();
                } else if (emailWindow.isPopupShowing()) {
                    emailWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                submit();
                break;
            case R.id.tv_register:
                if (register) {
                    submit();
                } else {
                    startRegister(this);
                }
                break;
            case R.id.tv_forget:
                ForgetActivity.start(this);
                break;
            case R.id.ll_wx: {
                // The result comes back through WXEntryActivity as a WXUserInfo on the EventBus.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login";
                // false means the request could not be handed to WeChat; true only means it was
                // sent.
                if (!api.sendReq(req)) {
                    ToastUtils.showToastRes(this, R.string.wx_oauth_failure);
                }
                break;
            }
            case R.id.ll_qq:
                // Created on first use and reused for later QQ taps.
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                }
                Tencent.setLoginInProgress(true);
                // The result returns through onActivityResult, which forwards it so the SDK calls
                // onComplete, onError or onCancel here.
                tencent.login(this, "all", this);
                break;
        }
    }

    private void submit() {
        // Checks run in order, and the first failure shows its message and sends nothing; both
        // passwords are trimmed before comparing, so " abc " matches "abc".
        String email = getTextValue(mEditEmail).trim();
        String pwd = getTextValue(mEditPwd).trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToastRes(this, R.string.register_email_empty_error);
            return;
        }
        if (!EmailValidator.isValid(email)) {
            ToastUtils.showToastRes(this, R.string.bing_email_error);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToastRes(this, R.string.password_empty_error);
            return;
        }
        if (register && !pwd.equals(getTextValue(mEditConfirmPwd).trim())) {
            ToastUtils.showToastRes(this, R.string.check_password_error);
            return;
        }
        JsonObject query = new JsonObject();
        query.addProperty("email", email);
        // The password is encrypted here on its own, and signIn encrypts the whole body again.
        query.addProperty("password", CryptoUtils.encrypt(pwd));
        // Sign-in and registration send the same query name; register only changes the endpoint
        // chosen in signIn.
        signIn(1, email, "emailRegisterQuery", query);
    }

    /**
     * type 1 e-mail, 2 WeChat, 3 QQ; account is the e-mail, WeChat unionid or QQ openid, which the
     * request is signed with.
     */
    private void signIn(int type, String account, String queryName, JsonObject query) {
        // The query is nested under queryName beside version and type, and the whole JSON string
        // is encrypted into keyValue; the signature is derived separately from account and type.
        JsonObject object = new JsonObject();
        object.addProperty("versionNum", ApiCalls.version);
        object.addProperty("versionGuid", "YOUR_VERSION_GUID");
        object.addProperty("type", type);
        object.add(queryName, query);
        String keyValue = CryptoUtils.encrypt(object.toString());
        String sign = RequestSigner.signWithInt(account, type);
        // Both callbacks hide this progress unless the activity is already destroyed.
        showProgress();
        Callback<ResultBean<String>> callback = new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // A reply that arrives after the activity is gone is dropped without touching its
                // views.
                if (isDestroyed()) return;
                dismissProgress();
                ResultBean<String> bean = response.body();
                // Retrofit leaves the body null for an unsuccessful HTTP response, which gets the
                // generic failure text.
                if (bean == null) {
                    ToastUtils.showToastRes(LoginActivity.this, register ? R.string.register_failure_tip : R.string.login_failure_tip);
                    return;
                }
                // Only the two success statuses have their result decrypted and parsed; any other
                // status, or a result that parses to null, shows the server's own message.
                User user = bean.getStatus() == ResultBean.STATUS_SUCCESS || bean.getStatus() == ResultBean.STATUE_REGISTER_SUCCESS
                        ? JsonUtils.fromJson2(CryptoUtils.decrypt(bean.getResult()), User.class) : null;
                if (user == null) {
                    ToastUtils.showToast(LoginActivity.this, bean.getMessage());
                    return;
                }
                // Saved before the Event goes out; the post then closes this and any other login
                // screen.
                UserManager.getInstance().saveUser(user);
                ToastUtils.showToastRes(LoginActivity.this, register ? R.string.register_success_tip : R.string.login_success_tip);
                EventBus.getDefault().post(new Event(Event.TYPE_EVENT_LOGIN));
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                if (isDestroyed()) return;
                dismissProgress();
                ToastUtils.showToastRes(LoginActivity.this, register ? R.string.register_failure_tip : R.string.login_failure_tip);
            }
        };
        if (register) {
            ApiCalls.register(keyValue, sign, callback);
        } else {
            ApiCalls.login(keyValue, sign, callback);
        }
    }

    /**
     * Any successful login, from this or another instance, closes this screen.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (event.getType() == Event.TYPE_EVENT_LOGIN) {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(WXUserInfo userInfo) {
        // The register screen ignores the WeChat result, so only the sign-in screen sends it; the
        // unionid is both the query value and the signing account.
        if (register || isDestroyed()) return;
        JsonObject query = new JsonObject();
        query.addProperty("wxUnionId", userInfo.getUnionId());
        signIn(2, userInfo.getUnionId(), "wxRegisterQuery", query);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /** QQ's login result: {openid, access_token, expires_in}. */
    @Override
    public void onComplete(Object response) {
        try {
            // The response's text is parsed as JSON; a missing openid throws and lands in the
            // catch, which shows the QQ failure message.
            JSONObject json = new JSONObject(response.toString());
            JsonObject query = new JsonObject();
            query.addProperty("qqOpenId", json.getString("openid"));
            signIn(3, json.getString("openid"), "qqRegisterQuery", query);
        } catch (Exception e) {
            ToastUtils.showToastRes(this, R.string.qq_oauth_failure);
        }
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showToastRes(this, R.string.qq_oauth_failure);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastRes(this, R.string.qq_oauth_cancel);
    }

    @Override
    public void onWarning(int code) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is closed with the activity, and the unregister pairs with the registration in
        // initListeners.
        if (emailWindow.isPopupShowing()) emailWindow.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
