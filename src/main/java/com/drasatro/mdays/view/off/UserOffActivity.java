/*
 * Final step of account cancellation: the user must type a fixed confirmation phrase, and only
 * then is the account-cancel request sent. initListeners reads the reason passed by start and the
 * current user, which submitCancel needs later. submitCancel builds a JSON payload, encodes it
 * with CryptoUtils and signs it with the user's guid. On a successful result it posts
 * TYPE_EVENT_USER_OFF, so the earlier steps of the flow, which subscribe to that event, finish as
 * well.
 */
package com.drasatro.mdays.view.off;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户注销 - 输入确认文字验证
 */
public class UserOffActivity extends BackActivity implements View.OnClickListener {

    /**
     * Text field where the user types the confirmation phrase; UserOffActivity_ViewBinding fills
     * it in.
     */
    @BindView(R.id.et_check)
    AppCompatEditText mEditCheck;

    private String reason;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_off;
    }


    @Override
    protected void initListeners() {
        super.initListeners();

        // Uses the same "reason" extra key that start writes; it is null if the activity was
        // launched without that extra.
        reason = getIntent().getStringExtra("reason");

        user = UserManager.getInstance().getUser();
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_off})
    @Override
    public void onClick(View v) {
        if (mEditCheck.getText() == null) {
            return;
        }

        // Spaces around the phrase are trimmed, so padded input still passes.
        final String content = mEditCheck.getText().toString().trim();
        if ("确认注销".equalsIgnoreCase(content)) {
            submitCancel();
        } else {
            // Any other input, including an empty field, only shows a hint and sends nothing.
            ToastUtils.show(this, "请输入“确认注销”以通过验证");
        }
    }

    /**
     * 提交注销请求
     */
    private void submitCancel() {
        // The progress dialog stays up until one of the callback branches dismisses it.
        showProgressWithMessage("正在注销账号...");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("versionNum", ApiCalls.version);
        jsonObject.addProperty("versionGuid", "973073E396B7C04CB785A2F02FA8AF06");
        jsonObject.addProperty("reason", reason);

        // The whole JSON text is encoded into one string and passed as the first argument to
        // cancelAccount.
        final String encodeReq = CryptoUtils.encode(jsonObject.toString());

        // The signature comes from the user's guid alone, which is passed as both arguments.
        final String sign = RequestSigner.signWithString(user.getGuid(), user.getGuid());

        ApiCalls.cancelAccount(encodeReq, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // The callback can arrive after the screen has closed, and returning early avoids
                // dismissing dialogs or showing toasts on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                dismissProgress();
                ToastUtils.show(UserOffActivity.this, "注销失败");
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                if (isDestroyed()) {
                    return;
                }

                dismissProgress();

                // A null body, as Retrofit gives for a non-success HTTP status, falls through to
                // the generic failure toast.
                final ResultBean<String> body = response.body();
                if (body != null) {
                    if (body.isSuccess()) {
                        // UserOffFirstActivity and UserOffNextActivity finish on this event, which
                        // closes the whole cancellation flow.
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_USER_OFF));

                        ToastUtils.show(UserOffActivity.this, "注销成功");

                        // Replaces the saved user info with an empty value before this screen
                        // closes.
                        UserManager.getInstance().saveUserInfo("");

                        finish();
                    } else {
                        // On a server-side rejection the server's message is shown and the screen
                        // stays open, so the user can retry.
                        ToastUtils.show(UserOffActivity.this, body.getMessage());
                    }
                } else {
                    ToastUtils.show(UserOffActivity.this, "注销失败");
                }
            }
        });
    }

    /**
     * Launches the screen and passes the cancellation reason under the "reason" key that
     * initListeners reads.
     */
    public static void start(Context context, String reason) {
        Intent intent = new Intent(context, UserOffActivity.class);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }
}
